/*
 * Collects the click bus through filter, cast and unwrap stages ending in SendLikeCollector,
 * suspending until the flow ends.
 */
package app.sybelio.android.feature.main

internal class SendLikeSubscriber(private val model: MainViewModel) {

    suspend fun subscribe() {
        model.bus.bus.collect(FeedLikeClickFilter(FeedLikeFilter(FeedLikeItemMapper(SendLikeCollector(model)))))
    }

}
