/*
 * Supplies Koin with the QRCodeManager singleton by constructing QRCodeManagerImpl without
 * arguments. Its function type lets it be passed as definition = directly.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.qr_code.QRCodeManager
import app.sybelio.android.model.qr_code.QRCodeManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QRCodeManagerDefinition : (Scope, ParametersHolder) -> QRCodeManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): QRCodeManager {
        return QRCodeManagerImpl()
    }
}
