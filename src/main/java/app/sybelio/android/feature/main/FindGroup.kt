package app.sybelio.android.feature.main

import app.sybelio.android.entity.Group

/**
 * Search for group among the already loaded groups.
 * If it is not there then request the group from the repository.
 * @return Group by id.
 */
suspend fun MainViewModel.findGroup(groupId: String): Group? {
    // Only a miss among loaded groups reaches the repository; result may be null.
    return groups.find { it.id == groupId } ?: groupRepository.fetchGroup(groupId)
}
