package app.sybelio.android.model.database.entity

import androidx.annotation.Keep

/**
 * The check-in statistics document users/{userId}/stats/checkinStats, keyed by activity id.
 */
@Keep
class StatisticsFirebase {
    var today: TodayStatisticsFirebase? = null
    var allTime: HashMap<String, StatisticFirebase>? = null
}

/**
 * Today's counts; timestamp is in seconds.
 */
@Keep
class TodayStatisticsFirebase {
    var timestamp: Long? = null
    var values: HashMap<String, StatisticFirebase>? = null
}

@Keep
class StatisticFirebase {
    var count: Int? = null
}
