/*
 * Builds the settings list for a group chat screen and turns bus clicks on it into repository
 * calls. settingsLD is recomputed from isMutedLD, so the list appears only after isMutedLD is
 * given a value. Two collectors started in init listen on the shared bus: one handles the mute
 * toggle and one handles the exit-group row. After each repository call finishes, an event is
 * posted for the UI to react to.
 */
package app.sybelio.android.feature.main.group_chat_settings

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.sybelio.android.R
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.list_item.SettingStatefulItem
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.repository.group.GroupRepository
import app.sybelio.android.utils.extensions.call
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.lib.Event
import com.soltevia.adapter.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

class GroupChatSettingsViewModel(
    applicationContext: Application,
    val groupRepository: GroupRepository,
) : BaseViewModel(applicationContext) {

    /**
     * Must be assigned before any mute or exit click is handled, because both handlers read
     * group.id.
     */
    lateinit var group: Group

    /**
     * Only the mute toggle's isEnabled flag is built from this value; the click handlers never
     * write it.
     */
    val isMutedLD = MutableLiveData<Boolean>()

    /**
     * Padding is 8dp converted to pixels, e.g. a density of 2.0 gives 16f.
     */
    val settingsLD: LiveData<List<ListItem>> = Transformations.map(isMutedLD) { isMuted ->
        return@map listOf<ListItem>(
            SubtitleItem(title = remoteConfig.getString("settings")),
            SettingStatefulItem.MuteGroupChat(
                title = remoteConfig.getString("mute_group_chat_toggle"),
                isEnabled = isMuted,
                drawablePadding = 8f * applicationContext.resources.displayMetrics.density,
                drawableStart = R.drawable.ic_mute_group_chat,
            ),
            SettingStatelessItem.ExitGroup(
                title = remoteConfig.getString("leave_group_cta"),
                drawablePadding = 8f * applicationContext.resources.displayMetrics.density,
                drawableStart = R.drawable.ic_exit_group,
                textColor = applicationContext.getCompatColor(R.color.colorRed),
            ),
        )
    }

    /**
     * This one-shot event carries no payload and fires after either a mute or an unmute completes.
     */
    val muteLD = MutableLiveData<Event<Unit>>()
    val leaveGroupLD = MutableLiveData<Event<Group>>()

    init {
        launch {
            // The item filter keeps only the mute toggle, since other stateful settings send the
            // same click type.
            bus.bus.filterIsInstance<Clicks.SettingStateful>().filter { it.item is SettingStatefulItem.MuteGroupChat }.collect {
                if (isActive) {
                    if (it.isEnabled) {
                        // Each click runs in its own coroutine, so the collector keeps receiving
                        // clicks while the repository call runs off the main thread.
                        this@GroupChatSettingsViewModel.launch(Dispatchers.Main) {
                            withContext(Dispatchers.IO) {
                                groupRepository.muteGroup(group.id)
                            }
                            muteLD.call()
                        }
                    } else {
                        this@GroupChatSettingsViewModel.launch(Dispatchers.Main) {
                            withContext(Dispatchers.IO) {
                                groupRepository.unmuteGroup(group.id)
                            }
                            muteLD.call()
                        }
                    }
                }
            }
        }
        launch {
            bus.bus.filterIsInstance<Clicks.SettingStateless>().filter { it.item is SettingStatelessItem.ExitGroup }.collect {
                if (isActive) {
                    // The leaving group is sent in the event only after leaveGroup returns inside
                    // withProgress.
                    this@GroupChatSettingsViewModel.launch(Dispatchers.Main) {
                        withProgress {
                            groupRepository.leaveGroup(group.id)
                        }
                        leaveGroupLD.call(group)
                    }
                }
            }
        }
    }
}
