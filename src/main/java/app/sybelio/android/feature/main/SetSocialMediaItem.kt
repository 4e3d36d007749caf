/*
 * Sets the view model's socialMediaItemLD to the given item, replacing any earlier value.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.list_item.SocialMediaItem

internal suspend fun MainViewModel.setSocialMediaItem(item: SocialMediaItem) {
    socialMediaItemLD.value = item
}
