/*
 * Unwraps each SocialMedia click into the SocialMediaItem it carries and forwards that item to the
 * wrapped collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.list_item.SocialMediaItem
import kotlinx.coroutines.flow.FlowCollector

internal class SocialMediaItemMapper(
    private val collector: FlowCollector<SocialMediaItem>
) : FlowCollector<Clicks.SocialMedia> {

    override suspend fun emit(value: Clicks.SocialMedia) {
        collector.emit(value.item)
    }
}
