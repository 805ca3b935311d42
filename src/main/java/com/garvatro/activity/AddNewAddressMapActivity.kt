/*
 * Lets the user choose a point on a map, by GPS fix, Places autocomplete or panning, and hands it
 * to AddNewAddressActivity. onCreate reads the intent flags first, because the map-ready callback
 * uses isEdit and addressModel to centre on a saved address. Each time the camera settles, its
 * centre becomes selectedLocation and is sent to AddressViewModel. The view model's
 * CurrentLocation state then fills the address label and swaps the search controls for Proceed.
 * selectedLocation is written by the edit path, GPS updates, picker results and camera idle, so
 * whichever ran last wins.
 */
package com.garvatro.activity

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garvatro.R
import com.garvatro.common.extension.isLocationPermissionGranted
import com.garvatro.common.extension.requestLocationPermission
import com.garvatro.model.AddressModel
import com.garvatro.utils.LocationManager
import com.garvatro.viewmodel.AddressViewModel
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import kotlinx.android.synthetic.main.fragment_add_address_map.*

class AddNewAddressMapActivity : AppCompatActivity(), LocationManager.Listener {

    // Assigned only when the user taps the current-location text; each tap builds a new instance
    // and registers it as a lifecycle observer.
    private lateinit var locationManager: LocationManager

    // Null until onMapReady runs; every use goes through a safe call, so earlier calls do nothing.
    private var map: GoogleMap? = null

    private var onCameraIdleListener: GoogleMap.OnCameraIdleListener? = null

    private var selectedLocation: Location? = null

