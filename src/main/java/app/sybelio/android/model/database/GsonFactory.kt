/*
 * Supplies a Gson with default settings, built anew on each call.
 */
package app.sybelio.android.model.database

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonFactory : () -> Gson {

    override fun invoke(): Gson {
        return GsonBuilder().create()
    }
}
