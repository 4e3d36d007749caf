/*
 * Implements GroupRepository by handing each call straight to DatabaseManager, with no caching or
 * reshaping of results. The join, leave, mute and unmute calls add the signed-in user's UID read
 * from AuthManager, so callers pass only the group id. The fetch, send and subscribe calls forward
 * their arguments unchanged.
 */
package app.sybelio.android.repository.group

import app.sybelio.android.entity.Group
import app.sybelio.android.entity.GroupMessage
import app.sybelio.android.entity.User
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import kotlinx.coroutines.flow.Flow

class GroupRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: DatabaseManager,
) : GroupRepository {
    override suspend fun fetchGroup(groupId: String): Group = databaseManager.fetchGroup(groupId)

    override suspend fun fetchGroupMessages(
        groupId: String,
        limit: Long,
    ): List<GroupMessage> = databaseManager.fetchGroupMessages(groupId, limit)

    override suspend fun fetchGroups(groupIds: List<String>): List<Group> = databaseManager.fetchGroups(groupIds)

    /**
     * The UID is read again on each call, so these act for whichever user AuthManager reports at
     * call time.
     */
    override suspend fun joinGroup(groupId: String) = databaseManager.joinGroup(groupId, authManager.getUserUID())

    override suspend fun leaveGroup(groupId: String) = databaseManager.leaveGroup(groupId, authManager.getUserUID())

    override suspend fun muteGroup(groupId: String) = databaseManager.muteGroup(groupId, authManager.getUserUID())

    /**
     * The sender comes in as the user argument rather than from AuthManager, so the caller decides
     * who the message is attributed to.
     */
    override suspend fun sendGroupMessage(
        groupId: String,
        user: User,
        message: String,
    ) = databaseManager.sendGroupMessage(groupId, user, message)

    override suspend fun subscribeOnGroupMessages(groupId: String): Flow<GroupMessage> = databaseManager.subscribeOnGroupMessages(groupId)

    override suspend fun subscribeOnGroups(groupIds: List<String>): Flow<Group> = databaseManager.subscribeOnGroups(groupIds)

    override suspend fun unmuteGroup(groupId: String) = databaseManager.unmuteGroup(groupId, authManager.getUserUID())
}
