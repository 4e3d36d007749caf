/*
 * Immutable check-in record for a group: identifiers, author, Firebase timestamps, and optional
 * text, icons, coordinates and media.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

/**
 * hasMediaData is stored independently of mediaData rather than derived from it.
 */
data class GroupCheckin(
    val id: String,
    val groupId: String,
    val caption: String?,
    val checkinSessionIcons: List<String>?,
    val checkinText: String?,
    val createdAt: Timestamp,
    val updatedAt: Timestamp,
    val createdBy: CreatedBy,
    val hasMediaData: Boolean,
    val lat: Double?,
    val lon: Double?,
    val locationText: String?,
    val mediaData: List<MediaData>?
)
