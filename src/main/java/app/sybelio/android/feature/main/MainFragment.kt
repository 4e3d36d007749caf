/*
 * Hosts the main tab pages in a ViewPager2 and keeps the visible page in step with pageLD in the
 * shared MainViewModel. The page list is built from the remote tab bar configuration in onCreate,
 * and the adapter is attached in onViewCreated. Swiping is disabled, so the pager moves only when
 * pageLD changes and its observer calls setCurrentItem. The page-change callback is registered
 * from onResume to onPause and writes the selected page back to pageLD. Both directions skip the
 * write when the value already matches, which keeps them from triggering each other in a loop.
 * Back presses are passed on to the visible page fragment.
 */
package app.sybelio.android.feature.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.callback.OnBackPressedCallback
import app.sybelio.android.databinding.FragmentMainBinding
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.chats.ChatsFragment
import app.sybelio.android.feature.main.feed.FeedFragment
import app.sybelio.android.feature.main.map.MapFragment
import app.sybelio.android.feature.main.me.MeFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class MainFragment : BaseFragment<FragmentMainBinding>() {
    /* -------------------------------------------------------------------------------------------*/
    // VARIABLES
    /* -------------------------------------------------------------------------------------------*/

    private lateinit var adapter: MainAdapter

    /**
     * sharedViewModel scopes MainViewModel to the activity, so other fragments of that activity
     * see the same pageLD.
     */
    val parentViewModel: MainViewModel by sharedViewModel()

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Example: the observer calls setCurrentItem(2), which selects position 2. The page
            // there already equals pageLD, so nothing is written and the observer does not fire
            // again.
            currentPage(position)?.let { page ->
                if (parentViewModel.pageLD.value != page) {
                    parentViewModel.pageLD.value = page
                }
            }
        }
    }

    /* -------------------------------------------------------------------------------------------*/
    // BINDING
    /* ------------------------------------------------------------------------------------------ */

    override fun createBinding(layoutInflater: LayoutInflater): FragmentMainBinding {
        return FragmentMainBinding.inflate(layoutInflater)
    }

    /* -------------------------------------------------------------------------------------------*/
    // HELPER
    /* ------------------------------------------------------------------------------------------ */

    fun currentPage(pageIndex: Int? = try {
        // This default is evaluated on every call made without an argument. Reading binding throws
        // when no view exists, and the catch turns that into null, so the method then returns
        // null.
        binding.vpContainer.currentItem
    } catch(e: Exception) {
        null
    }): Page? {
        pageIndex?.let {
            // The index must lie within adapter.pages. The result is the page the adapter built
            // that position from.
            return adapter.pages[it]
        }
        return null
    }

    /* -------------------------------------------------------------------------------------------*/
    // CALLBACKS
    /* ------------------------------------------------------------------------------------------ */

    override fun onBackPressed(): Boolean {
        // Finds the visible page fragment by the tag "f" plus the current item, which is the tag
        // FragmentStateAdapter gives its fragments when item ids equal positions. Returns true
        // only if that fragment implements OnBackPressedCallback and consumes the press. A missing
        // fragment gives false.
        return parentFragmentManager
            .findFragmentByTag("f" + binding.vpContainer.currentItem)
            .let { it is OnBackPressedCallback && it.onBackPressed() }
    }

    /* -------------------------------------------------------------------------------------------*/
    // SETUP
    /* ------------------------------------------------------------------------------------------ */

    override fun onCreate(savedInstanceState: Bundle?) {
        // CheckIn and Camera are removed from the remote tab list, and every page left must be one
        // that createFragment handles, or creating it throws. The adapter is built here so that it
        // exists before onViewCreated attaches it.
        super.onCreate(savedInstanceState)

        // adapter definition including filter of not handled tab items
        adapter = MainAdapter(
                fragmentActivity = requireActivity(),
                pages = remoteConfig.tabBarConfigs
                    .map { it.page }
                    .filterNot { it in listOf(Page.CheckIn, Page.Camera) },
            )
    }

    override fun onPause() {
        super.onPause()
        // While the fragment is paused, page selections do not write to pageLD. onResume registers
        // the callback again.
        binding.vpContainer.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onResume() {
        super.onResume()
        binding.vpContainer.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onSubscribe() {
        super.onSubscribe()

        // Only the four pager pages move the pager, and any other page is only logged. A pager
        // page that is not in adapter.pages gets index -1, for example one left out of the remote
        // list, and the pager stays where it is.
        parentViewModel.pageLD.observe(viewLifecycleOwner) { page ->
            if (
                page is Page.Feed
                || page == Page.Map
                || page == Page.Chats
                || page == Page.Me
                ) {
                adapter.pages.indexOf(page).let { pageIndex ->
                    if (pageIndex != -1) {
                        if (binding.vpContainer.currentItem != pageIndex) {
                            // This triggers onPageSelected, which finds pageLD already equal to
                            // the page and does not write back.
                            binding.vpContainer.setCurrentItem(pageIndex)
                        }
                    }
                }
            } else {
                Timber.i("ignored")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.vpContainer.adapter = adapter
        // Keeps one page on each side of the visible one created and retained.
        binding.vpContainer.offscreenPageLimit = 1
        // With swiping off, the page changes only through setCurrentItem.
        binding.vpContainer.isUserInputEnabled = false
    }

    /* -------------------------------------------------------------------------------------------*/
    // INNER CLASSES
    /* ------------------------------------------------------------------------------------------ */

    private class MainAdapter(
        fragmentActivity: FragmentActivity,
        val pages: List<Page>,
    ) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int = pages.size
        override fun createFragment(position: Int): Fragment {
            val page = pages[position]

            // Each allowed page gets a new fragment; any other page throws
            // IllegalArgumentException.
            return when (page) {
                Page.Feed -> FeedFragment()
                Page.Map -> MapFragment()
                Page.Chats -> ChatsFragment()
                Page.Me -> MeFragment()
                else -> throw IllegalArgumentException()
            }
        }
    }
}
