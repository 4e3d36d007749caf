/*
 * Adds nothing to BaseViewModel beyond passing the Application to it.
 */
package app.sybelio.android.feature.main.games

import android.app.Application
import app.sybelio.android.core.base.viewmodel.BaseViewModel

class GamesViewModel constructor(
    applicationContext: Application
) : BaseViewModel(applicationContext) {}
