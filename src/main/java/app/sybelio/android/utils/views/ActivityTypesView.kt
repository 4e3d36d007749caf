/*
 * Shows activity types in a horizontal, snapping, center-zoomed carousel with a label for the
 * snapped type, plus check-in visibility, friend-tag and ghost-mode controls. The host supplies
 * items through updateActivityTypeItems and reacts through the listener properties, while
 * onFindActivityCallback maps a snapped view's tag back to its item. Item clicks arrive on the
 * EventBus and are collected in a coroutine that runs between attach and detach. A click becomes a
 * check-in only when the clicked type lies inside the bounds of viewMenuScope, and then further
 * check-ins are held off for a second.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.sybelio.android.R
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ViewActivityTypesBinding
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.views.recycler_view.CenterZoomLayoutManager
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.clicks
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class ActivityTypesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CoroutineScope {

    var onCheckInVisibilityListener: (() -> Unit)? = null
    var onCheckInTagsListener: (() -> Unit)? = null
    var onEditActivityTypeListener: ((ActivityTypeItem.Data) -> Unit)? = null
    /**
     * Resolves the type id read from the snapped view's tag to its item; while this is null, the
     * label stays empty and edit clicks do nothing.
     */
    var onFindActivityCallback: ((typeId: Long) -> ActivityTypeItem.Data?)? = null
    var onCheckInListener: ((ActivityType) -> Unit)? = null
    var onCheckInGhostModeListener: ((Boolean) -> Unit)? = null

    /**
     * Must run before the binding property below, since initializers run in declaration order and
     * binding looks up the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_activity_types, this)
    }

    private val binding = ViewActivityTypesBinding.bind(this)
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)
    private val bus by lazy { EventBus() }
    private val zoomLayoutManager = CenterZoomLayoutManager(context)
    private val snapHelper: SnapHelper = LinearSnapHelper()
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            invalidateActivityText()
        }
    }
    /**
     * Built on first access, which is when onFinishInflate assigns it to the RecyclerView.
     */
    private val adapter by lazy { DynamicAdapter(AppAdapterDelegatesFactory(bus), null) }

    var sharingGroupsTitle: String = ""
        set(value) {
            field = value
            changeCheckInVisibility()
        }
    var sharingFriendsTitle: String = ""
        set(value) {
            field = value
            changeCheckInTags()
        }
    var ghostModeIsOn: Boolean = false
        set(value) {
            field = value
            changeGhostModeIsOn()
        }

    /**
     * SupervisorJob keeps one failing child from cancelling the others, and the handler logs any
     * uncaught failure to Crashlytics and Timber.
     */
    private val job: Job = SupervisorJob()
    private val exceptionHandler = CoroutineExceptionHandler { _, t ->
        Firebase.crashlytics.recordException(t)
        Timber.e(t.stackTraceToString())
    }

    /**
     * The Main dispatcher lets the click collector touch views directly.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job + exceptionHandler

    // Blocks further check-ins until the delayed reset runs
    private var skip = false

    init {
        zoomLayoutManager.orientation = RecyclerView.HORIZONTAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        launch {
            bus
                .clicks<Clicks.ActivityType>()
                .map { it.item }
                .filterIsInstance<ActivityTypeItem.Data>()
                .map { it.activityType }
                .collect {
                    // Example: with viewMenuScope at left 100 and right 300, the layout manager
                    // checks the clicked type against that span; a click outside it is dropped
                    // without setting skip.
                    if (isActive && !skip) {
                        val scopeCoordinates = binding.viewMenuScope.run { left to right }
                        if (zoomLayoutManager.isActivityInScope(it.id, scopeCoordinates)) {
                            onCheckInListener?.invoke(it)
                            skip = true
                            // The reset is posted on this view, so it runs on the main thread
                            // after 1000 ms.
                            postDelayed({ skip = false }, 1000)
                        }
                    }
                }
        }
    }

    override fun onDetachedFromWindow() {
        // Only the children are cancelled, so the job stays active and onAttachedToWindow can
        // launch a new collector after the view is attached again.
        coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding.rvMenuActivityTypes.addOnScrollListener(onScrollListener)
        binding.tvMenuActivityType.setOnClickListener {
            findActiveActivityTypeItem()?.let { onEditActivityTypeListener?.invoke(it) }
        }
        binding.rvMenuActivityTypes.adapter = adapter
        binding.rvMenuActivityTypes.layoutManager = zoomLayoutManager
        binding.clCheckInVisibility.setOnClickListener { onCheckInVisibilityListener?.invoke() }
        binding.clCheckInTags.setOnClickListener { onCheckInTagsListener?.invoke() }

        binding.tvCheckInVisibilityTitle.text = remoteConfig.getString("checkin_visibility_cta")
        binding.tvCheckInTagsTitle.text = remoteConfig.getString("tag_friends")
        binding.tvCheckInGhostModeTitle.text = remoteConfig.getString("ghost_mode_toggle_title")
        binding.tvCheckInGhostModeDescription.text = remoteConfig.getString("ghost_mode_toggle_subtitle")

        binding.smGhostMode.setOnCheckedChangeListener { view, isChecked ->
            if (view.isPressed) {
                onCheckInGhostModeListener?.invoke(isChecked)
            }
        }

        // Applies titles that may have been set before inflation finished.
        changeCheckInVisibility()
        changeCheckInTags()
    }

    fun updateActivityTypeItems(activityTypeItems: List<ListItem>) {
        // True when the adapter held no items before this update, which is the case on the first
        // call.
        val needInitialSetup = adapter.items.isEmpty()
        adapter.updateData(activityTypeItems, false)
        if (needInitialSetup) {
            // Posted so it runs after the new items are laid out; the snap helper is attached only
            // here, so snapping starts once a first non-empty list is shown.
            binding.rvMenuActivityTypes.post {
                zoomLayoutManager.scrollToPosition(0)
                snapHelper.attachToRecyclerView(binding.rvMenuActivityTypes)
            }
        } else {
            // Refreshes the label, since the snapped position may now hold different data.
            invalidateActivityText()
        }
    }

    private fun changeCheckInTags() {
        binding.tvCheckInTagsDescription.visibility = if (sharingFriendsTitle.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.tvCheckInTagsDescription.text = sharingFriendsTitle
    }

    private fun changeCheckInVisibility() {
        binding.tvCheckInVisibilityDescription.text = sharingGroupsTitle
    }

    private fun changeGhostModeIsOn() {
        binding.smGhostMode.isChecked = ghostModeIsOn
    }

    /**
     * The default is evaluated on each call, so scroll callbacks always read the currently snapped
     * item.
     */
    private fun invalidateActivityText(item: ActivityTypeItem.Data? = findActiveActivityTypeItem()) {
        binding.tvMenuActivityType.text = item?.activityType?.name
    }

    fun findActiveActivityTypeItem(): ActivityTypeItem.Data? {
        // Returns null when no view is snapped, the view has no tag, or no callback is set; a tag
        // that is not a Long throws when cast.
        return snapHelper.findSnapView(zoomLayoutManager)?.tag?.let { onFindActivityCallback?.invoke(it as Long) }
    }

    companion object {
        private const val SKIP_DELAY = 1000L
    }
}
