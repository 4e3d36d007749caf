/*
 * Returns the check-in Lottie URL from remote config.
 */
package app.sybelio.android.feature.main

fun checkInLottieUrl(model: MainViewModel) = model.remoteConfig.checkinLottieUrl
