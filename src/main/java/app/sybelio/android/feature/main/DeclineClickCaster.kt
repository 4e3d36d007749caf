/*
 * Casts each Click to Clicks.FriendOpenRequestDecline and forwards it, so any other Click type
 * throws ClassCastException and DeclineClickFilter must run before it.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

internal class DeclineClickCaster(
    private val collector: FlowCollector<Clicks.FriendOpenRequestDecline>
) : FlowCollector<Click> { override suspend fun emit(value: Click) { collector.emit(value as Clicks.FriendOpenRequestDecline) } }
