/*
 * Reads the raw contacts from the local database and hands them to the network manager for
 * matching; the caller gets no result back.
 */
package app.sybelio.android.repository.contacts

import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager

class ContactsRepositoryImpl(

    private val databaseManager: DatabaseManager,
    private val networkManager: NetworkManager

) : ContactsRepository {

    override suspend fun findContacts() {
        val rawContacts = databaseManager.fetchContacts()

        // An empty list skips the network call entirely.
        if (rawContacts.isEmpty()) {
            return
        }

        networkManager.matchContacts(rawContacts)
    }

}