    // Set after an autocomplete pick so that later GPS fixes do not move the camera away from the
    // chosen place; the Change button clears it.
    private var isPlacePicker: Boolean = false
    // Gates the address label: a CurrentLocation state that arrives while this is false only sets
    // it to true and shows nothing.
    private var isFirstTime: Boolean = false
    private var isFromList = false
    private var isEdit = false
    private var addressModel: AddressModel? = null

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }

    private val REQUEST_CODE_LOCATION_PERMISSION = 1001
    private val AUTOCOMPLETE_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_add_address_map)
        configureViewEvent(savedInstanceState)
    }

    private fun configureViewEvent(savedInstanceState: Bundle?) {

        if (intent.extras != null) {
            // getBoolean returns false for a missing key, so a launch with extras but no flags
            // behaves as a new, non-list address.
            isEdit = intent.extras?.getBoolean("isEdit")!!;
            isFromList = intent.extras?.getBoolean("isFromList")!!;
            if(isEdit)
            {
                // When editing, the model is expected here, because onMapReady reads its
                // coordinates and Proceed forwards it.
                addressModel = intent.extras?.getSerializable("AddressModel") as AddressModel

            }
        }


        configureMapView(savedInstanceState)
        configureCameraIdleListener()

        // Initialize the SDK
        Places.initialize(this, "YOUR_PLACES_API_KEY")

        bindViewModel()

        // Permission is checked on each tap, not at start-up, so no GPS is used unless asked for.
        textViewCurrentLocation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                locationManager = LocationManager(this@AddNewAddressMapActivity, this@AddNewAddressMapActivity)
                lifecycle.addObserver(locationManager)
                configureCurrentLocation()
            }
        })

        // Returns the screen to search mode and re-enables GPS camera moves.
        textViewChange.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                textViewAddress.visibility = View.GONE
                textViewChange.visibility = View.GONE
                textViewCurrentLocation.visibility = View.VISIBLE
                textViewOR.visibility = View.VISIBLE
                llSearch.visibility = View.VISIBLE
                textViewProceed.visibility = View.GONE
                isPlacePicker = false
            }
        })

        editTextSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPlacePicker()
            }
        })

        textViewProceed.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The location sent is the map's last centre: the GPS fix, picked place, panned
                // point or edited address. It may be null if none of these has happened yet.
                startActivityForResult(Intent(this@AddNewAddressMapActivity, AddNewAddressActivity::class.java)
                    .putExtra("location", selectedLocation)
                    .putExtra("AddressModel", addressModel)
                    .putExtra("isFromList", isFromList)
                    .putExtra("isEdit", isEdit),
                    1002)
            }
        })
    }

    // The result comes back in onActivityResult under AUTOCOMPLETE_REQUEST_CODE; LAT_LNG must be
    // among the fields because that handler reads place.latLng.
    private fun showPlacePicker() {
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        val fields = listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.ADDRESS,
            Place.Field.LAT_LNG,
            Place.Field.ADDRESS_COMPONENTS)

        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
            .build(this)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    private fun configureMapView(savedInstanceState: Bundle?) {
        // MapView needs each activity lifecycle call forwarded to it; the overrides at the end of
        // the class carry the rest.
        mapView.onCreate(savedInstanceState)

        mapView.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap?) {
                map = googleMap
                map?.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        this@AddNewAddressMapActivity, R.raw.dark_map
                    )
                )
                // When editing, move the camera to the saved address
                if(isEdit) {
                    val currentLocation = Location("")
                    // The saved coordinates are strings parsed to Double, e.g. "12.5" becomes
                    // 12.5; zoom 18 is close street level.
                    currentLocation.latitude = addressModel?.uLat?.toDouble()!!
                    currentLocation.longitude = addressModel?.uLong?.toDouble()!!
                    val update: CameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            currentLocation.latitude,
                            currentLocation.longitude
                        ), 18f
                    )
                    map?.animateCamera(update)
                    selectedLocation = currentLocation
                }

                // Also resumed here, as well as in onResume.
                mapView.onResume()
                // configureCameraIdleListener must already have built this listener. Otherwise
                // null is installed and panning sends no events.
                map?.setOnCameraIdleListener(onCameraIdleListener)
            }
        })
    }

    private fun configureCameraIdleListener() {
        onCameraIdleListener = object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                // Clears any drawn markers or shapes before the new centre is recorded.
                map?.clear()
                // target is the point at the centre of the screen, so the chosen location is
                // whatever sits under the centre after a pan or an animation.
                val location = map?.getCameraPosition()?.target
                var selectedLocation = Location("")
                selectedLocation.latitude = location?.latitude!!
                selectedLocation.longitude = location?.longitude!!
                this@AddNewAddressMapActivity.selectedLocation = selectedLocation
                // Every settle, including those that end camera animations started elsewhere in
                // this class, asks the view model for the address of the new centre.
                viewModel.onEventReceived(
                    AddressViewModel.Event.InitialLocationReceived(
                        selectedLocation
                    )
                )
            }
        }
    }

    // requestLocationPermission is called in both branches with an empty callback, so this method
    // itself starts updates only when permission was already granted.
    private fun configureCurrentLocation() {
        if (isLocationPermissionGranted()) {
            locationManager.requestLocationUpdates()
        }

        requestLocationPermission(REQUEST_CODE_LOCATION_PERMISSION) {
        }
    }

    // Camera idle follows the animation below and reports the same point to the view model, which
    // is how a GPS fix gets its address.
    override fun onLocationUpdated(location: Location) {
        if (!isPlacePicker) {
            map?.clear()
            val update: CameraUpdate = CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location.latitude,
                    location.longitude
                ), 18f
            )
            map?.animateCamera(update)
            selectedLocation = location
            // Shows the blue current-position dot once a fix has arrived.
            map?.isMyLocationEnabled = true;
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val place = Autocomplete.getPlaceFromIntent(data!!)
                val latLng = place.latLng
                // Stops later GPS fixes from overriding the picked place.
                isPlacePicker = true
                val update: CameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 18f)

                map?.animateCamera(update)

                    val location = Location("")
                    location.latitude = latLng?.latitude!!
                    location.longitude = latLng?.longitude!!
                    selectedLocation = location

                // Set to true so the next CurrentLocation state shows its address at once instead
                // of being swallowed by the first-time check.
                isFirstTime = true
                viewModel.onEventReceived(
                    AddressViewModel.Event.InitialLocationReceived(
                        location
                    )
                )
            }

        }else if (requestCode == 1002) {
            // Only a successful save in AddNewAddressActivity closes this screen, passing
            // RESULT_OK up to its caller; a cancel leaves the map open.
            if (resultCode == Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_OK)
                this.finish()
            }
        }
    }

    // Denial needs no handling here; the screen stays usable through search and panning.
    override fun isPermissionDenied(isPermission: Boolean) {
    }

    private fun bindViewModel() {
        // Observed with this activity as owner, so states are delivered only while it is started
        // and the observer is removed on destroy.
        viewModel.state.observe(this, object : Observer<Any?> {
            override fun onChanged(state: Any?) {
                if (state is AddressViewModel.State.CurrentLocation) {
                    // Example: the map's first settle after launch sends a location, its state
                    // only flips this flag; a later pan sends another, and that state shows
                    // "title, detail" and the Proceed button.
                    if (isFirstTime) {
                        textViewAddress.visibility = View.VISIBLE
                        textViewChange.visibility = View.VISIBLE
                        textViewCurrentLocation.visibility = View.GONE
                        textViewOR.visibility = View.GONE
                        llSearch.visibility = View.GONE
                        textViewProceed.visibility = View.VISIBLE
                        textViewAddress.text = "${state.title}, ${state.detail}"
                    }else{
                        isFirstTime = true
                    }
                }
            }
        })
    }

    // The lines from here down forward the activity's lifecycle calls to the MapView, which needs
    // them.
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        if (mapView != null) {
            mapView?.onDestroy()
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }
}
