/*
 * Carries one media item: its checkin icon, Firebase timestamp, media type, url and an aspect that
 * may be null.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class MediaData(val checkinIcon: String,
                     val timestamp: Timestamp,
                     val type: MediaType,
                     val url: String,
                     val aspect: Double?)
