/*
 * Builds an AddContactsViewModel by pulling the Application and a ContactsRepository out of the
 * Koin scope on each call.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.add_contacts.AddContactsViewModel
import app.sybelio.android.repository.contacts.ContactsRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AddContactsViewModelDefinition: Function2<Scope, ParametersHolder, AddContactsViewModel> {
    /**
     * A missing definition makes Scope.get throw, so no view model is built.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) =
        AddContactsViewModel(scope.get<Application>(), scope.get<ContactsRepository>())
}
