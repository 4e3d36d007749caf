/*
 * Builds a GroupChatSettingsViewModel from the Application and a GroupRepository, both looked up
 * in the Koin scope when invoked.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.group_chat_settings.GroupChatSettingsViewModel
import app.sybelio.android.repository.group.GroupRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GroupChatSettingsViewModelDefinition: Function2<Scope, ParametersHolder, GroupChatSettingsViewModel> {
    /**
     * If no GroupRepository definition exists, Scope.get throws here.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) =
        GroupChatSettingsViewModel(scope.get<Application>(), scope.get<GroupRepository>())
}
