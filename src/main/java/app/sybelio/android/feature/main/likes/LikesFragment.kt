/*
 * Shows the likes for a location history that the shared MainViewModel holds in likeLD. On
 * creation the fragment hands that value to LikesViewModel to load; with no value it leaves the
 * screen at once. LikesViewModel reports three things, each rendered here: the loaded items go
 * into a DynamicAdapter, errors become toasts, and a progress flag shows or hides the loading
 * view. Backing out clears likeLD before popping the back stack.
 */
package app.sybelio.android.feature.main.likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentLikesBinding
import app.sybelio.android.entity.analytics.AnalyticsScreen
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.clear
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LikesFragment : BaseFragment<FragmentLikesBinding>() {

    val parentViewModel: MainViewModel by sharedViewModel()

    private val viewModel: LikesViewModel by viewModel()

    private val adapter: DynamicAdapter by lazy {
        // The adapter is lazy because it needs the bus of the activity-scoped MainViewModel.
        // PREVENT stops RecyclerView from restoring saved layout state through this adapter.
        DynamicAdapter(AppAdapterDelegatesFactory(parentViewModel.bus), CoroutineDiffCalculator()).also {
            it.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }
    }

    override fun onBackPressed(): Boolean {
        // Reset the selected location history before leaving the screen
        parentViewModel.likeLD.clear()
        parentFragmentManager.popBackStack()
        return true
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentLikesBinding =
        FragmentLikesBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.logScreen(AnalyticsScreen.Likes)

        // A null likeLD value leaves nothing to load, so the fragment pops itself from inside
        // onCreate through onBackPressed.
        parentViewModel.likeLD.value?.also { locationHistory ->
            viewModel.load(locationHistory)
        } ?: onBackPressed()
    }

    override fun onSubscribe() {
        super.onSubscribe()

        // Each observer is tied to viewLifecycleOwner, so it stops receiving updates once the view
        // is destroyed.
        viewModel.likes.observe(viewLifecycleOwner) {
            adapter.updateData(it)
        }
        viewModel.errorLD.observe(viewLifecycleOwner) {
            toast(it)
        }
        viewModel.progressBarLD.observe(viewLifecycleOwner) { show ->
            binding.pbLoading.root.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading the adapter here or in the likes observer first builds the lazy instance, so
        // both use the same adapter.
        binding.rvUsers.layoutManager = LinearLayoutManager(requireContext())
        binding.rvUsers.adapter = adapter
    }

}
