/*
 * Collects the model's click bus through filter, cast and unwrap stages, passing each avatar
 * click's NotificationCenter to OpenProfileFromNotification.
 */
package app.sybelio.android.feature.main

internal class NotificationSubscriber(private val model: MainViewModel) {

    suspend fun subscribe() {
        model.bus.bus.collect(NotificationAvatarClickFilter(NotificationAvatarFilter(NotificationItemMapper(OpenProfileFromNotification(model)))))
    }

}
