/*
 * Creates a ChatViewModel from the Application and four repositories (profile, notification,
 * settings, chat), all resolved from the Koin scope in argument order.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.chat.ChatViewModel
import app.sybelio.android.repository.chat.ChatRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.settings.SettingsRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChatViewModelDefinition: Function2<Scope, ParametersHolder, ChatViewModel> {
    /**
     * If any of the five lookups throws, the exception leaves invoke before the ChatViewModel
     * constructor runs.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = ChatViewModel(
        scope.get<Application>(),
        scope.get<ProfileRepository>(),
        scope.get<NotificationRepository>(),
        scope.get<SettingsRepository>(),
        scope.get<ChatRepository>()
    )
}
