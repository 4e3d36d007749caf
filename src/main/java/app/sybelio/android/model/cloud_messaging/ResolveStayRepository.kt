/*
 * Supplies a StayRepository to a lazy delegate by passing the component callbacks to c.D and
 * requesting that class.
 */
package app.sybelio.android.model.cloud_messaging

import common.app.impl.repository.stay.StayRepository
import android.content.ComponentCallbacks
import e.a.a.a.y0.m.o1.c

class ResolveStayRepository(private val callbacks: ComponentCallbacks): () -> StayRepository {
    override fun invoke(): StayRepository = c.D(callbacks).a.c().c(StayRepository::class, null , null)
}
