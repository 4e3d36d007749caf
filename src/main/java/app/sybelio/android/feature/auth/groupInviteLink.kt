/*
 * Suspends while the dynamic link repository fetches the group invite link.
 */
package app.sybelio.android.feature.auth

suspend fun AuthViewModel.groupInviteLink() = dynamicLinkRepository.fetchGroupInviteLink()
