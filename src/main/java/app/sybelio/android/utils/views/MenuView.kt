/*
 * Shows up to five fixed menu slots and passes a tapped slot's page to onPageChangeListener. setup
 * must run first to give slots their items, hide unused slots and set bottom padding. The click,
 * highlight and badge code all find a slot through the page of its current item, so an empty slot
 * never matches.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import app.sybelio.android.R
import app.sybelio.android.databinding.ViewMenuBinding
import app.sybelio.android.entity.MenuTab
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.utils.extensions.gone
import java.util.Locale

class MenuView: ConstraintLayout {

    /**
     * Assigned in the full constructor right after inflation, so every slot field exists before
     * any other method runs.
     */
    private val binding: ViewMenuBinding

    var onPageChangeListener: ((page: Page) -> Unit)? = null

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so every path inflates view_menu into this view and
     * then binds to its children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_menu, this)
        binding = ViewMenuBinding.bind(this)
    }

    /**
     * Android calls this only when the view comes from XML. Each listener reads the slot's item at
     * tap time, so items assigned later by setup count. A slot with no item or page ignores the
     * tap.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.menuItem1.setOnClickListener {
            binding.menuItem1.menuItem?.page?.let { onPageChangeListener?.invoke(it) }
        }

        binding.menuItem2.setOnClickListener {
            binding.menuItem2.menuItem?.page?.let { onPageChangeListener?.invoke(it) }
        }

        binding.menuItem3.setOnClickListener {
            binding.menuItem3.menuItem?.page?.let { onPageChangeListener?.invoke(it) }
        }

        binding.menuItem4.setOnClickListener {
            binding.menuItem4.menuItem?.page?.let { onPageChangeListener?.invoke(it) }
        }

        binding.menuItem5.setOnClickListener {
            binding.menuItem5.menuItem?.page?.let { onPageChangeListener?.invoke(it) }
        }
    }

    private fun resetHighlight() {
        children.filterIsInstance<MenuItemView>()
            .forEach { it.isHighlighted = false }
    }

    /**
     * Clearing first leaves at most one slot highlighted. If two slots share a page, the first in
     * child order wins; an unmatched page leaves all slots cleared.
     */
    fun highlightPage(page: Page) {
        resetHighlight()
        children.filterIsInstance<MenuItemView>()
            .firstOrNull { it.menuItem?.page == page }
            ?.isHighlighted = true
    }

    /**
     * If no slot holds Page.Feed, the count is dropped; unreadChatsBadge does the same for
     * Page.Chats.
     */
    fun openFriendRequestsBadge(count: Int) {
        children.filterIsInstance<MenuItemView>()
            .firstOrNull { it.menuItem?.page == Page.Feed }
            ?.badge(count)
    }

    fun unreadChatsBadge(count: Int) {
        children.filterIsInstance<MenuItemView>()
            .firstOrNull { it.menuItem?.page == Page.Chats }
            ?.badge(count)
    }

    fun setup(menuItems: List<MenuTab>) {
        // Only the first item's title, in the device language, decides padding. first() throws on
        // an empty list, so at least one item is required.
        val hasTitles = !menuItems.first().title.getLocalizedText(Locale.getDefault().language).isBlank()
        val titlePadding = context.resources.getDimension(R.dimen.navigation_menu_vertical_margin).toInt()

        with(binding) {
            // Showing every slot first brings back slots hidden by an earlier call with fewer
            // items. For six or more items no branch runs, and slots keep their previous items.
            listOf(menuItem1, menuItem2, menuItem3, menuItem4, menuItem5).forEach { it.isVisible = true }
            when (menuItems.size) {
                1 -> {
                    menuItem1.menuItem = menuItems[0]
                    menuItem2.gone()
                    menuItem3.gone()
                    menuItem4.gone()
                    menuItem5.gone()
                }
                2 -> {
                    menuItem1.menuItem = menuItems[0]
                    menuItem2.menuItem = menuItems[1]
                    menuItem3.gone()
                    menuItem4.gone()
                    menuItem5.gone()
                }
                3 -> {
                    menuItem1.menuItem = menuItems[0]
                    menuItem2.menuItem = menuItems[1]
                    menuItem3.menuItem = menuItems[2]
                    menuItem4.gone()
                    menuItem5.gone()
                }
                4 -> {
                    menuItem1.menuItem = menuItems[0]
                    menuItem2.menuItem = menuItems[1]
                    menuItem3.menuItem = menuItems[2]
                    menuItem4.menuItem = menuItems[3]
                    menuItem5.gone()
                }
                5 -> {
                    menuItem1.menuItem = menuItems[0]
                    menuItem2.menuItem = menuItems[1]
                    menuItem3.menuItem = menuItems[2]
                    menuItem4.menuItem = menuItems[3]
                    menuItem5.menuItem = menuItems[4]
                }
            }

            // Hidden slots get padding too, so they already match if a later call shows them.
            menuItem1.updatePadding(bottom = if (hasTitles) titlePadding else 0)
            menuItem2.updatePadding(bottom = if (hasTitles) titlePadding else 0)
            menuItem3.updatePadding(bottom = if (hasTitles) titlePadding else 0)
            menuItem4.updatePadding(bottom = if (hasTitles) titlePadding else 0)
            menuItem5.updatePadding(bottom = if (hasTitles) titlePadding else 0)
        }
    }

}
