/*
 * Declares an empty search view model on top of BaseViewModel.
 */
package app.sybelio.android.feature.search

import android.app.Application
import app.sybelio.android.core.base.viewmodel.BaseViewModel

class SearchViewModel(applicationContext: Application) : BaseViewModel(applicationContext)
