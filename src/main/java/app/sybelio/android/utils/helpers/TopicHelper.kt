package app.sybelio.android.utils.helpers

object TopicHelper {

    @JvmStatic
    @Suppress("ReturnCount")
    fun getSanizitedTopic(topic: String): String {
        val allowedCharacters = "abcdefghijklmnopqrstuvwxyz0123456789_-".toHashSet()
        // Lowercases, then keeps only a-z, 0-9, "_" and "-": "Mr. Ed!" becomes "mred"; input with
        // nothing left gets a fixed fallback.
        val sanitizedTopic = topic.lowercase().filter { allowedCharacters.contains(it) }
        return if (sanitizedTopic.isEmpty()) {
            "weirdo"
        } else {
            sanitizedTopic
        }
    }

    /**
     * The topic a user's own pushes go to, "self_<userNameId>", sanitized when [isSanitized]
     * (RemoteConfig.isNewPushMethodEnabled); subscribing and unsubscribing both name it here.
     */
    @JvmStatic
    fun getSelfTopic(userNameId: String, isSanitized: Boolean): String =
        if (isSanitized) getSanizitedTopic("self_$userNameId") else "self_$userNameId"
}
