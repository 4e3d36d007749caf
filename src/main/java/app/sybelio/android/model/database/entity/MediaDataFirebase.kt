/*
 * Nested Firestore value for one media item inside a check-in's mediaData list.
 */
package app.sybelio.android.model.database.entity

import com.google.firebase.Timestamp

class MediaDataFirebase {
    var type: String? = null
    var url: String? = null
    var checkinIcon: String? = null
    var aspect: Double? = null
    var timestamp: Timestamp? = null

}
