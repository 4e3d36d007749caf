/*
 * Country row with name, flag drawable and dial code, identified by its country code.
 */
package app.sybelio.android.entity.list_item

import androidx.annotation.DrawableRes
import com.soltevia.adapter.ListItem

data class CountryItem(val name: String, @DrawableRes val flag: Int, val code: String, val dialCode: String) : ListItem {
    override fun getUniqueProperty() = code
}
