/*
 * Orders counters by count, highest first; equal counts keep input order.
 */
package app.sybelio.android.feature.main

fun <T> MainViewModel.getSortedCheckinCounters(counters: List<Pair<T, Int>>): List<Pair<T, Int>> =
    counters
        .sortedByDescending { it.second }
