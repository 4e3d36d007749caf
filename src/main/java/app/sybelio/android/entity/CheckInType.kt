/*
 * Closed set of three singleton check-in cases: Undefined, Public and Private.
 */
package app.sybelio.android.entity

sealed class CheckInType {
    object Undefined : CheckInType()
    object Public : CheckInType()
    object Private : CheckInType()
}
