/*
 * Hosts the search screen: it shows a toolbar with only a back arrow and a remote-config title,
 * then puts a SearchByNameFragment into the flContainer frame. Back presses, from the system or
 * the toolbar arrow, go first to the fragment in that frame, and the activity closes only when
 * that fragment does not take them.
 */
package app.sybelio.android.feature.search

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.core.callback.OnBackPressedCallback
import app.sybelio.android.databinding.ActivitySearchBinding
import app.sybelio.android.feature.search.by_name.SearchByNameFragment
import app.sybelio.android.utils.extensions.addFragment
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.visible
import kotlin.reflect.full.createInstance

class SearchActivity : BaseActivity<ActivitySearchBinding>() {

    override fun createBinding(inflater: LayoutInflater): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(inflater)
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.flContainer)
        // Short-circuit order matters here: the fragment's onBackPressed runs only when it
        // implements OnBackPressedCallback, and a false result from it ends in finish(), the same
        // as a fragment without the interface.
        if (currentFragment !is OnBackPressedCallback || currentFragment.onBackPressed().not()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (binding as ActivitySearchBinding).setupToolbar()
    }

    private fun ActivitySearchBinding.setupToolbar() {
        toolbar.tvTitle.text = remoteConfig.getString("search_friend_title")
        with(toolbar) {
            ivMenu.gone()
            ivAddFriend.gone()
            ivNotificationCenter.gone()
            ivArrowNavigationBack.visible()
            ivArrowNavigationBack.setOnClickListener { onBackPressed() }
        }
        replaceSearchFragment()
    }

    private fun replaceSearchFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Reuses an instance the fragment manager already holds, so a restored fragment is not
        // joined by a second copy; a new one is built by reflection, which needs a no-argument
        // constructor.
        val searchFragment =
            supportFragmentManager.fragments.filterIsInstance<SearchByNameFragment>()
                .firstOrNull()
        if (searchFragment == null) {
            transaction.addFragment(
                R.id.flContainer,
                SearchByNameFragment::class.createInstance(),
                SearchByNameFragment::class.java
            )
        } else {
            transaction.replace(R.id.flContainer, searchFragment)
        }
        // Unlike commit(), this does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss()
    }

}
