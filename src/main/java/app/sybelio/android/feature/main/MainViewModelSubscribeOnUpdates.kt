package app.sybelio.android.feature.main

import android.app.NotificationManager
import androidx.core.content.ContextCompat.getSystemService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both refresh calls finish before any collector starts. Each stream then gets its own IO
 * coroutine, so one failing stream does not stop the others.
 */
internal suspend fun subscribeOnUpdates(viewModel: MainViewModel, scope: CoroutineScope) {
    viewModel.refreshSharingFriends()
    viewModel.refreshActivityTypes()

    with(viewModel) {
        // postValue is used because collection runs on an IO thread, not the main thread.
        scope.launch(Dispatchers.IO) {
            locationRepository
                .onCurrentLocationUpdates()
                .catch {
                    // catch only sees upstream errors; after onError this collector completes and
                    // gets no further updates.
                    onError(it)
                }.collect { if (currentCoroutineContext().isActive) currentLocation.postValue(it) }
        }

        scope.launch(Dispatchers.IO) {
            locationRepository
                .getCurrentRouteMetadata()
                .catch {
                    onError(it)
                }.collect {
                    if (currentCoroutineContext().isActive) currentRouteLD.postValue(it)
                }
        }

        scope.launch(Dispatchers.IO) {
            profileRepository
                .refreshOwnLocationHistory()
                .catch {
                    onError(it)
                }.collect {
                    // ownLocationHistory is stored even when null; only a non-null value is merged
                    // into the feed.
                    ownLocationHistory = it
                    it?.let {
                        updateFeed(it)
                    }
                }
        }

        scope.launch(Dispatchers.IO) {
            profileRepository
                .refreshOwnProfile()
                .catch {
                    onError(it)
                }
                .collect {
                    if (currentCoroutineContext().isActive) {
                        myProfile.postValue(it)
                    }
                }
        }

        scope.launch(Dispatchers.IO) {
            profileRepository
                .refreshFriends()
                .catch {
                    onError(it)
                }
                .collect { updateFriends(it) }
        }

        scope.launch(Dispatchers.IO) {
            profileRepository
                .onFeedUpdates()
                .catch {
                    onError(it)
                }
                .collect {
                    updateFeed(it)
                }
        }

        scope.launch(Dispatchers.IO) {
            chatRepository.subscribeOnChatsMetadata()
                .catch {
                    onError(it)
                }
                .collect { metadata ->
                    if (currentCoroutineContext().isActive) metadata.forEach { md ->
                        chatsMetadata
                            .filterIndexed { index, chatMetadata ->
                                chatMetadata.chatID == md.chatID
                            }
                            .forEach {chatMetadata ->
                                chatsMetadata.remove(chatMetadata)
                            }
                        // Any existing entry with the same chatID is removed before md is added,
                        // so each chat keeps only its latest metadata. Matches are gathered into a
                        // new list first, so chatsMetadata is not changed while being iterated.
                        chatsMetadata.add(md)
                    }
                    // Clears all of this app's notifications on every metadata update. Chats whose
                    // last message came from the current user are excluded; each entry reads
                    // "chatID:unreadCount", e.g. "c1:3".
                    withContext(Dispatchers.Main) {
                        getSystemService(context, NotificationManager::class.java)?.cancelAll()
                        unreadChats.postValue(
                                    chatsMetadata
                                        .filter { it.lastMessageSenderID != profileRepository.userID && it.unreadCount > 0}
                                        .map { "${it.chatID}:${it.unreadCount}" }
                                )
                    }
                    refreshUnreadChatsBadge()
                }
        }

        scope.launch(Dispatchers.IO) {
            profileRepository.subscribeOnHandledSuggestions()
                .catch {
                    onError(it)
                }
                .collect { handledIds ->
                    if (currentCoroutineContext().isActive) {
                        // Copied before clearing so the later comparison uses the previous
                        // contents.
                        val old = handledSuggestions.toList()
                        handledSuggestions.clear()
                        handledSuggestions.addAll(handledIds)
                        // Only rebuild the feed when the handled set actually changed
                        if (old != handledSuggestions) refreshFeed()
                    }
                }
        }
    }
}
