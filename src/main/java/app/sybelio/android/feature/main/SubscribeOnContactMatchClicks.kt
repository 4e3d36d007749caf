/*
 * Collects every bus event through a nested collector chain that ends in ContactMatchHandler,
 * which is bound to the view model.
 */
package app.sybelio.android.feature.main

class SubscribeOnContactMatchClicks(private val model: MainViewModel) {
    suspend operator fun invoke(): Unit = model.bus.bus
        .collect(ContactMatchActionClickFilter(ContactMatchClickCaster(ContactMatchItemMapper(ContactMatchHandler<Any?>(model)))))
}
