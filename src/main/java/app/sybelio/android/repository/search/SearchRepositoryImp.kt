/*
 * Normalises a username search term and passes it, lowercased, to the database username search.
 */
package app.sybelio.android.repository.search

import app.sybelio.android.entity.User
import app.sybelio.android.model.database.DatabaseManager

class SearchRepositoryImp(
                           private val databaseManager: DatabaseManager
):SearchRepository  {


    /**
     * Only the trailing run of digits is split off; once a non-digit is seen, every earlier
     * character goes to the name part. For example, "john42" reversed is "24nhoj", so the numbers
     * are "24" and the name is "john", giving "john_42". An all-digit input such as "123" is
     * searched as is.
     */
    override suspend fun search(input: String): List<User> {
       val reversedInput=input.reversed()
        var username = ""
        var numbers=""
        var isDigitFound = false

        // split trailing digits from the rest of the input
        reversedInput.forEach { letter->
            if (isDigitFound) username += letter else {
                if (letter.isDigit()) numbers += letter else {
                    isDigitFound = true
                    username = letter.toString()
                }
            }
        }
            var searchText=username.reversed()
        if(searchText.isEmpty() && numbers.isNotEmpty()) {
            searchText = numbers.reversed()
        }
        else {
            // An underscore is added only if the name does not already end with one, so "john_42"
            // and "john42" both become "john_42".
            if(numbers.isNotEmpty()) {
                searchText =
                    (searchText.removeSuffix("_") + '_' + numbers.reversed())
            }
        }

        return databaseManager.searchByUsername(searchText.lowercase())
    }
}
