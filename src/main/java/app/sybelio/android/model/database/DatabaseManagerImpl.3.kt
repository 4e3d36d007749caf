package app.sybelio.android.model.database

import android.app.Application
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import app.sybelio.android.entity.Contact
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.GroupMessage
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.model.database.mapper.document_snapshot.DSToGroupMapper
import app.sybelio.android.model.database.mapper.document_snapshot.DSToGroupMessageMapper
import app.sybelio.android.model.database.mapper.document_snapshot.DSToLocationHistoryMapper
import app.sybelio.android.utils.helpers.PhoneHelper
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class DatabaseManagerImpl(
    val context: Application,
) : DatabaseManager {
    /**
     * Phones and emails are read first into maps keyed by contact id, so the contacts pass can
     * join them in one lookup each.
     */
    override suspend fun fetchContacts(): List<Contact> {
        val contacts = mutableListOf<Contact>()

        val phones = HashMap<Long, MutableList<String>>()
        val phonesCursor = context.contentResolver.query(
            Phone.CONTENT_URI,
            arrayOf(CommonDataKinds.Phone.CONTACT_ID, CommonDataKinds.Phone.NUMBER),
            null,
            null,
            null
        )
        // A null cursor leaves the map empty, so those contacts get no phones.
        phonesCursor?.use { cursor ->
            val idIndex = cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)
            val numberIndex = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)
            while (cursor.moveToNext()) {
                // A bad row is reported and skipped; the remaining rows are still read.
                try {
                    val id = cursor.getLong(idIndex)
                    val number = cursor.getString(numberIndex)
                    // One contact can have several numbers; each row appends to that id's list.
                    phones[id] = (phones[id] ?: mutableListOf()).apply { add(number) }
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Timber.e(e.stackTraceToString())
                }
            }
        }

        val emails = HashMap<Long, MutableList<String>>()
        val emailsCursor = context.contentResolver.query(
            Email.CONTENT_URI,
            arrayOf(CommonDataKinds.Email.CONTACT_ID, CommonDataKinds.Email.ADDRESS),
            null,
            null,
            null
        )
        emailsCursor?.use { cursor ->
            val idIndex = cursor.getColumnIndex(CommonDataKinds.Email.CONTACT_ID)
            val emailIndex = cursor.getColumnIndex(CommonDataKinds.Email.ADDRESS)
            while (cursor.moveToNext()) {
                try {
                    val id = cursor.getLong(idIndex)
                    val email = cursor.getString(emailIndex)
                    emails[id] = (emails[id] ?: mutableListOf()).apply { add(email) }
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Timber.e(e.stackTraceToString())
                }
            }
        }

        val contactsCursor = context.contentResolver.query(
            Contacts.CONTENT_URI,
            arrayOf(Contacts._ID, Contacts.DISPLAY_NAME),
            null,
            null,
            null
        )
        contactsCursor?.use { cursor ->
            val idIndex = cursor.getColumnIndex(Contacts._ID)
            val nameIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME)
            while (cursor.moveToNext()) {
                try {
                    val id = cursor.getLong(idIndex)
                    val name = cursor.getString(nameIndex)
                    // Numbers for which phoneNumberE164 returns null are dropped; emails stays
                    // null when the contact has none.
                    contacts.add(
                        Contact(
                            (phones[id] ?: mutableListOf()).mapNotNull { PhoneHelper.phoneNumberE164(phone = it) },
                            emails[id],
                            name
                        )
                    )
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Timber.e(e.stackTraceToString())
                }
            }
        }
        return contacts
    }

    override suspend fun fetchFeed(
        currentUserId: String,
        limit: Long,
        lastTimestamp: Timestamp?
    ): List<LocationHistory> {
        var query = Firebase.firestore
            .collectionGroup("locationHistory")
            .whereArrayContains("visibleFor", currentUserId)
            .orderBy("currentLocationTimestamp", Query.Direction.DESCENDING)
            .limit(limit)

        // The cursor value matches the orderBy field; with descending order, the next page starts
        // just after the oldest timestamp already shown.
        lastTimestamp?.let {
            query = query.startAfter(lastTimestamp)
        }

        val task = query.get().await()
        // Documents that fail to map are reported and left out instead of failing the whole page.
        return task.documents.mapNotNull {
            try {
                DSToLocationHistoryMapper.map(it)
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Timber.e(e.stackTraceToString())
                null
            }
        }.filter {
            // Entries without createdBy are dropped after the limit is applied, so a page can be
            // shorter than limit even when more entries exist.
            it.createdBy != null
        }
    }

    override suspend fun fetchGroup(groupId: String): Group {
        val task = Firebase.firestore
            .collection("groups")
            .document(groupId)
            .get()
            .await()
        // Unlike the list fetches, a mapping failure here is not caught and reaches the caller.
        return DSToGroupMapper.map(task)
    }

    override suspend fun fetchGroupMessages(
        groupId: String,
        limit: Long
    ): List<GroupMessage> {
        // Without orderBy, Firestore returns documents by ID, so the limit keeps the first IDs
        // rather than the newest messages.
        val task = Firebase.firestore
            .collection("groups")
            .document(groupId)
            .collection("messages")
            .limit(limit)
            .get()
            .await()

        val list = mutableListOf<GroupMessage>()
        task?.documents?.forEach {
            try {
                list.add(DSToGroupMessageMapper.map(it))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Timber.e(e.stackTraceToString())
            }
        }
        return list
    }

    override suspend fun fetchGroups(list: List<String>): List<Group> {
        // Firestore rejects an empty whereIn list and caps how many values it takes, so callers
        // must pass a non-empty list within that cap.
        val task = Firebase.firestore
            .collection("groups")
            .whereIn(FieldPath.documentId(), list)
            .get()
            .await()

        val groups = mutableListOf<Group>()
        task?.documents?.forEach {
            try {
                groups.add(DSToGroupMapper.map(it))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Timber.e(e.stackTraceToString())
            }
        }
        return groups
    }

}
