/*
 * Supplies a CheersRepository to a lazy delegate by passing the component callbacks to c.D and
 * requesting that class.
 */
package app.sybelio.android.model.cloud_messaging

import common.app.impl.repository.cheers.CheersRepository
import android.content.ComponentCallbacks
import e.a.a.a.y0.m.o1.c

class ResolveCheersRepository(private val callbacks: ComponentCallbacks): () -> CheersRepository {
    override fun invoke(): CheersRepository = c.D(callbacks).a.c().c(CheersRepository::class, null , null)
}
