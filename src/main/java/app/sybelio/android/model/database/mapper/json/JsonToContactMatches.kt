package app.sybelio.android.model.database.mapper.json

import app.sybelio.android.entity.ContactMatch
import app.sybelio.android.model.database.entity.ContactMatchFirebase
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Gson with default settings, built when this object is first used and shared by all callers.
 */
object JsonToContactMatches {

    val gson: Gson = GsonBuilder().create()

    /**
     * Parses the JSON list of contact matches; entries without a userNameId are skipped.
     */
    fun map(json: String): List<ContactMatch> =
        gson.fromJson<List<ContactMatchFirebase>>(json, ContactMatchesTypeToken().type).mapNotNull {
            ContactMatch(it.uid, it.userNameId ?: return@mapNotNull null, it.contactName, it.displayName.orEmpty(), it.profileUrl)
        }
}
