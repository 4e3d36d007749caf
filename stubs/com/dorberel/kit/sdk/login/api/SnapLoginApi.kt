// Stand-in for the login kit's user data API (com.dorberel.kit.sdk; not served): answers for the
// account the current token was granted for (see SnapLogin.kt), with the fields the query asks.
package com.dorberel.kit.sdk.login.api

import com.dorberel.kit.sdk.core.networking.AuthTokenManager
import com.dorberel.kit.sdk.login.api.models.MeData
import com.dorberel.kit.sdk.login.api.models.UserBitmojiData
import com.dorberel.kit.sdk.login.api.models.UserData
import com.dorberel.kit.sdk.login.api.models.UserDataResult

class SnapLoginApi internal constructor() {
    fun fetchUserData(query: UserDataQuery, callback: UserDataResultCallback) {
        val account = AuthTokenManager.token ?: return callback.onFailure(UserDataResultError("User is not logged in"))
        val bitmoji = query.bitmoji?.let {
            UserBitmojiData(
                if (it.avatarId) account.externalId else null,
                if (it.twoDAvatarUrl) account.bitmojiAvatarUrl else null,
            )
        }
        callback.onSuccess(
            UserDataResult(
                UserData(
                    MeData(
                        if (query.externalId) account.externalId else null,
                        if (query.displayName) account.displayName else null,
                        bitmoji,
                    )
                )
            )
        )
    }
}

class UserDataQuery private constructor(val displayName: Boolean, val externalId: Boolean, val bitmoji: BitmojiQuery?) {
    class Builder internal constructor() {
        private var displayName = false
        private var externalId = false
        private var bitmoji: BitmojiQuery? = null
        fun withDisplayName() = apply { displayName = true }
        fun withExternalId() = apply { externalId = true }
        fun withBitmoji(query: BitmojiQuery) = apply { bitmoji = query }
        fun build() = UserDataQuery(displayName, externalId, bitmoji)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BitmojiQuery private constructor(val avatarId: Boolean, val twoDAvatarUrl: Boolean) {
    class Builder internal constructor() {
        private var avatarId = false
        private var twoDAvatarUrl = false
        fun withAvatarId() = apply { avatarId = true }
        fun withTwoDAvatarUrl() = apply { twoDAvatarUrl = true }
        fun build() = BitmojiQuery(avatarId, twoDAvatarUrl)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

interface UserDataResultCallback {
    fun onSuccess(userDataResult: UserDataResult)
    fun onFailure(userDataResultError: UserDataResultError)
}

class UserDataResultError(val errorDescription: String?)
