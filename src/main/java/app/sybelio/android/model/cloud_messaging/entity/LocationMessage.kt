/*
 * Carries a location-tagged message as a Parcelable so it can be passed between Android
 * components. writeToParcel writes the six fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order. CREATOR exposes the Creator under
 * the static field name the Android framework looks up.
 */
package app.sybelio.android.model.cloud_messaging.entity

import android.os.Parcel
import android.os.Parcelable

data class LocationMessage(
    val userNameId: String,
    val title: String,
    val body: String,
    val latitude: Double,
    val longitude: Double,
    val drinkId: Long
) : Parcelable {

    class Creator : Parcelable.Creator<LocationMessage> {
        override fun createFromParcel(parcel: Parcel): LocationMessage {
            // The reads must mirror writeToParcel exactly: three strings, then two doubles, then
            // one long. The !! makes a null string throw here.
            return LocationMessage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LocationMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationMessage> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(userNameId)
            writeString(title)
            writeString(body)
            writeDouble(latitude)
            writeDouble(longitude)
            writeLong(drinkId)
        }
    }
}
