/*
 * Extension shortcuts that pass each remote config entity to its mapper object, so callers can
 * write entry.map() without naming the mapper.
 */
package app.sybelio.android.model.remote_config.mapper

import app.sybelio.android.model.remote_config.entity.ConfigForceNonSnapchatInviteSettings
import app.sybelio.android.model.remote_config.entity.ConfigForceSnapchatInviteSettings
import app.sybelio.android.model.remote_config.entity.ConfigLang
import app.sybelio.android.model.remote_config.entity.ConfigMenuTab
import app.sybelio.android.model.remote_config.entity.ConfigNonCheckedinReplies

// The remote config mappers in the form RemoteConfigImpl calls them.
fun ConfigLang?.map() = MapperConfigLangToLang.map(this)
/**
 * Unlike the ConfigLang form above, these receivers cannot be null.
 */
fun ConfigMenuTab.map() = MapperConfigMenuTabToMenuTab.map(this)
fun ConfigNonCheckedinReplies.map() = MapperConfigNonCheckedinRepliesToNonCheckedinReplies.map(this)
fun ConfigForceNonSnapchatInviteSettings.map() = MapperConfigForceNonSnapchatInviteSettingsToForceInviteSettings.map(this)
fun ConfigForceSnapchatInviteSettings.map() = MapperConfigForceSnapchatInviteSettingsToForceInviteSettings.map(this)
