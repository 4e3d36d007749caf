package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

/**
 * In updateStatistics, called only when userLD holds no value.
 */
suspend fun fetchCurrentUser(model: MainViewModel): User = model.profileRepository.fetchUser()
