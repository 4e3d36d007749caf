/*
 * Maps auth type strings to singleton cases, and each case keeps its string in type.
 */
package app.sybelio.android.entity

sealed class AuthType(val type: String) {
    object Snapchat : AuthType(TYPE_SNAPCHAT)
    object Email : AuthType(TYPE_EMAIL)
    object PhoneNumber : AuthType(TYPE_PHONE_NUMBER)
    object Undefined : AuthType(TYPE_UNDEFINED)

    companion object {
        private const val TYPE_SNAPCHAT = "snapchat"
        private const val TYPE_EMAIL = "email"
        private const val TYPE_PHONE_NUMBER = "phone_number"
        private const val TYPE_UNDEFINED = "undefined"

        /**
         * Matching is exact and case-sensitive, so null, "Email" or any unknown string yields
         * Undefined, while instanceByType(x.type) returns x for every case.
         */
        fun instanceByType(type: String?): AuthType {
            return when (type) {
                TYPE_SNAPCHAT -> Snapchat
                TYPE_EMAIL -> Email
                TYPE_PHONE_NUMBER -> PhoneNumber
                else -> Undefined
            }
        }
    }
}
