/*
 * Runs contact matching for the add-contacts screen. It calls the repository on the main
 * dispatcher inside withProgress, then posts a Unit event that the fragment turns into page
 * navigation.
 */
package app.sybelio.android.feature.main.add_contacts

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.repository.contacts.ContactsRepository
import app.sybelio.android.utils.lib.Event
import app.sybelio.android.utils.extensions.call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AddContactsViewModel(
    applicationContext: Application,
    val contactsRepository: ContactsRepository,
) : BaseViewModel(applicationContext) {

    val matchContactEventLD = MutableLiveData<Event<Unit>>()

    /**
     * The event is posted only after withProgress returns, so observers never see it before the
     * repository call ends.
     */
    fun fetchContacts(): Job = launch(context = Dispatchers.Main) {
        withProgress { contactsRepository.findContacts() }
        // Signals that the contacts have been matched
        matchContactEventLD.call()
    }
}
