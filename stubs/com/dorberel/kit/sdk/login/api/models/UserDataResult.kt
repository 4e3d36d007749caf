// Stand-in for the login kit's user data models (com.dorberel.kit.sdk; not served).
package com.dorberel.kit.sdk.login.api.models

class UserDataResult(val data: UserData?)

class UserData(val meData: MeData?)

class MeData(val externalId: String?, val displayName: String?, val bitmojiData: UserBitmojiData?)

class UserBitmojiData(val avatarId: String?, val twoDAvatarUrl: String?)
