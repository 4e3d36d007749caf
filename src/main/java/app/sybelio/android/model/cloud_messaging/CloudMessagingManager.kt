package app.sybelio.android.model.cloud_messaging

/**
 * Topic subscription contract for this device. Every member suspends, so callers must run inside a
 * coroutine.
 */
interface CloudMessagingManager {

    /**
     * Subscribe device for topic
     * @param topic - Topic for subscription
     */
    suspend fun subscribe(topic: String)

    /**
     * Subscribe device for list of topics
     * @param topics - List of topics for subscription
     */
    suspend fun subscribeAll(topics: List<String>)

    /**
     * Unsubscribe from topic
     * @param topic - Topic for unsubscribing
     */
    suspend fun unsubscribe(topic: String)

    /**
     * Unsubscribe device from list of topics
     * @param topics - Topics for unsubscribing
     */
    suspend fun unsubscribeAll(topics: List<String>)
}
