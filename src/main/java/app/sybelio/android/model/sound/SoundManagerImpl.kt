/*
 * Plays raw sounds through a SoundPool: playSound starts loading the resource, then sets a
 * load-complete listener that plays the loaded sample once at full volume.
 */
package app.sybelio.android.model.sound

import android.content.Context
import android.media.SoundPool
import androidx.annotation.RawRes

class SoundManagerImpl(private val context: Context) : SoundManager {
    /**
     * Built on the first playSound call, using the builder's default settings.
     */
    private val soundPool: SoundPool by lazy {
        SoundPool.Builder().build()
    }

    override suspend fun playSound(@RawRes resId: Int) {
        soundPool.load(context, resId, 1)
        // Plays whichever sample finished loading
        soundPool.setOnLoadCompleteListener { soundPool, sampleId, _ ->
            soundPool.play(sampleId, 1f, 1f, 0, 0, 1f)
        }
    }
}
