/*
 * Declares the suspend operations on groups: fetching one or several groups and their messages,
 * joining, leaving, muting and unmuting a group, sending a message, and streaming group and
 * message changes as flows.
 */
package app.sybelio.android.repository.group

import app.sybelio.android.entity.Group
import app.sybelio.android.entity.GroupMessage
import app.sybelio.android.entity.User
import kotlinx.coroutines.flow.Flow

interface GroupRepository {
    suspend fun fetchGroup(groupId: String): Group

    suspend fun fetchGroups(groupIds: List<String>): List<Group>

    suspend fun joinGroup(groupId: String)

    suspend fun leaveGroup(groupId: String)

    suspend fun muteGroup(groupId: String)

    suspend fun unmuteGroup(groupId: String)

    /**
     * Returns a Flow of Group values for the given ids, which callers collect to observe those
     * groups.
     */
    suspend fun subscribeOnGroups(groupIds: List<String>): Flow<Group>

    suspend fun subscribeOnGroupMessages(groupId: String): Flow<GroupMessage>

    suspend fun fetchGroupMessages(groupId: String, limit: Long): List<GroupMessage>

    suspend fun sendGroupMessage(
        groupId: String,
        user: User,
        message: String,
    )
}
