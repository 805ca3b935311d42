/*
 * Shows a form for adding a new address, or editing an existing one, at a location passed in the
 * launching intent. A map pinned to that location sits above the form. configureView reads the
 * extras and subscribes to AddressViewModel state. It then sends the location to the view model,
 * sets up the map and wires the listeners. Every text change, tag tap and checkbox toggle becomes
 * a view-model event. The observed state then sets field errors and the proceed button, and
 * finishes the screen with RESULT_OK on a successful save.
 */
package com.garvatro.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garvatro.R
import com.garvatro.common.extension.hideProgress
import com.garvatro.common.extension.showProgress
import com.garvatro.common.extension.showSnackBar
import com.garvatro.dialog.ProgressDialog
import com.garvatro.model.AddressModel
import com.garvatro.viewmodel.AddressViewModel
import com.garvatro.viewmodel.AddressViewModel.Event.AreaFieldChanged
import com.garvatro.viewmodel.AddressViewModel.Event.BuildingFieldChanged
import com.garvatro.viewmodel.AddressViewModel.Event.CityFieldChanged
import com.garvatro.viewmodel.AddressViewModel.Event.DefaultFieldChanged
import com.garvatro.viewmodel.AddressViewModel.Event.FloorFieldChanged
import com.garvatro.viewmodel.AddressViewModel.Event.TagsFieldChanged
import com.garvatro.viewmodel.AddressViewModel.Event.UserAddressDetails
import com.garvatro.viewmodel.AddressViewModel.State.AddressErrorData
import com.garvatro.viewmodel.AddressViewModel.State.AddressSuccessData
import com.garvatro.viewmodel.AddressViewModel.State.AreaFieldValid
import com.garvatro.viewmodel.AddressViewModel.State.BuildingFieldValid
import com.garvatro.viewmodel.AddressViewModel.State.CityFieldValid
import com.garvatro.viewmodel.AddressViewModel.State.FloorFieldValid
import com.garvatro.viewmodel.AddressViewModel.State.GetAddressDetails
import com.garvatro.viewmodel.AddressViewModel.State.NextButtonEnabled
import com.garvatro.viewmodel.AddressViewModel.State.TagsFieldValid
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class AddNewAddressActivity : AppCompatActivity() {

    /**
     * Read from the "location" extra; it both seeds the view model's address lookup and places the
     * map camera and pin.
     */
    private var location: Location? = null
    private var map: GoogleMap? = null
    /**
     * Non-null only in edit mode; its presence decides the prefill step and whether proceed sends
     * EditAddress or AddUserAddress.
     */
    private var addressModel: AddressModel? = null
    private var isFromList: Boolean = false
    private var progressDialog: ProgressDialog? = null
    /**
     * ViewModelProviders.of(this) scopes the view model to this activity, so the form state it
     * holds survives configuration changes.
     */
    internal val viewModel: AddressViewModel by lazy {
        ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_add_address)
        configureView(savedInstanceState)
    }

    private fun configureView(savedInstanceState: Bundle?) {
        val extras = intent.extras
        if (extras != null) {
            location = extras.getParcelable("location")
            isFromList = extras.getBoolean("isFromList")
            // When isEdit is true, the "AddressModel" extra must hold an AddressModel, since the
            // non-null cast fails otherwise.
            val isEdit = extras.getBoolean("isEdit")
            if (isEdit) {
                findViewById<TextView>(R.id.textViewAddAddress).text = "Edit Address"
                addressModel = extras.getSerializable("AddressModel") as AddressModel
            }
        }
        // This activity must be opened with a "location" extra, because the `location!!` below
        // throws without one.
        bindViewModel()
        viewModel.onEventReceived(UserAddressDetails(location!!))
        configureMapView(savedInstanceState)
        configureViewEvent()
        // After the text and checkbox listeners, so the prefilled building, apartment and default
        // values reach the view model like typed input.
        if (addressModel != null) setAddressData()
    }

    /**
     * Prefills only building and apartment; city and area arrive later through the
     * GetAddressDetails state derived from the location.
     */
    private fun setAddressData() {
        findViewById<TextInputEditText>(R.id.editTextBuilding)
                .setText(addressModel?.uApartmentBuildingName)
        findViewById<TextInputEditText>(R.id.editTextApartment)
                .setText(addressModel?.uFlatOfficeNo)

        // A value such as "yes" ticks the box and fires the change listener with "Yes"; any other
        // value, null included, leaves it unchecked and sends nothing.
        if (addressModel?.isDefault.equals("Yes", ignoreCase = true)) {
            findViewById<CheckBox>(R.id.chPrimaryAddress).isChecked = true
        }

        // Tags match case-insensitively, so "home" selects Home; any other value, including null,
        // falls through to Other.
        if (addressModel?.uTags.equals("Home", ignoreCase = true)) {
            configureTag(findViewById(R.id.textViewHome))
        } else if (addressModel?.uTags.equals("Work", ignoreCase = true)) {
            configureTag(findViewById(R.id.textViewWork))
        } else {
            configureTag(findViewById(R.id.texViewOther))
        }
    }

    private fun configureViewEvent() {

        findViewById<TextView>(R.id.textViewHome).setOnClickListener {
            configureTag(findViewById(R.id.textViewHome))
        }

        findViewById<TextView>(R.id.textViewWork).setOnClickListener {
            configureTag(findViewById(R.id.textViewWork))
        }

        findViewById<TextView>(R.id.texViewOther).setOnClickListener {
            configureTag(findViewById(R.id.texViewOther))
        }

        // Each listener forwards the field's full current text, so the view model always holds the
        // latest value rather than a diff.
        findViewById<TextInputEditText>(R.id.editTextCity).doAfterTextChanged {
            viewModel.onEventReceived(CityFieldChanged(it.toString()))
        }

        findViewById<TextInputEditText>(R.id.editTextArea).doAfterTextChanged {
            viewModel.onEventReceived(AreaFieldChanged(it.toString()))
        }

        findViewById<TextInputEditText>(R.id.editTextBuilding).doAfterTextChanged {
            viewModel.onEventReceived(BuildingFieldChanged(it.toString()))
        }

        findViewById<TextInputEditText>(R.id.editTextApartment).doAfterTextChanged {
            viewModel.onEventReceived(FloorFieldChanged(it.toString()))
        }

        // The progress dialog shown here is hidden only when AddressSuccessData or
        // AddressErrorData arrives, so every save path must end in one of them.
        findViewById<TextView>(R.id.textViewProceed).setOnClickListener {
            showProgress()
            // For example, editing an address whose uAddressID is 42 sends EditAddress(42); with
            // no addressModel it sends AddUserAddress.
            viewModel.onEventReceived(addressModel?.let { AddressViewModel.Event.EditAddress(it.uAddressID) } ?: AddressViewModel.Event.AddUserAddress)
        }

        // Maps the checkbox to the same "Yes"/"No" strings that setAddressData reads back from
        // isDefault.
        findViewById<CheckBox>(R.id.chPrimaryAddress).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.onEventReceived(DefaultFieldChanged("Yes"))
            } else {
                viewModel.onEventReceived(DefaultFieldChanged("No"))
            }
        }
    }

    /**
     * Clears all three tags before selecting one, so at most one is ever selected. The tag sent is
     * the view's displayed text, so the label strings are the stored tag values.
     */
    private fun configureTag(textView: TextView) {
        findViewById<TextView>(R.id.textViewHome).isSelected = false
        findViewById<TextView>(R.id.textViewWork).isSelected = false
        findViewById<TextView>(R.id.texViewOther).isSelected = false
        textView.isSelected = true
        viewModel.onEventReceived(TagsFieldChanged(textView.text.toString()))
    }

    /**
     * MapView needs its host's lifecycle calls forwarded; onCreate is passed the saved state here
     * so the map can restore itself.
     */
    private fun configureMapView(savedInstanceState: Bundle?) {
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        findViewById<MapView>(R.id.mapView).getMapAsync { googleMap ->
            map = googleMap
            googleMap?.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this,
                    R.raw.dark_map
                )
            )
            // Resumes the MapView from inside the map-ready callback; the activity's own onResume
            // does not do this.
            findViewById<MapView>(R.id.mapView).onResume()

            // Zoom 18 frames a street-level view. Both the camera and the marker below read the
            // location again with !!, so it must still be non-null when the map loads.
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location?.latitude!!,
                    location?.longitude!!
                ), 18f
            )

            // Marker icons need a BitmapDescriptor, so the pin drawable is drawn into a bitmap
            // first.
            val circleDrawable = resources.getDrawable(R.drawable.ic_map_pin)
            val markerIcon = getMarkerIconFromDrawable(circleDrawable)
            map?.addMarker(
                MarkerOptions().position(
                    LatLng(
                        location?.latitude!!,
                        location?.longitude!!
                    )
                ).icon(markerIcon)
            )
            map?.animateCamera(cameraUpdate)
        }
    }

    /**
     * Rasterises the drawable at its intrinsic size. The drawable must report a positive width and
     * height, because createBitmap rejects zero or negative dimensions.
     */
    private fun getMarkerIconFromDrawable(drawable: Drawable): BitmapDescriptor {
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun bindViewModel() {
        // LiveData delivers only once the activity is started, which is after onCreate has
        // registered the text listeners.
        viewModel.state.observe(this, Observer {
            when (it) {
                is GetAddressDetails -> {
                    findViewById<TextInputEditText>(R.id.editTextCity).setText(it.city)
                    findViewById<TextInputEditText>(R.id.editTextArea).setText(it.locality)
                }
                is CityFieldValid -> {
                    if (!it.valid) {
                        findViewById<TextInputLayout>(R.id.textInputCity).error = "Enter your city"
                    } else {
                        // Disabling the error as well as clearing it removes the space
                        // TextInputLayout reserves for the message.
                        findViewById<TextInputLayout>(R.id.textInputCity).isErrorEnabled = false
                        findViewById<TextInputLayout>(R.id.textInputCity).error = null
                    }
                }
                is AreaFieldValid -> {
                    if (!it.valid) {
                        findViewById<TextInputLayout>(R.id.textInputArea).error = "Enter your area"
                    } else {
                        findViewById<TextInputLayout>(R.id.textInputArea).isErrorEnabled = false
                        findViewById<TextInputLayout>(R.id.textInputArea).error = null
                    }
                }
                is BuildingFieldValid -> {
                    if (!it.valid) {
                        findViewById<TextInputLayout>(R.id.textInputBuilding).error =
                                "Enter your building name"
                    } else {
                        findViewById<TextInputLayout>(R.id.textInputBuilding).isErrorEnabled = false
                        findViewById<TextInputLayout>(R.id.textInputBuilding).error = null
                    }
                }
                is FloorFieldValid -> {
                    if (!it.valid) {
                        findViewById<TextInputLayout>(R.id.textInputApartment).error =
                                "Enter your villa/apartment/floor no"
                    } else {
                        findViewById<TextInputLayout>(R.id.textInputApartment).isErrorEnabled =
                                false
                        findViewById<TextInputLayout>(R.id.textInputApartment).error = null
                    }
                }
                is TagsFieldValid -> {
                    // A missing tag has no field to mark, so it is reported with a snackbar on the
                    // root layout instead.
                    if (!it.valid) {
                        showSnackBar(
                            findViewById<ConstraintLayout>(R.id.constrainView),
                            "Please select one of the tag"
                        )
                    }
                }
                is NextButtonEnabled -> {
                    // The view model alone decides when proceed is tappable, presumably once its
                    // validations pass.
                    findViewById<TextView>(R.id.textViewProceed).isEnabled = it.enable
                }
                is AddressSuccessData -> {
                    hideProgress(this)
                    showSnackBar(findViewById<ConstraintLayout>(R.id.constrainView), it.model)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is AddressErrorData -> {
                    hideProgress(this)
                    showSnackBar(findViewById<ConstraintLayout>(R.id.constrainView), it.errorMessage)
                }
                else -> {}
            }
        })
    }
}
