package app.sybelio.android.entity

sealed class Precision constructor(
    val value: Int,
    //precision and appropriate highest value on Equator meridian(distance by axis Y)
    val highestKm: Double,
    //precision and appropriate smallest value on Equator meridian(distance by axis Y)
    val smallestKm: Double
) {
    object Precision6 : Precision(6, 1.200, 0.6094)
    object Precision4 : Precision(4, 39.100, 19.500)
    object Precision3 : Precision(3, 156.500, 156.000)

    companion object {

        /**
         * Inputs are in metres, since the larger side is divided by 1000 to get km. For example,
         * 50000 m gives 50 km, which is at least 39.1, so Precision4.
         */
        fun instanceByDistance(width: Double, height: Double): Precision {
            val diff = (if (width > height) width else height) / 1000
            return when {
                // Checked from the coarsest down, so the first threshold reached wins.
                diff >= Precision3.highestKm -> {
                    Precision3
                }
                diff >= Precision4.highestKm -> {
                    Precision4
                }
                else -> {
                    Precision6
                }
            }
        }
    }
}
