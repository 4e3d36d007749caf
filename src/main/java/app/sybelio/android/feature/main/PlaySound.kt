/*
 * Plays the beer sound through the resource repository, suspending the caller.
 */
package app.sybelio.android.feature.main

suspend fun MainViewModel.playSound() {
    resourceRepository.playBeerSound()
}
