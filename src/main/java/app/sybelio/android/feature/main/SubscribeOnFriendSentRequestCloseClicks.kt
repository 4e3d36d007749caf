/*
 * Turns bus clicks on a sent friend request's close control into that request's User and hands the
 * User to RemoveFriendRequestCollector. The filter drops every other click. The cast narrows the
 * type for the next stage, and the map keeps only item.user. The cast relies on sitting inside the
 * filter.
 */
package app.sybelio.android.feature.main

import com.soltevia.adapter.Click
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.User
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collectors are nested outermost-first, so each bus click passes through every wrapper before
 * reaching RemoveFriendRequestCollector.
 */
internal suspend fun MainViewModel.subscribeOnFriendSentRequestCloseClicks(): Unit =
    bus.bus.collect(
        RemoveRequestClickFilter(
            RemoveRequestClickCast(
                RemoveRequestUserMap(
                    RemoveFriendRequestCollector(this@subscribeOnFriendSentRequestCloseClicks)
                )
            )
        )
    )

/**
 * Lets only clicks that close a sent friend request pass.
 */
internal class RemoveRequestClickFilter(
    private val collector: FlowCollector<Click>
) : FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        if (value is Clicks.FriendSentRequestClose) collector.emit(value)
    }
}

internal class RemoveRequestClickCast(
    private val collector: FlowCollector<Clicks.FriendSentRequestClose>
) : FlowCollector<Click> {
    /**
     * Unchecked cast: any click other than FriendSentRequestClose throws ClassCastException. It is
     * safe to reach only through RemoveRequestClickFilter.
     */
    override suspend fun emit(value: Click) {
        collector.emit(value as Clicks.FriendSentRequestClose)
    }
}

internal class RemoveRequestUserMap(
    private val collector: FlowCollector<User>
) : FlowCollector<Clicks.FriendSentRequestClose> {
    /**
     * The rest of the click is dropped, so the collector sees only the user whose request was
     * closed.
     */
    override suspend fun emit(value: Clicks.FriendSentRequestClose) {
        collector.emit(value.item.user)
    }
}
