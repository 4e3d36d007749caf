package app.sybelio.android.model.database.mapper.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Gson with default settings, built when this object is first used and shared by all callers.
 */
object JsonToContactMatches {

    val gson: Gson = GsonBuilder().create()

}
