/*
 * Maps rate-app answers to and from integer ids: each object carries its id, and instanceFromId
 * turns an id back into its object.
 */
package app.sybelio.android.entity

sealed class RateAppAnswer(val id: Int) {
    object Undefined : RateAppAnswer(UNDEFINED)
    object NoThanks : RateAppAnswer(NO_THANKS)
    object Rate : RateAppAnswer(RATE)
    object Later : RateAppAnswer(LATER)

    companion object {
        private const val UNDEFINED = 0
        private const val NO_THANKS = 1
        private const val RATE = 2
        private const val LATER = 3

        /**
         * Ids 1, 2 and 3 give NoThanks, Rate and Later. Id 0, and every other id including
         * negatives, gives Undefined.
         */
        fun instanceFromId(id: Int): RateAppAnswer {
            return when (id) {
                NO_THANKS -> NoThanks
                RATE -> Rate
                LATER -> Later
                else -> Undefined
            }
        }
    }
}
