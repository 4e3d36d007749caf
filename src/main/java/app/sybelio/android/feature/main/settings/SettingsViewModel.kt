/*
 * Turns clicks on stateless setting rows into one-shot LiveData events and builds the settings
 * list once, when the view model is created. The first coroutine reads the shared bus, keeps only
 * SettingStateless clicks and routes each item subtype to its own LiveData. The second coroutine
 * fetches the current user and remote config on the IO dispatcher, assembles the rows, and
 * publishes them through settingsLD.
 */
package app.sybelio.android.feature.main.settings

import android.app.Application
import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.SettingFormType
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.utils.extensions.addingPercentEncoding
import app.sybelio.android.utils.extensions.call
import app.sybelio.android.utils.extensions.replace
import app.sybelio.android.utils.lib.Event
import com.soltevia.adapter.ListItem
import java.util.Locale.getDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import timber.log.Timber

class SettingsViewModel(
    applicationContext: Application,
    private val profileRepository: ProfileRepository
) : BaseViewModel(applicationContext) {

    /**
     * Carries the URL of the tapped form row; the other event fields carry Unit and only signal
     * that their row was tapped.
     */
    val linkLD: MutableLiveData<Event<String>> = MutableLiveData()
    val settingsLD: MutableLiveData<List<ListItem>> = MutableLiveData()
    val changeNameLD = MutableLiveData<Event<Unit>>()
    val logoutLD = MutableLiveData<Event<Unit>>()
    val advancedSettingLD = MutableLiveData<Event<Unit>>()
    val geekMenuLD = MutableLiveData<Event<Unit>>()

    init {
        // Collected on Main because LiveData.value may only be set on the main thread; each
        // matching click becomes a one-shot Event.
        launch(Dispatchers.Main) {
            bus.bus.filter { it is Clicks.SettingStateless }
                .map { (it as Clicks.SettingStateless).item }
                .collect {
                    // Clicks that arrive after the scope is cancelled are dropped without emitting
                    // anything.
                    if (isActive) {
                        // Any item type without a branch here is only logged, so new row types
                        // need a branch to have an effect.
                        when (it) {
                            is SettingStatelessItem.ChangeName -> changeNameLD.call()
                            is SettingStatelessItem.SettingForm -> linkLD.value = Event(it.link)
                            is SettingStatelessItem.Logout -> logoutLD.call()
                            is SettingStatelessItem.AdvancedSettings -> advancedSettingLD.call()
                            is SettingStatelessItem.GeekMenu -> geekMenuLD.call()
                            else -> Timber.i("Ignored click")
                        }
                    }
                }
        }

        launch {
            settingsLD.value = withContext(Dispatchers.IO) {
                // A null user throws here, which leaves settingsLD unset.
                val currentUser = profileRepository.fetchUser()!!
                val geekUserIds = remoteConfig.geekUserIds

                // Rows appear in this order: change name, every remote form, logout, advanced
                // settings, then the optional geek menu.
                buildList<ListItem> {
                    add(SettingStatelessItem.ChangeName(remoteConfig.getString("change_name")))

                    addAll(remoteConfig.settingForms.map { settingForm ->
                        val title = settingForm.buttonText.localize(getDefault().language)

                        val link = if (settingForm.type == SettingFormType.ReportBug) {
                            // Bug report URLs get the user and device details filled in
                            val userId = currentUser.id
                            val userName = currentUser.displayName.addingPercentEncoding()
                            // Looks up the Build.VERSION_CODES field whose value equals SDK_INT
                            // and uses its name. On SDK 30 that gives "Android SDK=30, Version=R".
                            // If no field matches, the name falls back to "Unknown".
                            val os = "Android SDK=${Build.VERSION.SDK_INT}, Version=${Build.VERSION_CODES::class.java.fields.firstOrNull { field -> field.getInt(Build.VERSION_CODES::class) == Build.VERSION.SDK_INT }?.name ?: "Unknown"}".addingPercentEncoding()
                            val version = "1.9.419(419)".addingPercentEncoding()
                            val searchId = currentUser.searchUserNameId.addingPercentEncoding()

                            // Each placeholder in the form URL is swapped for its value. The user
                            // id goes in as is, and the other values go in percent-encoded.
                            settingForm.url.replace(
                                "[userid]" to userId,
                                "[name]" to userName,
                                "[os]" to os,
                                "[version]" to version,
                                "[searchid]" to searchId
                            )
                        } else {
                            settingForm.url
                        }

                        SettingStatelessItem.SettingForm(
                            title = title,
                            link = link
                        )

                    })

                    add(SettingStatelessItem.Logout(remoteConfig.getString("logout")))
                    add(SettingStatelessItem.AdvancedSettings(remoteConfig.getString("advanced_settings")))

                    // The geek menu row is added only for users whose id is listed in the remote
                    // config's geekUserIds.
                    if (geekUserIds.contains(currentUser.id)) {
                        add(
                            SettingStatelessItem.GeekMenu(
                                "\uD83D\uDC69\u200D\uD83E\uDDB0 \uFE0FGEEK Menu"
                            )
                        )
                    }
                }
            }
        }
    }
}
