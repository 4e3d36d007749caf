/*
 * Supplies a TextRepository to a lazy delegate by passing the component callbacks to c.D and
 * requesting that class.
 */
package app.sybelio.android.model.cloud_messaging

import common.app.impl.repository.text.TextRepository
import android.content.ComponentCallbacks
import e.a.a.a.y0.m.o1.c

class ResolveTextRepository(private val callbacks: ComponentCallbacks): () -> TextRepository {
    override fun invoke(): TextRepository = c.D(callbacks).a.c().c(TextRepository::class, null , null)
}
