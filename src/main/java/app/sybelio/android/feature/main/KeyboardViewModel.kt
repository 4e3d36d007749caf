/*
 * Holds soft-keyboard state as LiveData: one-shot events that ask for the keyboard to be shown or
 * hidden, and the latest window insets. Nothing in this class writes any of them.
 */
package app.sybelio.android.feature.main

import android.app.Application
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.utils.lib.Event

class KeyboardViewModel(applicationContext: Application) : BaseViewModel(applicationContext) {
    val eventShowKeyboardLD = MutableLiveData<Event<Unit>>()
    val eventHideKeyboardLD = MutableLiveData<Event<Unit>>()
    val eventWindowInsetsLD = MutableLiveData<WindowInsetsCompat>()
}
