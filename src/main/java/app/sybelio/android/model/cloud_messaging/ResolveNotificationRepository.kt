/*
 * Supplies a NotificationRepository to a lazy delegate by passing the component callbacks to c.D
 * and requesting that class by type.
 */
package app.sybelio.android.model.cloud_messaging

import common.app.impl.repository.notification.NotificationRepository
import android.content.ComponentCallbacks
import e.a.a.a.y0.m.o1.c

class ResolveNotificationRepository(private val callbacks: ComponentCallbacks): () -> NotificationRepository {
    override fun invoke(): NotificationRepository = c.D(callbacks).a.c().c(NotificationRepository::class, null , null)
}
