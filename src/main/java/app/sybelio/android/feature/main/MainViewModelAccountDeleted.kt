package app.sybelio.android.feature.main

import com.google.zxing.datamatrix.encoder.ASCIIEncoder

/**
 * Signals deletion only by passing onAccountDeletedLD to ASCIIEncoder.call.
 */
fun accountDeleted(model: MainViewModel) {
    ASCIIEncoder.call(model.onAccountDeletedLD)
}
