/*
 * Implements SnapchatManager by wrapping the kit SDK's synchronous calls, listeners and callbacks
 * in suspendCancellableCoroutine so that callers can await them. signIn returns as soon as the
 * token grant has started; the login result only reaches callers through the state listener that
 * tryToLogin registers. getUserData turns a missing result, missing fields or an SDK error into
 * UserNotAuthorizedException. createSticker builds the file through StickerHelper, and sendSticker
 * sends it either as a sticker over the live camera or as a full photo. The class keeps no mutable
 * state and fetches each SDK controller from the context on every call.
 */
package app.sybelio.android.model.snapchat

import android.content.Context
import android.graphics.BitmapFactory
import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.StickerType
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.exception.SnapchatLoginFailed
import app.sybelio.android.entity.exception.UserNotAuthorizedException
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.dataError
import app.sybelio.android.utils.helpers.sticker.StickerHelper
import com.dorberel.kit.sdk.SnapCreative
import com.dorberel.kit.sdk.SnapLogin
import com.dorberel.kit.sdk.core.controller.LoginStateController
import com.dorberel.kit.sdk.creative.models.SnapLiveCameraContent
import com.dorberel.kit.sdk.creative.models.SnapPhotoContent
import com.dorberel.kit.sdk.login.api.BitmojiQuery
import com.dorberel.kit.sdk.login.api.UserDataQuery
import com.dorberel.kit.sdk.login.api.UserDataResultCallback
import com.dorberel.kit.sdk.login.api.UserDataResultError
import com.dorberel.kit.sdk.login.api.models.UserDataResult
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class SnapchatManagerImpl(
    private val context: Context,
    private val analytics: Analytics,
    private val remoteConfig: RemoteConfig
) : SnapchatManager {

    /**
     * There is no timeout: the call stays suspended until one of the three callbacks fires or the
     * coroutine is cancelled. Each callback removes the listener so it stops receiving events. The
     * isActive checks skip resuming a continuation that was already cancelled or resumed.
     */
    override suspend fun tryToLogin(): Unit = suspendCancellableCoroutine { continuation ->
        val onLoginStateChangedListener = object : LoginStateController.OnLoginStateChangedListener {

            override fun onLoginSucceeded() {
                SnapLogin.getLoginStateController(context).removeOnLoginStateChangedListener(this)
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }

            // A logout while waiting counts as a failure, just like onLoginFailed, and both give a
            // SnapchatLoginFailed whose message comes from the remote config key
            // "something_went_wrong".
            override fun onLogout() {
                SnapLogin.getLoginStateController(context).removeOnLoginStateChangedListener(this)
                if (continuation.isActive) {
                    continuation.resumeWithException(
                        SnapchatLoginFailed(remoteConfig.getString("something_went_wrong"))
                    )
                }
            }

            override fun onLoginFailed() {
                SnapLogin.getLoginStateController(context).removeOnLoginStateChangedListener(this)
                if (continuation.isActive) {
                    continuation.resumeWithException(
                        SnapchatLoginFailed(remoteConfig.getString("something_went_wrong"))
                    )
                }
            }
        }
        SnapLogin.getLoginStateController(context)
            .addOnLoginStateChangedListener(onLoginStateChangedListener)
        // On cancellation the listener is removed, so a cancelled wait does not leave it
        // registered with the controller.
        continuation.invokeOnCancellation {
            SnapLogin.getLoginStateController(context)
                .removeOnLoginStateChangedListener(onLoginStateChangedListener)
        }
    }

    /**
     * This resumes right after startTokenGrant returns, not when login finishes. Only an exception
     * thrown synchronously by the grant reaches the caller.
     */
    override suspend fun signIn(): Unit = suspendCancellableCoroutine { continuation ->
        try {
            SnapLogin.getAuthTokenManager(context).startTokenGrant()
            continuation.resume(Unit)
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * The query asks for display name, external id and the bitmoji avatar id with its 2D avatar
     * URL, which are the fields read in onSuccess.
     */
    override suspend fun getUserData(): SnapchatUser = suspendCancellableCoroutine { continuation ->
        val myBitmojiQuery = BitmojiQuery.newBuilder()
            .withAvatarId()
            .withTwoDAvatarUrl()
            .build()

        val myQuery = UserDataQuery.newBuilder()
            .withDisplayName()
            .withExternalId()
            .withBitmoji(myBitmojiQuery)
            .build()

        SnapLogin.getApi(context).fetchUserData(myQuery, object :
            UserDataResultCallback {
            override fun onSuccess(userDataResult: UserDataResult) {
                val data = userDataResult.data
                // A result with null data fails with UserNotAuthorizedException without an
                // analytics event, unlike the two other failure paths.
                if (data != null) {
                    if (continuation.isActive) {
                        try {
                            with(data) {
                                // Any exception thrown while building the user is logged to
                                // analytics with its message and then replaced by a generic
                                // UserNotAuthorizedException, so the caller never sees the
                                // original exception.
                                val id = meData?.externalId ?: dataError(
                                    "externalId is null"
                                )
                                val userName = meData?.displayName ?: dataError(
                                    "displayName is null"
                                )
                                // avatar and profilePicUrl both get the same 2D avatar URL, and
                                // both are null when no bitmoji data came back.
                                val avatar = meData?.bitmojiData?.twoDAvatarUrl
                                val profilePicUrl = meData?.bitmojiData?.twoDAvatarUrl

                                continuation.resume(SnapchatUser(id, userName, avatar, profilePicUrl))
                            }
                        } catch (e: Exception) {
                            analytics.log(AnalyticsEvent.SnapchatLoginError(("Snapchat error details: ${e.message}")))
                            continuation.resumeWithException(
                                UserNotAuthorizedException("Error while getting user data")
                            )
                        }
                    }
                } else if (continuation.isActive) {
                    continuation.resumeWithException(
                        UserNotAuthorizedException("Error while getting user data")
                    )
                }
            }

            // The SDK error description goes to analytics only; the caller gets the same generic
            // exception as in the other failure paths.
            override fun onFailure(userDataResultError: UserDataResultError) {
                if (continuation.isActive) {
                    analytics.log(AnalyticsEvent.SnapchatLoginError(("Snapchat error details: ${userDataResultError.errorDescription}")))
                    continuation.resumeWithException(
                        UserNotAuthorizedException("Error while getting user data")
                    )
                }
            }
        })
    }

    override suspend fun sendSticker(
        user: User,
        snapchat: ForceInviteSettings.Snapchat,
        attachmentUrl: String,
        sticker: File
    ) {
        // Only the Dynamic and FullScreen types send anything, and each branch calls send once.
        if (snapchat.type == StickerType.Dynamic) {
            val stickerOptions = BitmapFactory.Options()

            // Only reads the image size, the bitmap itself is not decoded
            stickerOptions.apply { inJustDecodeBounds = true }
                .let { BitmapFactory.decodeFile(sticker.absolutePath, it) }

            val snapSticker = SnapCreative.getMediaFactory(context)
                .getSnapStickerFromFile(sticker).also {
                    // Pixel size is turned into dp by dividing by screen density, e.g. a 600 px
                    // wide file at density 3.0 gives a width of 200 dp.
                    it.widthDp = stickerOptions.outWidth.toFloat() / context.resources.displayMetrics.density
                    it.heightDp = stickerOptions.outHeight.toFloat() / context.resources.displayMetrics.density
                    it.setPosX(0.5f)
                    it.setPosY(0.65f)
                    it.setRotationDegreesClockwise(0f)
                }

            // The sticker and the attachment URL are sent together as live camera content.
            val snapContent = SnapLiveCameraContent().apply {
                this.snapSticker = snapSticker
                this.attachmentUrl = attachmentUrl
            }

            SnapCreative.getApi(context).send(snapContent)
        } else if (snapchat.type == StickerType.FullScreen) {
            val snapPhoto = SnapCreative.getMediaFactory(context)
                .getSnapPhotoFromFile(sticker)

            val snapPhotoContent = SnapPhotoContent(snapPhoto).also {
                it.attachmentUrl = attachmentUrl
            }
            SnapCreative.getApi(context).send(snapPhotoContent)
        }
        // The campaign is logged once per call, after either send has returned; if a send throws,
        // nothing is logged.
        analytics.log(AnalyticsEvent.Campaign(snapchat.campaign))
    }

    /**
     * The when is an expression with no else, so a new StickerType will not compile until it gets
     * a branch here.
     */
    override suspend fun createSticker(user: User, snapchat: ForceInviteSettings.Snapchat) = when (snapchat.type) {
        StickerType.FullScreen -> StickerHelper.fullScreenSticker(context, user, snapchat)
        StickerType.Dynamic -> StickerHelper.dynamicSticker(context, user, snapchat)
    }

    /**
     * isUserLoggedIn is read synchronously, and any exception from the SDK is rethrown to the
     * caller.
     */
    override suspend fun isUserLogged(): Boolean = suspendCancellableCoroutine { continuation ->
        try {
            continuation.resume(SnapLogin.getAuthTokenManager(context).isUserLoggedIn)
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * clearToken runs synchronously, and the call resumes as soon as it returns or fails with the
     * thrown exception.
     */
    override suspend fun revokeToken() = suspendCancellableCoroutine<Unit> { continuation ->
        try {
            SnapLogin.getAuthTokenManager(context).clearToken()
            continuation.resume(Unit)
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }
}
