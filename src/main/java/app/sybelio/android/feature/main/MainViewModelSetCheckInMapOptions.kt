/*
 * Saves the check-in map option on the IO dispatcher, but only when it differs from the value the
 * LiveData already holds.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.CheckInType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.setCheckInMapOptions(checkInType: CheckInType) {
    if (publicCheckInMapIsOnLD.value != checkInType)
        withContext(Dispatchers.IO) {
            profileRepository.setCheckInMapOptions(checkInType)
        }
}
