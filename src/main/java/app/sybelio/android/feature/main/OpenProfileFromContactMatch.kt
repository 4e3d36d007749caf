/*
 * Opens the profile whose id is the contact match's uid; matches that arrive after the collecting
 * coroutine was cancelled are ignored.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ContactMatch
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class OpenProfileFromContactMatch(
    private val model: MainViewModel,
) : FlowCollector<ContactMatch> {
    override suspend fun emit(value: ContactMatch) {
        if (!currentCoroutineContext().isActive) return
        model.openProfile(value.uid)
    }
}
