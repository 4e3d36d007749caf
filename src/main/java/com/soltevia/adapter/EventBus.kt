package com.soltevia.adapter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Carries the clicks of list rows to whoever collects them (usually a view model). Clicks sent while
 * nobody collects are dropped.
 */
class EventBus {

    val flow = MutableSharedFlow<Click>(extraBufferCapacity = 64)

    val bus: SharedFlow<Click> = flow.asSharedFlow()

    fun send(click: Click) {
        flow.tryEmit(click)
    }
}

/**
 * The clicks of one type only.
 */
inline fun <reified T : Click> EventBus.clicks(): Flow<T> = bus.filterIsInstance()
