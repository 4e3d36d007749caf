// Replacement for Firebase Cloud Storage (not served here): uploads are kept as files in the
// app's files dir, under firebase-storage/<bucket>/<path>; downloadUrl is that file's file:// Uri.
// The Context is the running Application (ActivityThread.currentApplication, which Robolectric
// also sets). Every call returns a Task that is already complete.
package com.google.firebase.storage

import android.app.Application
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException

class FirebaseStorage private constructor(private val bucket: String) {

    val reference: StorageReference
        get() = StorageReference(this, "")

    internal fun fileFor(path: String): File {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
        return File(File(app.filesDir, "firebase-storage"), "$bucket/$path")
    }

    companion object {
        private val instances = mutableMapOf<String, FirebaseStorage>()

        /** [url] is the bucket, e.g. "gs://bucket-name". */
        @JvmStatic
        fun getInstance(url: String): FirebaseStorage {
            val bucket = Uri.parse(url).authority?.takeIf { it.isNotEmpty() } ?: url
            return instances.getOrPut(bucket) { FirebaseStorage(bucket) }
        }
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {

    fun child(pathString: String) = StorageReference(storage, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /** Copies the content at [uri] (file:// or content://) to this reference's file. */
    fun putFile(uri: Uri, metadata: StorageMetadata): Task<StorageMetadata> = try {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
        val input = app.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        val file = storage.fileFor(path)
        file.parentFile?.mkdirs()
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        Tasks.forResult(metadata)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    val downloadUrl: Task<Uri>
        get() = storage.fileFor(path).let { file ->
            if (file.exists()) Tasks.forResult(Uri.fromFile(file))
            else Tasks.forException(FileNotFoundException("Object does not exist at location: $path"))
        }
}

class StorageMetadata private constructor(val contentType: String?) {
    class Builder {
        private var contentType: String? = null
        fun setContentType(contentType: String?): Builder = apply { this.contentType = contentType }
        fun build() = StorageMetadata(contentType)
    }
}
