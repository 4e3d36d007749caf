/*
 * Turns a type string into one of four check-in actions by exact, case-sensitive comparison with
 * each object's type. toAction checks three of them and falls back to ShowCheckIn.
 */
package app.sybelio.android.entity

sealed class QuickCheckInAction(val type: String) {
    object QuickCheckIn : QuickCheckInAction("quickCheckin")
    object ShowPickActivityByQuickCheckIn : QuickCheckInAction("showPickActivityScreenFollowedByQuickCheckin")
    object ShowPickActivityByCheckIn : QuickCheckInAction("showPickActivityScreenFollowedByCheckinScreen")
    object ShowCheckIn : QuickCheckInAction("showCheckinScreen")

    fun isThisType(input: String): Boolean {
        return input == type
    }

    companion object {
        /**
         * For example, "quickCheckin" gives QuickCheckIn, but "QuickCheckin", an empty string or
         * any unknown value gives ShowCheckIn, so this never throws.
         */
        fun toAction(type: String): QuickCheckInAction {
            return when {
                QuickCheckIn.isThisType(type) -> QuickCheckIn
                ShowPickActivityByCheckIn.isThisType(type) -> ShowPickActivityByCheckIn
                ShowPickActivityByQuickCheckIn.isThisType(type) -> ShowPickActivityByQuickCheckIn
                else -> ShowCheckIn
            }
        }
    }
}
