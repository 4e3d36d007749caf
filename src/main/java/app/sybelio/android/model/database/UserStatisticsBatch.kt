/*
 * Updates a user's document, statistics and history in one Firestore batch, each merged into its
 * document, so the three writes commit together.
 */
package app.sybelio.android.model.database

import app.sybelio.android.model.database.entity.StatisticsFirebase

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

internal class UserStatisticsBatch(
    private val userRef: DocumentReference,
    private val userData: HashMap<String, Any>,
    private val statRef: DocumentReference,
    private val statisticsData: StatisticsFirebase,
    private val historyRef: DocumentReference,
    private val historyUpdateData: HashMap<String, Any>
) : WriteBatch.Function {

    override fun apply(batch: WriteBatch) {
        batch.set(userRef, userData, SetOptions.merge())
        // StatisticsFirebase is mapped to fields by Firestore's object mapping; merge leaves
        // fields the object lacks untouched.
        batch.set(statRef, statisticsData, SetOptions.merge())
        batch.set(
            historyRef,
            historyUpdateData,
            SetOptions.merge()
        )
    }
}
