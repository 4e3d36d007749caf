/*
 * Hands each SocialMediaItem to MainViewModel on the main dispatcher, unless the collecting
 * coroutine has already been cancelled.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.list_item.SocialMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class SocialMediaItemCollector(
    private val model: MainViewModel
) : FlowCollector<SocialMediaItem> {

    override suspend fun emit(value: SocialMediaItem) {
        // A cancelled collector is skipped before any dispatcher switch happens.
        if (currentCoroutineContext().isActive) {
            // emit suspends until the model call on the main thread returns.
            withContext(Dispatchers.Main) {
                model.setSocialMediaItem(value)
            }
        }
    }
}
