// Stand-in for the creative (sharing) kit's entry point (com.dorberel.kit.sdk; not served): no
// sharing app is here, so send() keeps what was sent. Test hook: SnapCreative.sentContents.
package com.dorberel.kit.sdk

import android.content.Context
import com.dorberel.kit.sdk.creative.api.SnapCreativeKitApi
import com.dorberel.kit.sdk.creative.media.SnapMediaFactory
import com.dorberel.kit.sdk.creative.models.SnapContent

object SnapCreative {
    /** Test hook: every content sent, oldest first. */
    @JvmStatic
    val sentContents = mutableListOf<SnapContent>()

    @JvmStatic
    fun getApi(context: Context) = SnapCreativeKitApi()

    @JvmStatic
    fun getMediaFactory(context: Context) = SnapMediaFactory()
}
