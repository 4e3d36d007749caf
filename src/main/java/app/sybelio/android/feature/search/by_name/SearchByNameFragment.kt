/*
 * Lets the user search other users by name and lists the results. Typed text goes through a
 * watcher that turns spaces into hyphens before it reaches SearchByNameViewModel.search. The view
 * model answers through LiveData, which fills the user header, the result list or the
 * empty-results message. The list adapter's delegates are created with the view model's bus.
 */
package app.sybelio.android.feature.search.by_name

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentSerchByNameBinding
import app.sybelio.android.entity.User
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.getInputtedText
import com.soltevia.adapter.DefaultDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.sybelio.android.entity.list_item.SearchResultItem

class SearchByNameFragment : BaseFragment<FragmentSerchByNameBinding>() {

    private val viewModel by viewModel<SearchByNameViewModel>()
    private val adapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(viewModel.bus),
            DefaultDiffCalculator()
        )
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentSerchByNameBinding {
        return FragmentSerchByNameBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the keyboard opens again after the user comes back from another
        // screen.
        openKeyboard()
    }

    override fun onSubscribe() {
        super.onSubscribe()
        with(viewModel) {
            // Observers are tied to viewLifecycleOwner, so they are removed when the view is
            // destroyed and are not added twice when the view is recreated.
            userLD.observe(viewLifecycleOwner, ::showUserData)
            searchResultsLD.observe(viewLifecycleOwner, ::showSearchResults)
            friendRequestSentLD.observe(viewLifecycleOwner) {
                toast(remoteConfig.getString("friend_request_sent"))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FragmentSerchByNameBinding).setupViews()
    }

    private fun FragmentSerchByNameBinding.setupViews() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val newText: String = s.toString()
                // setText with the corrected text fires this callback again, and that second pass,
                // now without spaces, is the one that searches. Example: typing a space after
                // "john" gives "john ", which becomes "john-", and then "john-" is searched.
                val endResult = newText.replace(" ", "-")
                if (endResult != newText) {
                    etSearch.setText(endResult)
                    // Moves the cursor to the end after setText has replaced the content.
                    etSearch.setSelection(etSearch.getInputtedText().length)
                } else {
                    viewModel.search(newText)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        tvKeyboardHide.text = remoteConfig.getString("name_page4")
        tvKeyboardHide.setOnClickListener { closeKeyboard() }
        rvSearchResults.layoutManager = LinearLayoutManager(context)
        rvSearchResults.adapter = adapter
        rvSearchResults.withDivider(
            colorId = requireContext().getCompatColor(R.color.colorDivider),
            dividerSize = requireContext().getDimen(R.dimen.default_divider_size),
            dividerPadding = requireContext().getDimen(R.dimen.default_divider_padding),
        )
    }

    private fun showUserData(user: User) {
        (binding as FragmentSerchByNameBinding).apply {
            etSearch.hint = user.userNameId
            tvUsername.text = user.userNameId
            // The remote-config text is given the placeholder [usernameid] paired with the user's
            // own id.
            tvEmptyResults.text = remoteConfig.getString(
                "search_username_info",
                args = *arrayOf("[usernameid]" to user.userNameId),
            )
        }
    }

    private fun showSearchResults(data: List<SearchResultItem>) {
        (binding as FragmentSerchByNameBinding).apply {
            // An empty list shows only the empty-results message, which names the user's own id;
            // any result hides that message and shows the list.
            tvEmptyResults.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
            rvSearchResults.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
            adapter.updateData(data, false)
        }
    }
}
