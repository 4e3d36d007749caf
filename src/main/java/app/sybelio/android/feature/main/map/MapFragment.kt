/*
 * Shows the main map. It waits for the view's layout to learn its pixel size, then requests the
 * Google map, styles it and draws markers held by the shared MainViewModel. Observers registered
 * in onSubscribe redraw markers, move the camera and open the public check-in dialog, and the
 * map's camera-idle callback asks the view model for public check-ins around the visible area.
 * Observers can fire before onMapReady, so each method that touches map first checks that it is
 * initialized, and onMapReady replays the marker data. Four boolean flags, shared by the camera
 * methods, decide whether code may still move the camera.
 */
package app.sybelio.android.feature.main.map

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentMapBinding
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.handleMarkerClick
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.invalidate
import app.sybelio.android.utils.extensions.isPermissionGranted
import app.sybelio.android.utils.extensions.relativeTime
import app.sybelio.android.utils.extensions.toLatLng
import app.sybelio.android.utils.lib.EventObserver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import app.sybelio.android.utils.extensions.call
import app.sybelio.android.utils.extensions.clear
import app.sybelio.android.utils.extensions.moveCamera
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Serves as its own map-ready and marker-click callback, so markers can only be drawn after
 * onMapReady has assigned map.
 */
class MapFragment : BaseFragment<FragmentMapBinding>(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Obtained through Koin's sharedViewModel, so it is the activity-scoped instance rather than
     * one owned by this fragment.
     */
    private val parentViewModel: MainViewModel by sharedViewModel()

    /**
     * Assigned only in onMapReady; every use is guarded by ::map.isInitialized because LiveData
     * can emit earlier.
     */
    private lateinit var map: GoogleMap
    /**
     * Set once code has positioned the camera; while true, the second branch of moveCameraIfNeeded
     * runs only for a pending check-in.
     */
    private var isCameraSet = false
    /**
     * Holds the last non-null value of checkInLD; true lets moveCameraIfNeeded re-frame the camera
     * once, after which it is reset.
     */
    private var isCheckin = false
    /**
     * Set along with isCameraSet after a friend zoom or bounds fit; the bounds fit in
     * moveCameraIfNeeded runs only while one of the two is still false.
     */
    private var isFriendCameraSet = false

    // defines whether the camera was moved by the user manually
    // so we don't want to move it via code anymore
    private var isCameraMoved = false

    /**
     * Pixel size of the fragment's view, captured after layout and passed to moveCamera when
     * fitting bounds; both stay 0 until then.
     */
    private var width = 0
    private var height = 0

    override fun createBinding(layoutInflater: LayoutInflater) = FragmentMapBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentViewModel.logEvent(AnalyticsEvent.ShowOverviewScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle map initialization
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            width = view.width
            height = view.height
            val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mapFragment.getMapAsync(this)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so later layout passes do not request the map again.
                    v.removeOnLayoutChangeListener(this)
                    width = view.width
                    height = view.height
                    val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
                    mapFragment.getMapAsync(this@MapFragment)
                }
            })
        }

        // Handle SegmentedButton settings
        with(binding as FragmentMapBinding) {

            // Configure UI
            sbFriends.text = remoteConfig.getString("hide_public_checkins_map")
            sbEveryone.text = remoteConfig.getString("show_public_checkins_map")
            // The segmented control is shown only when remote config enables public check-ins.
            sbgCheckin.isVisible = remoteConfig.isPublicCheckinsActive

            sbgCheckin.setOnPositionChangedListener { position ->
                val checkInType = when (position) {
                    0 -> CheckInType.Private
                    1 -> CheckInType.Public
                    else -> CheckInType.Undefined
                }

                parentViewModel.setCheckInMapOptions(checkInType)
            }

            // zoom to the current user's location
            ivNavigation.setOnClickListener {
                parentViewModel.userZoomLD.call()
            }
        }
    }

    override fun onSubscribe() {
        super.onSubscribe()
        with(parentViewModel) {
            // A friend zoom requested before the map is ready is applied later from onMapReady.
            friendZoomLD.observe(viewLifecycleOwner) { forceZoomCameraIfNeeded() }
            // Both marker sources go through refreshMarkers, which reads the latest value of each
            // LiveData through its defaults rather than the emitted value.
            markersLD.observe(viewLifecycleOwner) { refreshMarkers() }
            publicCheckInMarkersLD.observe(viewLifecycleOwner) { refreshMarkers() }
            // A new location only moves the camera; markers are not redrawn.
            currentLocationLD.observe(viewLifecycleOwner) { moveCameraIfNeeded() }
            checkInLD.observe(viewLifecycleOwner) { checkIn ->
                if (checkIn != null) {
                    // Null values are ignored, so clearing checkInLD never resets this flag.
                    isCheckin = checkIn
                }
            }
            publicCheckInMapIsOnLD.observe(viewLifecycleOwner, this@MapFragment::updatePublicCheckInState)
            publicCheckInLD.observe(viewLifecycleOwner) { user ->
                if (user != null) {

                    val fullMessage = parentViewModel.run {
                        analytics.log(AnalyticsEvent.CheckinPublicTapAnnotation)

                        // Example: pushMessage "Hi" with a relative time of "yesterday" gives "Hi
                        // (yesterday)"; with no timestamp the message is just "Hi", and with no
                        // pushMessage the dialog message is empty.
                        if (user.pushMessage != null) {

                            // Append the relative time of the user's location update to the dialog message
                            val firstSeenDate = user.currentLocationTimestamp
                                ?.relativeTime(
                                    remoteConfig.getString("a_moment_ago"),
                                    remoteConfig.getString("date_today"),
                                    remoteConfig.getString("date_yesterday"),
                                    remoteConfig.getString("hours_ago"),
                                    remoteConfig.getString("days_ago")
                                )
                            if (firstSeenDate != null) "${user.pushMessage} ($firstSeenDate)" else user.pushMessage
                        } else {
                            ""
                        }
                    }

                    // Neutral sends cheers and positive sends a friend request; the negative
                    // button gets no handler here.
                    alertDialogBridge.showAlertDialog(
                        message = fullMessage,
                        title = parentViewModel.remoteConfig.getString("public_checkin_alert_title"),
                        neutralText = parentViewModel.remoteConfig.getString("friend_action_sheet_send_cheers"),
                        positiveText = parentViewModel.remoteConfig.getString("public_checkin_alert_cta"),
                        negativeText = parentViewModel.remoteConfig.getString("cancel"),
                        onNeutralClick = { parentViewModel.sendCheers(user) },
                        onPositiveClick = {
                            parentViewModel.analytics.log(AnalyticsEvent.CheckinPublicSendFriendRequest)
                            parentViewModel.sendFriendRequest(user)
                        }
                    )

                    // Cleared once the dialog is shown; the observer above skips null values.
                    parentViewModel.publicCheckInLD.clear()
                }
            }

            userZoomLD.observe(
                viewLifecycleOwner,
                EventObserver {
                    // Does nothing when no current location is known or the map is not ready yet.
                    currentLocationLD.value?.let {
                        if (::map.isInitialized) {
                            // Zoom level 16 is fixed. Setting all three flags stops later
                            // automatic moves: isCameraMoved blocks the bounds fit and the final
                            // re-centering, and isCameraSet blocks the second branch unless a
                            // check-in is pending.
                            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(it, 16f)))

                            isCameraSet = true
                            isCameraMoved = true
                            isFriendCameraSet = true
                        }
                    }
                }
            )
        }
    }

    /**
     * Public selects position 1; Private and Undefined both select 0.
     */
    private fun updatePublicCheckInState(checkInType: CheckInType) {
        val checkInPosition = when (checkInType) {
            CheckInType.Public -> 1
            else -> 0
        }

        val binding = binding as FragmentMapBinding

        // The control is moved only when it disagrees with the view model's value.
        if (checkInPosition != binding.sbgCheckin.position) {
            binding.sbgCheckin.setPosition(checkInPosition, false)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        with(googleMap) {
            // The toolbar and the built-in my-location button are turned off; ivNavigation
            // triggers the zoom to the user instead.
            uiSettings.isMapToolbarEnabled = false
            uiSettings.isMyLocationButtonEnabled = false
            setOnMarkerClickListener(this@MapFragment)
        }

        with(googleMap) {
            setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style))
            setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    isCameraMoved = true
                }
            }
            // Public check-ins are fetched around the camera's target, at the geohash precision
            // that fits the size of the area shown.
            setOnCameraIdleListener {
                if (remoteConfig.isPublicCheckinsActive) {
                    val bounds = projection.visibleRegion.latLngBounds
                    val width = FloatArray(1)
                    val height = FloatArray(1)
                    // distanceBetween writes meters into results[0]: width runs along the
                    // southwest latitude between the two longitudes, height along the southwest
                    // longitude between the two latitudes.
                    Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude, bounds.southwest.latitude, bounds.northeast.longitude, width)
                    Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.southwest.longitude, height)
                    parentViewModel.fetchPublicCheckIn(Precision.instanceByDistance(width[0].toDouble(), height[0].toDouble()), cameraPosition.target)
                }
            }
        }
        // Assigned after the listeners are set up, so the isInitialized guards elsewhere only pass
        // for a configured map.
        map = googleMap
        // Redraws markers that arrived before the map was ready, which refreshMarkers skipped while
        // map was unset.
        parentViewModel.markersLD.invalidate()

        // Applies a friend zoom that was requested before the map existed.
        forceZoomCameraIfNeeded()
    }

    override fun onMarkerClick(clickedMarker: Marker): Boolean {
        // Markers drawn by drawMarker carry their User as tag; markers with any other tag are
        // ignored.
        val clickedUser = clickedMarker.tag as? User

        clickedUser?.let { user ->
            parentViewModel.handleMarkerClick(user)
        }

        // Returning true consumes the click, so the map skips its default camera centering and
        // info window.
        return true
    }

    /**
     * Centers on the friend in friendZoomLD and sets both flags so the bounds fit in
     * moveCameraIfNeeded does not override it; the friend's marker is added on top of whatever
     * refreshMarkers drew. No-op when map is unset or the friend has no location.
     */
    private fun forceZoomCameraIfNeeded() {
        if (::map.isInitialized) {
            parentViewModel.friendZoomLD.value?.let { marker ->
                marker.user.currentLocation?.let {
                    moveCamera(map, it.toLatLng())

                    isCameraSet = true
                    isFriendCameraSet = true

                    drawMarker(marker)
                }
            }
        }
    }

    private fun moveCameraIfNeeded() {
        if (!::map.isInitialized) return

        val markers = parentViewModel.markersLD.value

        when {
            // Handle force zoom only on the first screen render;
            // isCameraSet flag is used for that matter
            (!isFriendCameraSet || !isCameraSet) && !isCameraMoved && markers?.isNotEmpty() == true && !markers.hasOnlyUser() -> {
                // Example: markers [current user, friend] on first render with no gesture; both
                // flags are false and the list has a non-user, so the camera fits all markers with
                // padding and both flags become true.
                moveCamera(
                    map,
                    markers.createBounds(),
                    width,
                    height,
                    requireContext().getDimen(R.dimen.map_marker_padding)
                )

                isCameraSet = true
                isFriendCameraSet = true
            }

            // Reached only when the first branch did not match, for instance when markers hold
            // only the current user or a check-in set isCheckin.
            !isCameraSet || isCheckin -> {
                // Handle camera move according to the checked in user
                if (markers?.isNotEmpty() == true && !markers.hasOnlyUser()) {
                    moveCamera(map, markers.createBounds(), width, height, requireContext().getDimen(R.dimen.map_marker_padding))

                    isCheckin = false
                    isCameraSet = true
                } else if (markers.hasOnlyUser() && markers != null) {
                    // A list holding only the current user centers on that user and clears
                    // checkInLD; an empty list also passes hasOnlyUser, but firstOrNull then
                    // yields nothing.
                    markers.firstOrNull()?.user?.currentLocation?.toLatLng()?.let {
                        moveCamera(map, it)

                        isCameraSet = true
                        isCheckin = false
                        parentViewModel.checkInLD.clear()
                    }
                }
            }
        }

        // Center map on current user's location if there is no additional markers being displayed
        if (markers?.isEmpty() != false && !isCameraMoved) {
            // Runs after the when whether or not a branch matched: with null or empty markers and
            // no gesture yet, the camera follows each new current location.
            parentViewModel.currentLocationLD.value?.let {
                moveCamera(map, it)
            }
        }
    }

    private fun refreshMarkers(
        markers: List<MapMarker>? = parentViewModel.markersLD.value,
        publicMarkers: List<MapMarker>? = parentViewModel.publicCheckInMarkersLD.value
    ) {
        if (::map.isInitialized) {
            // Every marker is removed and redrawn from both lists on each refresh.
            map.clear()

            val userPresent = markers.hasUser()
            // The built-in location dot is shown only when the current user has no marker of their
            // own and fine location permission is granted, which isMyLocationEnabled requires.
            map.isMyLocationEnabled = !userPresent && isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)

            markers?.let {
                if (it.isNotEmpty()) drawMarkers(it)
            }

            // Public check-in markers are drawn only while the map option is Public.
            if (parentViewModel.publicCheckInMapIsOnLD.value == CheckInType.Public) {
                publicMarkers?.let {
                    if (it.isNotEmpty()) drawMarkers(it)
                }
            }

            moveCameraIfNeeded()
        }
    }

    private fun drawMarkers(markers: List<MapMarker>) {
        markers.forEach { item ->
            drawMarker(item)
        }
    }

    private fun drawMarker(marker: MapMarker) {
        val location = marker.user.currentLocation

        // Users without a location get no marker.
        location?.let {
            val latLng = location.toLatLng()

            val icon = marker.bitmapDescriptor

            val mapMarker = map.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .title(null)
                    .snippet(null)
                    .icon(icon)
            )

            // The User is stored as the tag so onMarkerClick can read it back.
            mapMarker?.tag = marker.user
        }
    }

    private fun List<MapMarker>?.createBounds(): LatLngBounds {
        val builder = LatLngBounds.Builder()

        // Includes every marker that has a location.
        this?.filter { it.user.currentLocation != null }?.map { it.user.currentLocation }?.forEach {
            it?.let {
                builder.include(it.toLatLng())
            }
        }

        // When the current user has no marker, the device location is added so the viewer stays
        // inside the fitted bounds.
        if (!hasUser()) {
            parentViewModel.currentLocationLD.value?.let { builder.include(it) }
        }

        return builder.build()
    }

    /**
     * A null list counts as not containing the current user.
     */
    private fun List<MapMarker>?.hasUser(): Boolean = this?.any { it.user.isCurrentUser } ?: false

    /**
     * A null list returns false, but an empty list returns true because all() holds for no
     * elements.
     */
    private fun List<MapMarker>?.hasOnlyUser(): Boolean = this?.all { it.user.isCurrentUser } ?: false
}
