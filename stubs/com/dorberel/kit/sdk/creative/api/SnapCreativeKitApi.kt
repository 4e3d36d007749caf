// Stand-in for the creative kit's send API (com.dorberel.kit.sdk; not served): keeps the content in
// SnapCreative.sentContents.
package com.dorberel.kit.sdk.creative.api

import com.dorberel.kit.sdk.SnapCreative
import com.dorberel.kit.sdk.creative.models.SnapContent

class SnapCreativeKitApi internal constructor() {
    fun send(content: SnapContent) {
        SnapCreative.sentContents.add(content)
    }
}
