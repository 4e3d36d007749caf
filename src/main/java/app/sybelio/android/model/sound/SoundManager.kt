/*
 * Declares a suspending call that plays a sound given its raw resource id.
 */
package app.sybelio.android.model.sound

import androidx.annotation.RawRes

interface SoundManager {
    suspend fun playSound(@RawRes resId: Int)
}
