/*
 * Casts each incoming Click to Clicks.FriendSentRequestClose and forwards it, so any other Click
 * type throws ClassCastException and must be filtered out first.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

internal class CloseClickCaster(
    private val collector: FlowCollector<Clicks.FriendSentRequestClose>
) : FlowCollector<Click> { override suspend fun emit(value: Click) { collector.emit(value as Clicks.FriendSentRequestClose) } }
