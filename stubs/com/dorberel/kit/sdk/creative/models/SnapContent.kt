// Stand-in for the creative kit's content models (com.dorberel.kit.sdk; not served).
package com.dorberel.kit.sdk.creative.models

import com.dorberel.kit.sdk.creative.media.SnapPhotoFile
import com.dorberel.kit.sdk.creative.media.SnapSticker

abstract class SnapContent {
    var attachmentUrl: String? = null
    var snapSticker: SnapSticker? = null
}

class SnapLiveCameraContent : SnapContent()

class SnapPhotoContent(val snapPhoto: SnapPhotoFile) : SnapContent()
