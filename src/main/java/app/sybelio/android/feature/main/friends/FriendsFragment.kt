/*
 * Shows a friends list in a RecyclerView, fed by the shared MainViewModel's friendsLD rather than
 * by its own FriendsViewModel. The adapter is created lazily from delegates built on the parent
 * view model's bus and a coroutine-based diff calculator. onSubscribe pushes each emitted list
 * into the adapter, and onViewCreated attaches that adapter with a vertical linear layout. A back
 * press pops the parent back stack and reports the press as handled.
 */
package app.sybelio.android.feature.main.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentFriendsBinding
import app.sybelio.android.feature.main.MainViewModel
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FriendsFragment : BaseFragment<FragmentFriendsBinding>() {

    private val viewModel: FriendsViewModel by viewModel()
    private val parentViewModel: MainViewModel by sharedViewModel()

    /**
     * Being lazy, the adapter and the parent view model it reads are only touched on first use, so
     * both views and observers share one instance; PREVENT keeps the RecyclerView from restoring
     * its saved layout state for this adapter.
     */
    private val adapter: DynamicAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            CoroutineDiffCalculator()
        ).apply { stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT }
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentFriendsBinding {
        return FragmentFriendsBinding.inflate(layoutInflater)
    }

    /**
     * Returning true marks the press as consumed after popping this entry from the back stack.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onSubscribe() {
        super.onSubscribe()
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed.
        parentViewModel.friendsLD.observe(viewLifecycleOwner) { items ->
            adapter.updateData(items, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as FragmentFriendsBinding
        binding.rvFriends.layoutManager = LinearLayoutManager(context)
        binding.rvFriends.adapter = adapter
        // With no item animator, list updates are applied without change animations.
        binding.rvFriends.itemAnimator = null
    }
}
