/*
 * Backs a screen that lists the user's location history, with an onboarding description after the
 * entries, and handles avatar changes. A live subscription started at construction merges each
 * update into the shared feed. loadMore pulls older pages of 25 using a timestamp cursor and
 * appends entries that are not already present. Both paths end in refresh, which rebuilds the list
 * LiveData on Main. While the screen is resumed, a timer invalidates the list every minute.
 * updateAvatar scales the chosen image to 512 by 512, uploads it and stores the resulting URL.
 */
package app.sybelio.android.feature.main.me

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.core.net.toFile
import android.media.ExifInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.ActivityTypeStatistics
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.FeedItem
import app.sybelio.android.repository.location_history.LocationHistoryRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.resource.ResourceRepository
import app.sybelio.android.utils.extensions.call
import app.sybelio.android.utils.extensions.invalidate
import app.sybelio.android.utils.lib.Event

import com.google.firebase.Timestamp
import com.soltevia.adapter.ListItem
import com.yalantis.ucrop.util.ImageHeaderParser

import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.concurrent.fixedRateTimer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

class MeViewModel(
    applicationContext: Application,
    private val locationHistoryRepository: LocationHistoryRepository,
    private val profileRepository: ProfileRepository,
    private val resourceRepository: ResourceRepository,
) : BaseViewModel(applicationContext) {

    val locationHistoryLD = MutableLiveData<List<ListItem>>()
    val isCompletelyLoadedLD = MutableLiveData(false)
    val activityTypeStatisticsLD = MutableLiveData<ActivityTypeStatistics>()
    val isEmptyLoadedEventLD = MutableLiveData<Event<Boolean>>()

    var fileHolder: File? = null

    /**
     * Written on Main by the collector and by loadMore, and read there by refresh.
     */
    private val feed = CopyOnWriteArrayList<LocationHistory>()
    /**
     * Created on ON_RESUME and cancelled on ON_PAUSE; a cancelled Timer cannot be restarted, so
     * each resume builds a new one.
     */
    private var timer: Timer? = null
    /**
     * Stops overlapping loadMore calls and is cleared in finally, so a failed fetch does not block
     * later calls.
     */
    private var isLoading = false
    /**
     * Paging cursor that starts null and is only ever replaced by a non-null last timestamp from a
     * fetched page.
     */
    private var paginationTimestamp: Timestamp? = null

    init {
        // Until any history arrives, the list holds only the description item.
        locationHistoryLD.value = listOf(DescriptionItem(text = remoteConfig.getString("history_list_onboarding")))
        launch {
            launch(Dispatchers.Main) {
                val me = profileRepository.userUID()
                locationHistoryRepository.subscribeOnLocationHistoryUpdates(me, null)
                    .catch { onError(it) }
                    .collect { locationHistory ->
                        if (currentCoroutineContext().isActive) {
                            // Any entry with the same id is dropped first, so an update replaces
                            // it instead of duplicating it. For example, with feed [A, B] and an
                            // update for B marked removed, the result is [A].
                            val newFeed = feed.filter { it.id != locationHistory.id }.toMutableList()

                            if (!locationHistory.isRemoved) {
                                newFeed.add(locationHistory)
                            }

                            // Newest first by currentLocationTimestamp; pages appended later by
                            // loadMore are not re-sorted there.
                            newFeed.sortByDescending { it.currentLocationTimestamp }

                            feed.clear()
                            feed.addAll(newFeed)
                            refresh()
                        }
                    }
            }
        }
    }

    fun loadMore(isInitialPage: Boolean) = launch(Dispatchers.Main) {
        // Nothing is fetched while a page is in flight or once the last page has been seen.
        if (isLoading || isCompletelyLoadedLD.value == true) return@launch
        isLoading = true
        var isEmptyLoaded = false
        var isCompletelyLoaded = false

        try {
            withInternetConnection {
                if (isInitialPage) {
                    progressBarLD.value = true
                }

                // The fetch returns the page, a flag saying no more pages remain, and the
                // timestamp to continue after.
                val (newFeedPage, isCompletedPage, lastTimestamp) = withContext(Dispatchers.IO) {
                    val me = profileRepository.userUID()
                    locationHistoryRepository.fetchLocationHistory(
                        userUID = me,
                        limit = 25L,
                        startAfter = paginationTimestamp,
                    )
                }
                isEmptyLoaded = newFeedPage.isEmpty()
                isCompletelyLoaded = isCompletedPage
                // If a page carries no timestamp, for example an empty page, the previous cursor
                // is kept so the next call resumes from the same point.
                paginationTimestamp = lastTimestamp ?: paginationTimestamp

                // Entries the live listener already listed are left out
                feed.addAll(newFeedPage.filter { new -> feed.none { it.id == new.id } })
                refresh()

                if (isInitialPage) {
                    progressBarLD.value = false
                }
            }
        } finally {
            isLoading = false
        }

        // These lines run after finally has cleared isLoading and are skipped if the block threw,
        // so the flags keep their old values then.
        isCompletelyLoadedLD.value = isCompletelyLoaded
        // Fires only when a page came back empty while more pages were still expected
        isEmptyLoadedEventLD.call(!isCompletelyLoaded && isEmptyLoaded)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // The timer thread fires immediately and then every 60 seconds, and it hops to
                // Main because LiveData values must be set there.
                timer = fixedRateTimer(initialDelay = 0, period = 60000) {
                    launch(Dispatchers.Main) {
                        locationHistoryLD.invalidate()
                    }
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                timer?.cancel()
            }
            else -> {}
        }
    }

    /**
     * Callers may be on any dispatcher because the switch to Main happens here.
     */
    private suspend fun refresh() {
        withContext(Dispatchers.Main) {
            // Built and assigned on Main, where feed is written, so a list built from an older feed
            // is never assigned after a newer one; the description item always stays last.
            locationHistoryLD.value = mutableListOf<ListItem>().apply {
                addAll(feed.map { FeedItem(it, isDeleteEnabled = true) })
                add(DescriptionItem(remoteConfig.getString("history_list_onboarding")))
            }
        }
    }

    fun updateAvatar(modifiedUri: Uri?, avatarSource: AvatarSource, user: User?) = launch {
        // Without a user there is no name to build the upload path from, so nothing happens.
        if (user == null) return@launch

        // androidx toFile accepts only file-scheme URIs and throws otherwise.
        val resizedFile = modifiedUri?.toFile()

        withInternetConnection {
            withProgress {
                // When modifiedUri is null, no upload happens and changeAvatar receives a null
                // URL.
                val uploadedUri: Uri? = resizedFile?.let {
                    val validModifiedUri: Uri = modifiedUri!!
                    val imageFile = validModifiedUri.toFile()
                    // The EXIF data is read before the file is overwritten, so it can be written
                    // back at the end.
                    val exif = ExifInterface(imageFile.absolutePath)

                    val bmOptions = BitmapFactory.Options()
                    val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, bmOptions)

                    FileOutputStream(imageFile).use { out ->
                        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, false)
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        bitmap.recycle()
                        resizedBitmap.recycle()
                    }

                    // The saved EXIF is copied onto the new file with the new 512 by 512
                    // dimensions.
                    ImageHeaderParser.copyExif(exif, 512, 512, imageFile.absolutePath)

                    return@let resourceRepository.uploadPhoto(
                        modifiedUri = validModifiedUri,
                        resourceUrl = "gs://storage-bucket.example",
                        // '+' is escaped in the stored file name
                        additionalRef = user.userNameId.replace("+", "%2B") + ".jpg",
                    )
                }

                profileRepository.changeAvatar(uploadedUri?.toString(), avatarSource)
                // The cache is refreshed with a copy of the user carrying the new avatar URL.
                resourceRepository.invalidateCache(user.copy(avatarUrl = uploadedUri?.toString()))
            }
        }
    }
}
