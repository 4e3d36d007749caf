/*
 * Supplies a LocationRepository to a lazy delegate by passing the component callbacks to c.D and
 * requesting that class.
 */
package app.sybelio.android.model.cloud_messaging

import common.app.impl.repository.location.LocationRepository
import android.content.ComponentCallbacks
import e.a.a.a.y0.m.o1.c

class ResolveLocationRepository(private val callbacks: ComponentCallbacks): () -> LocationRepository {
    override fun invoke(): LocationRepository = c.D(callbacks).a.c().c(LocationRepository::class, null , null)
}
