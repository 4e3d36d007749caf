/*
 * Suspends while the dynamic link repository fetches the invite link.
 */
package app.sybelio.android.feature.auth

suspend fun AuthViewModel.inviteLink() = dynamicLinkRepository.fetchInviteLink()
