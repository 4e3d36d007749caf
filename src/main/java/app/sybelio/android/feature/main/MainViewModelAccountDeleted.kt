package app.sybelio.android.feature.main

import app.sybelio.android.utils.extensions.call


/**
 * Signals deletion only by calling onAccountDeletedLD.
 */
fun accountDeleted(model: MainViewModel) {
    model.onAccountDeletedLD.call()
}
