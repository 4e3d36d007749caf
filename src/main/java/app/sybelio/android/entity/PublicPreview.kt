/*
 * Parcelable preview data with optional URLs and text; @Parcelize generates the parceling, and
 * relativeTime stays mutable, defaulting to null.
 */
package app.sybelio.android.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PublicPreview(
    val checkinPhotoUrl: String?,
    val activityText: String?,
    val imageUrl: String?,
    val avatarUrl: String?,
    var relativeTime: String? = null
) : Parcelable
