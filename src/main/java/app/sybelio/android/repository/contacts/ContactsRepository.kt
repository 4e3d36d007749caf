/*
 * Declares one suspend operation that finds contacts, taking no arguments and returning nothing.
 */
package app.sybelio.android.repository.contacts

interface ContactsRepository {
    suspend fun findContacts(
    )
}
