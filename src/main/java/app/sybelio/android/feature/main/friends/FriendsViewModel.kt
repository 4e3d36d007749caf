/*
 * Adds nothing to BaseViewModel; FriendsFragment reads its list from MainViewModel.
 */
package app.sybelio.android.feature.main.friends

import android.app.Application
import app.sybelio.android.core.base.viewmodel.BaseViewModel

class FriendsViewModel constructor(
    override val applicationContext: Application
) : BaseViewModel(applicationContext) {}
