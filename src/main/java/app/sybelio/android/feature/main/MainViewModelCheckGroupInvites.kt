/*
 * Handles a pending group invite link: it joins the group unless the user, cached or fetched,
 * already belongs, then opens the group's chat and clears the link.
 */
package app.sybelio.android.feature.main

suspend fun checkGroupInvites(
    model: MainViewModel
) {
    val link = model.dynamicLinkRepository.fetchGroupInviteLink()
    val user = model.userLD.value ?: model.profileRepository.fetchUser()
    val groups = user.memberInGroups ?: emptyList()
    if (!groups.contains(link.groupId)) {
        model.groupRepository.joinGroup(link.groupId)
    }
    model.openGroupChat(link.groupId)
    model.dynamicLinkRepository.clearGroupInviteLink()
}
