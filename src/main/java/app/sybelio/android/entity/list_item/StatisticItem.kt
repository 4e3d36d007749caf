/*
 * Wraps one check-in statistic as a list row.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.CheckInStatistic

import com.soltevia.adapter.ListItem

data class StatisticItem(
    val statistic: CheckInStatistic
) : ListItem
