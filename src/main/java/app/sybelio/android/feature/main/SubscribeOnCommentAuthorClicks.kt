/*
 * Reacts to comment clicks on the bus by looking up the comment's author among friends and opening
 * that profile.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * Opens the profile of a comment's author when a comment is clicked.
 */
internal class SubscribeOnCommentAuthorClicks(
    private val model: MainViewModel,
) {
    suspend operator fun invoke() {
        model.bus.bus.collect { event ->
            when (event) {
                is Clicks.Comment -> {
                    val comment = event.item.comment
                    // Checked before the repository lookup, so no fetch starts once the coroutine
                    // is cancelled.
                    if (!currentCoroutineContext().isActive) return@collect
                    // When the author is not found among friends, the null result leaves the click
                    // without effect.
                    val profile = model.friendRepository.fetchFriendByUserNameId(comment.userNameId) ?: return@collect
                    model.openProfile(profile)
                }

                else -> {}
            }
        }
    }
}
