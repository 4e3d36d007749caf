/*
 * Contract for uploading a local image and getting back its download URI.
 */
package app.sybelio.android.model.file

import android.net.Uri

interface FileManager {
    suspend fun uploadPhoto(uri: Uri, bucket: String, childName: String): Uri
}
