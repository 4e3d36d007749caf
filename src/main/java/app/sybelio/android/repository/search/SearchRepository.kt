package app.sybelio.android.repository.search

import app.sybelio.android.entity.User

/**
 * Looks up users from free-text input matched against usernames.
 */
interface SearchRepository {
    //at the moment only username search is used
    suspend fun search(input: String): List<User>
}
