/*
 * Supplies the CloudMessagingManager singleton to Koin as a reusable definition object.
 * CloudMessagingManagerImpl takes no constructor arguments, so nothing is resolved from the scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.cloud_messaging.CloudMessagingManager
import app.sybelio.android.model.cloud_messaging.CloudMessagingManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CloudMessagingManagerDefinition : (Scope, ParametersHolder) -> CloudMessagingManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CloudMessagingManager {
        return CloudMessagingManagerImpl()
    }
}
