/*
 * Shows stories in a paged container with a page indicator, loaded from a string key and an
 * optional PublicPreview read as positional entries from a bundle in the launching intent.
 * onCreate connects the adapter and the indicator, reads both arguments, attaches observers to the
 * view model's live data, and only then asks the view model to fetch. The view model drives the
 * screen through those streams: items, progress, errors, delete prompts, and close and next-page
 * events.
 */
package app.sybelio.android.feature.stories

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.core.view.isVisible
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.ActivityStoriesBinding
import app.sybelio.android.entity.PublicPreview
import app.sybelio.android.utils.extensions.asBundleKey
import app.sybelio.android.utils.extensions.asIntentKey
import app.sybelio.android.utils.extensions.clear
import app.sybelio.android.utils.lib.EventObserver
import com.soltevia.adapter.DynamicAdapter
import java.io.Serializable
import java.util.NoSuchElementException
import kotlin.reflect.full.isSubclassOf
import org.koin.androidx.viewmodel.ext.android.viewModel

class StoriesActivity : BaseActivity<ActivityStoriesBinding>() {

    val viewModel by viewModel<StoriesViewModel>()
    /**
     * Lazy, so it is first built in onCreate, when the view model's bus is available to the
     * delegates factory.
     */
    val adapter by lazy { DynamicAdapter(AppAdapterDelegatesFactory(viewModel.bus), null) }

    override fun createBinding(inflater: LayoutInflater) =
        ActivityStoriesBinding.inflate(inflater)

    override fun onBackPressed() {
        // Set before calling super so the result is in place before back handling continues.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.vpContainer.adapter = adapter
        binding.ciIndicators.setViewPager(binding.vpContainer)

        // Index 0 is required, so a missing bundle or entry throws here and creation fails; index
        // 1 may be absent and is then passed on as null.
        val explorePagerKey = intent.argument<String>(0)
            ?: throw NoSuchElementException("There is no argument with index 0")
        val preview = intent.argument<PublicPreview>(1)

        viewModel.errorLD.observe(this) { it.toast() }
        viewModel.storiesLD.observe(this) { items -> adapter.updateData(items, false) }
        viewModel.progressBarLD.observe(this) { visible -> binding.progress.root.isVisible = visible }
        // A null value shows no dialog; otherwise the texts come from remote config keys and each
        // button calls clear on deleteLD, the positive one after deleting the item.
        viewModel.deleteLD.observe(this) { item ->
            if(item != null) {
                showAlertDialog(
                    title = viewModel.remoteConfig.getString("delete_image_title"),
                    message = viewModel.remoteConfig.getString("delete_image_message"),
                    positiveText = viewModel.remoteConfig.getString("delete"),
                    negativeText = viewModel.remoteConfig.getString("cancel"),
                    onPositiveClick = {
                        viewModel.deleteStory(item)
                        viewModel.deleteLD.clear()
                    },
                    onNegativeClick = {
                        viewModel.deleteLD.clear()
                    }
                )
            }
        }
        // Routed through onBackPressed so closing sets the same RESULT_OK as a back press.
        viewModel.closeLD.observe(this, EventObserver { onBackPressed() })
        viewModel.nextLD.observe(this, EventObserver {
            // Advances one page from the current one, e.g. from page 2 to page 3.
            binding.vpContainer.currentItem = binding.vpContainer.currentItem + 1
        })

        viewModel.fetchStories(explorePagerKey, preview)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause so the indicator follows adapter changes only
        // while the activity is resumed.
        adapter.registerAdapterDataObserver(binding.ciIndicators.adapterDataObserver)
    }

    override fun onPause() {
        super.onPause()
        adapter.unregisterAdapterDataObserver(binding.ciIndicators.adapterDataObserver)
    }

    // Reads the positional argument stored as "argN" in the intent's argument bundle
    private inline fun <reified T : Any> Intent.argument(index: Int): T? {
        // Without the bundle under the intent key, every index yields null.
        val bundle = getBundleExtra("key".asIntentKey()) ?: return null
        val key = "arg$index"
        return when {
            // The first matching check picks the getter, so a type that is both Parcelable and
            // Serializable is read as Parcelable; an absent object entry gives null.
            T::class.isSubclassOf(Parcelable::class) -> bundle.getParcelable<Parcelable>(key.asBundleKey()) as T?
            T::class.isSubclassOf(Serializable::class) -> bundle.getSerializable(key.asBundleKey()) as T?
            T::class.isSubclassOf(CharSequence::class) -> bundle.getCharSequence(key.asBundleKey()) as T?
            else -> when (T::class) {
                Byte::class -> bundle.getByte(key.asBundleKey())
                Short::class -> bundle.getShort(key.asBundleKey())
                // Primitive getters return a default when the key is absent, so an Int with no
                // "arg2" gives 0 rather than null.
                Int::class -> bundle.getInt(key.asBundleKey())
                Long::class -> bundle.getLong(key.asBundleKey())
                Float::class -> bundle.getFloat(key.asBundleKey())
                Double::class -> bundle.getDouble(key.asBundleKey())
                Char::class -> bundle.getChar(key.asBundleKey())
                Boolean::class -> bundle.getBoolean(key.asBundleKey())
                String::class -> bundle.getString(key.asBundleKey())
                Serializable::class -> bundle.getSerializable(key.asBundleKey())
                else -> throw IllegalArgumentException("Incorrect argument type = " + T::class)
            } as T?
        }
    }
}
