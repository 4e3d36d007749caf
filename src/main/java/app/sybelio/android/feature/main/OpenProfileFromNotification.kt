/*
 * Opens the profile of the user who created each notification, passing the creator's id; nothing
 * happens once the collecting coroutine is cancelled.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.NotificationCenter
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class OpenProfileFromNotification(private val model: MainViewModel) : FlowCollector<NotificationCenter> {

    override suspend fun emit(value: NotificationCenter) {
        if (currentCoroutineContext().isActive) model.openProfile(value.createdBy.id)
    }

}
