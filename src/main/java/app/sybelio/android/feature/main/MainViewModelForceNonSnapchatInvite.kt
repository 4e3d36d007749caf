/*
 * Reads the config value on the IO dispatcher, then sets the LiveData from the calling context.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.forceNonSnapchatInvite() {
    forceNonSnapchatInviteLD.value = withContext(Dispatchers.IO) {
        remoteConfig.forceNonSnapchatConfig
    }
}
