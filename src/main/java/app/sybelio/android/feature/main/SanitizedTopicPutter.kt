/*
 * Stores, under the given key, the sanitized topic built from prefix followed by userNameId.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.utils.helpers.TopicHelper

internal object SanitizedTopicPutter {

    fun putSanitizedTopic(
        prefix: String,
        userNameId: String,
        builder: MutableMap<String, Any>,
        key: String
    ) {
        builder[key] = TopicHelper.getSanizitedTopic("$prefix$userNameId")
    }

}
