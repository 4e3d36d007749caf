/*
 * Shows one menu tab as an icon, a label and a count badge. Each property setter writes straight
 * into the bound views, so values can come from XML attributes during construction or later from a
 * MenuTab. invalidateHighlighting combines the highlight state and color into one tint for icon
 * and label.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import app.sybelio.android.R
import app.sybelio.android.databinding.ViewMenuItemBinding
import app.sybelio.android.entity.MenuTab
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.visible
import coil.load

class MenuItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewMenuItemBinding

    /**
     * Every assignment, including null, starts a Coil load into the icon.
     */
    private var iconUrl: String? = null
        set(value) {
            field = value
            binding.ivMenuItem.load(field)
        }

    var isHighlighted: Boolean = false
        set(value) {
            field = value
            invalidateHighlighting(value)
        }

    /**
     * Because NO_COLOR is white, a white highlight color looks the same as having none.
     */
    @ColorInt
    private var highlightColor: Int = NO_COLOR
        set(value) {
            field = value
            invalidateHighlighting()
        }

    /**
     * A null tab clears the text and icon and resets the color to NO_COLOR.
     */
    var menuItem: MenuTab? = null
        set(menuTab) {
            field = menuTab
            text = menuTab?.title?.localize()
            iconUrl = field?.iconUrl
            highlightColor = field?.darkModeColor ?: NO_COLOR
        }

    /**
     * For example, highlighted with red gives a red SRC_ATOP tint on icon and text; unhighlighted,
     * both are white. The parameter lets the isHighlighted setter pass its new value.
     */
    private fun invalidateHighlighting(isHighlighted: Boolean = this.isHighlighted) {
        val color =
            if (isHighlighted && highlightColor != NO_COLOR) highlightColor else NO_COLOR
        binding.apply {
            ivMenuItem.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    color, BlendModeCompat.SRC_ATOP
                )
            tvMenuItem.setTextColor(ColorStateList.valueOf(color))
        }
    }

    var text: String? = null
        set(value) {
            field = value
            setMenuText(value)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_menu_item, this)
        binding = ViewMenuItemBinding.bind(this)

        val attributesArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.MenuItemView, 0, 0)
        // Highlight is set before color, so the last invalidateHighlighting call sees both values.
        try {
            iconUrl = attributesArray.getString(3)
            isHighlighted = attributesArray.getBoolean(2, false)
            highlightColor = attributesArray.getColor(1, NO_COLOR)
            text = attributesArray.getString(0)
        } finally {
            // Recycled in finally so the array is released even if a read throws.
            attributesArray.recycle()
        }
    }

    private fun setMenuText(itemText: String? = text) {
        binding.apply {
            tvMenuItem.text = itemText
            // Null or blank text hides the label.
            tvMenuItem.isVisible = itemText.isNullOrBlank().not()
        }
    }

    /**
     * Zero hides the badge; any other count, negatives included, is shown as digits, e.g. 3 shows
     * "3".
     */
    fun badge(count: Int) {
        binding.apply {
            if (count == 0) tvMenuItemBadge.gone()
            else {
                tvMenuItemBadge.visible()
                tvMenuItemBadge.text = count.toString()
            }
        }
    }

    companion object {
        private const val NO_COLOR = Color.WHITE
    }
}
