// Stand-in for the creative kit's media types (com.dorberel.kit.sdk; not served): a sticker or
// photo is its file plus the placement the app sets.
package com.dorberel.kit.sdk.creative.media

import java.io.File

class SnapMediaFactory internal constructor() {
    fun getSnapStickerFromFile(file: File) = SnapSticker(file)
    fun getSnapPhotoFromFile(file: File) = SnapPhotoFile(file)
}

class SnapSticker internal constructor(val file: File) {
    var widthDp = 0f
    var heightDp = 0f
    var positionX = 0.5f
    var positionY = 0.5f
    var rotation = 0f

    fun setPosX(posX: Float) { positionX = posX }
    fun setPosY(posY: Float) { positionY = posY }
    fun setRotationDegreesClockwise(degrees: Float) { rotation = degrees }
}

class SnapPhotoFile internal constructor(val file: File)
