package app.sybelio.android.feature.main

// orders suggestion candidates by their count, highest first
fun <T> MainViewModel.sortSuggestedFriends(candidates: List<Pair<T, Int?>>): List<Pair<T, Int?>> =
    candidates.sortedByDescending { it.second }
