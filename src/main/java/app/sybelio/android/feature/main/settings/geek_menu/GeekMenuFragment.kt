/*
 * Shows a screen inflated from FragmentGeekMenuBinding through BaseFragment's createBinding hook,
 * with view models from Koin: a MainViewModel shared with the host activity and its own
 * GeekMenuViewModel.
 */
package app.sybelio.android.feature.main.settings.geek_menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentGeekMenuBinding
import app.sybelio.android.feature.main.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class GeekMenuFragment : BaseFragment<FragmentGeekMenuBinding>() {

    private val parentViewModel: MainViewModel by sharedViewModel()
    private val viewModel: GeekMenuViewModel by viewModel()

    override fun createBinding(layoutInflater: LayoutInflater): FragmentGeekMenuBinding {
        return FragmentGeekMenuBinding.inflate(layoutInflater)
    }

    /**
     * Back is handled by popping the parent fragment manager's back stack; returning true reports
     * the press as consumed.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
