/*
 * Uploads a local file to the named Firebase Storage bucket as JPEG, then returns its download
 * URL, suspending on both storage tasks.
 */
package app.sybelio.android.model.file

import android.net.Uri

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.ktx.storage

import kotlinx.coroutines.tasks.await

class FileManagerImpl : FileManager {

    override suspend fun uploadPhoto(uri: Uri, bucket: String, childName: String): Uri {
        val metadata: StorageMetadata = StorageMetadata.Builder()
            .setContentType("image/jpeg")
            .build()

        return Firebase.storage(bucket)
            .reference
            .child(childName)
            .let { ref ->
                ref.putFile(uri, metadata).await()

                // Reached only after the upload succeeds, since a failed task throws out of await
                // before the URL is requested.
                val url = ref.downloadUrl.await()

                url
            }
    }
}
