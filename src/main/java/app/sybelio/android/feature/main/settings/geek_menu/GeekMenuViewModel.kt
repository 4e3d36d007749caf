/*
 * Declares a view model with no state or behaviour beyond BaseViewModel.
 */
package app.sybelio.android.feature.main.settings.geek_menu

import android.app.Application
import app.sybelio.android.core.base.viewmodel.BaseViewModel

class GeekMenuViewModel(
    applicationContext: Application,
) : BaseViewModel(applicationContext) {
}
