/*
 * Collects the model's event bus through nested collectors that keep notification-center clicks,
 * narrow their type, unwrap the item and hand it to the handler; suspends while collecting.
 */
package app.sybelio.android.feature.main

class SubscribeOnClicksBlock(private val model: MainViewModel) {

    suspend fun collectClicks() {
        model.bus.bus
                .collect(
                        ClicksFilterCollector(
                                NotificationCenterClickCollector(
                                        NotificationCenterItemCollector(
                                                NotificationCenterHandler(model))
                                )
                        )
                )
    }
}
