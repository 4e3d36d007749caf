/*
 * Captures the generic List<ContactMatchFirebase> type so Gson can parse a JSON array into it.
 */
package app.sybelio.android.model.database.mapper.json

import app.sybelio.android.model.database.entity.ContactMatchFirebase

import com.google.gson.reflect.TypeToken

class ContactMatchesTypeToken : TypeToken<List<ContactMatchFirebase>>()
