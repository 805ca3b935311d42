/*
 * Screen for entering or editing a delivery address around a location passed in the fragment
 * arguments. It centres a map on that location with a custom pin. It turns each form edit, tag
 * pick and checkbox change into an event on an activity-scoped AddressViewModel. It renders the
 * view model's states as field errors, snackbars, the proceed button's enabled flag and back-stack
 * navigation. The view model observer is bound before the first event is sent, and the map is
 * configured before input listeners are attached.
 */
package com.garvatro.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garvatro.R
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.showSnackBar
import com.garvatro.database.AddressDatabase
import com.garvatro.dialog.ProgressDialog
import com.garvatro.viewmodel.AddressViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class AddAddressFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so every fragment in that activity asking for AddressViewModel
     * gets this same instance. It is resolved lazily on first use, when the fragment must already
     * be attached or activity!! throws.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(AddressViewModel::class.java)
    }
    private var addressDB: AddressDatabase? = null
    /**
     * Read once from the arguments and used for both the initial view model event and the map's
     * camera and marker.
     */
    private var location: Location? = null
    /**
     * Stays null until the asynchronous getMapAsync callback runs.
     */
    private var map: GoogleMap? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Chooses which destination SuccessData pops back to.
     */
    private var isFromList: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addressDB = AddressDatabase.getDatabase(requireContext())
        this.location = arguments?.getParcelable("location")
        // The !! means a missing arguments bundle throws here. A bundle without the key yields
        // false.
        this.isFromList = arguments?.getBoolean("isFromList")!!
        val isEdit = arguments?.getBoolean("isEdit")!!
        // Edit mode only changes the heading text; the rest of the flow is the same as adding.
        if (isEdit) {
            requireView().findViewById<TextView>(R.id.textViewAddAddress).text = "Edit Address"
        }
        // The observer is registered before any event is sent, so the state produced by the
        // following event is rendered.
        bindViewModel()
        // A "location" parcelable argument is required; without it this throws.
        viewModel.onEventReceived(AddressViewModel.Event.UserAddressDetails(location!!))

        // The saved state is handed to MapView.onCreate, which the Maps API needs before
        // getMapAsync.
        configureMapView(savedInstanceState)
        configureViewEvent()
    }

    override fun layoutResourceId(): Int = R.layout.fragment_add_address

    override fun onResume() {
        super.onResume()
        // MapView requires its host to forward lifecycle calls, so resume, pause and destroy are
        // passed on here.
        requireView().findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        requireView().findViewById<MapView>(R.id.mapView).onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        requireView().findViewById<MapView>(R.id.mapView).onDestroy()
        super.onDestroyView()
    }

    /**
     * All listeners only report raw values to the view model; validation happens there and returns
     * as the *FieldValid states handled in bindViewModel.
     */
    private fun configureViewEvent() {
        requireView().findViewById<TextView>(R.id.textViewHome).setOnClickListener {
            configureTag(requireView().findViewById(R.id.textViewHome))
        }

        requireView().findViewById<TextView>(R.id.textViewWork).setOnClickListener {
            configureTag(requireView().findViewById(R.id.textViewWork))
        }

        requireView().findViewById<TextView>(R.id.texViewOther).setOnClickListener {
            configureTag(requireView().findViewById(R.id.texViewOther))
        }

        // doAfterTextChanged also fires for programmatic setText, so the city and area filled from
        // GetAddressDetails are reported back as changes too.
        requireView().findViewById<TextInputEditText>(R.id.editTextCity).doAfterTextChanged {
            viewModel.onEventReceived(AddressViewModel.Event.CityFieldChanged(it.toString()))
        }

        requireView().findViewById<TextInputEditText>(R.id.editTextArea).doAfterTextChanged {
            viewModel.onEventReceived(AddressViewModel.Event.AreaFieldChanged(it.toString()))
        }

        requireView().findViewById<TextInputEditText>(R.id.editTextBuilding).doAfterTextChanged {
            viewModel.onEventReceived(AddressViewModel.Event.BuildingFieldChanged(it.toString()))
        }

        requireView().findViewById<TextInputEditText>(R.id.editTextApartment).doAfterTextChanged {
            viewModel.onEventReceived(AddressViewModel.Event.FloorFieldChanged(it.toString()))
        }

        // The dialog is shown before the add request and closed only by the AddressSuccessData or
        // AddressErrorData states.
        requireView().findViewById<TextView>(R.id.textViewProceed).setOnClickListener {
            showProgress()
            viewModel.onEventReceived(AddressViewModel.Event.AddUserAddress)
        }

        // The checked state is passed as the strings "Yes" and "No", not as a boolean.
        requireView().findViewById<CheckBox>(R.id.chPrimaryAddress).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewModel.onEventReceived(AddressViewModel.Event.DefaultFieldChanged("Yes"))
            } else {
                viewModel.onEventReceived(AddressViewModel.Event.DefaultFieldChanged("No"))
            }
        }
    }

    /**
     * Keeps exactly one of the three tag views selected by clearing all, then selecting the tapped
     * one. The tag value sent is the view's visible text, so changing a label's text changes the
     * value the view model receives.
     */
    private fun configureTag(textView: TextView) {
        requireView().findViewById<TextView>(R.id.textViewHome).isSelected = false
        requireView().findViewById<TextView>(R.id.textViewWork).isSelected = false
        requireView().findViewById<TextView>(R.id.texViewOther).isSelected = false
        textView.isSelected = true
        viewModel.onEventReceived(AddressViewModel.Event.TagsFieldChanged(textView.text.toString()))
    }

    private fun configureMapView(savedInstanceState: Bundle?) {
        requireView().findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        // Runs later on the main thread once the map is ready. Location is read here again, so it
        // must still be non-null then.
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(OnMapReadyCallback {
            map = it
            it?.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    requireContext(),
                    R.raw.dark_map
                )
            )
            // The map view is resumed again once the map is ready.
            requireView().findViewById<MapView>(R.id.mapView).onResume()
            val latLng =
                CameraUpdateFactory.newLatLngZoom(LatLng(location!!.latitude, location!!.longitude), 18f)
            val drawable = resources.getDrawable(R.drawable.ic_map_pin)
            val markerIcon = getMarkerIconFromDrawable(drawable)
            // The marker and the camera target use the same coordinates, so the pin lands at the
            // centre of the zoom-18 view.
            map?.addMarker(MarkerOptions().position(LatLng(location!!.latitude, location!!.longitude)).icon(markerIcon))
            map?.animateCamera(latLng)
        })
    }

    // Renders the drawable into a bitmap so it can be used as a marker icon.
    private fun getMarkerIconFromDrawable(drawable: Drawable): BitmapDescriptor {
        val canvas = Canvas()
        // The bitmap takes the drawable's intrinsic size. Bitmap.createBitmap throws for a width
        // or height of zero or less, which some drawables report when they have no intrinsic size.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)
        // Drawables start with empty bounds, so without this call draw() would paint nothing onto
        // the bitmap.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun bindViewModel() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and a
        // recreated view does not collect a duplicate.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is AddressViewModel.State.GetAddressDetails -> {
                    // Prefills the city and area fields. The text watchers then report these
                    // values as CityFieldChanged and AreaFieldChanged events.
                    requireView().findViewById<TextInputEditText>(R.id.editTextCity)
                        .setText(state.city)
                    requireView().findViewById<TextInputEditText>(R.id.editTextArea)
                        .setText(state.locality)
                }
                is AddressViewModel.State.CityFieldValid -> {
                    // An invalid field shows its message. A valid one both disables the error slot
                    // and clears the text, which also removes the space reserved for the error
                    // under the field.
                    if (!state.valid) {
                        requireView().findViewById<TextInputLayout>(R.id.textInputCity).error =
                            "Enter your city"
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.textInputCity).isErrorEnabled =
                            false
                        requireView().findViewById<TextInputLayout>(R.id.textInputCity).error =
                            null
                    }
                }
                is AddressViewModel.State.AreaFieldValid -> {
                    if (!state.valid) {
                        requireView().findViewById<TextInputLayout>(R.id.textInputArea).error =
                            "Enter your area"
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.textInputArea).isErrorEnabled =
                            false
                        requireView().findViewById<TextInputLayout>(R.id.textInputArea).error =
                            null
                    }
                }
                is AddressViewModel.State.BuildingFieldValid -> {
                    if (!state.valid) {
                        requireView().findViewById<TextInputLayout>(R.id.textInputBuilding).error =
                            "Enter your building name"
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.textInputBuilding).isErrorEnabled =
                            false
                        requireView().findViewById<TextInputLayout>(R.id.textInputBuilding).error =
                            null
                    }
                }

                is AddressViewModel.State.FloorFieldValid -> {
                    if (!state.valid) {
                        requireView().findViewById<TextInputLayout>(R.id.textInputApartment).error =
                            "Enter your villa/apartment/floor no"
                    } else {
                        requireView().findViewById<TextInputLayout>(R.id.textInputApartment).isErrorEnabled =
                            false
                        requireView().findViewById<TextInputLayout>(R.id.textInputApartment).error =
                            null
                    }
                }

                is AddressViewModel.State.TagsFieldValid -> {
                    if (!state.valid) {
                        // Only an invalid tag produces feedback; a valid tag changes nothing on
                        // screen.
                        requireContext().showSnackBar(
                            requireView().findViewById(R.id.constrainView),
                            "Please select one of the tag"
                        )
                    }
                }

                is AddressViewModel.State.NextButtonEnabled -> {
                    requireView().findViewById<TextView>(R.id.textViewProceed).isEnabled =
                        state.enable
                }

                is AddressViewModel.State.AddressSuccessData -> {
                    // Closes the progress dialog, shows the returned message, then sends
                    // ViewCreated back to the view model.
                    hideProgress()
                    requireContext().showSnackBar(
                        requireView().findViewById(R.id.constrainView),
                        state.model
                    )
                    viewModel.onEventReceived(AddressViewModel.Event.ViewCreated)
                }

                is AddressViewModel.State.SuccessData -> {
                    // popBackStack with inclusive false returns to the named destination and
                    // leaves it on screen. For example, when isFromList is true the user returns
                    // to mainFragment, otherwise to myAddressFragment.
                    if (isFromList) {
                        navController.popBackStack(R.id.mainFragment, false)
                    } else {
                        navController.popBackStack(R.id.myAddressFragment, false)
                    }

                }

                is AddressViewModel.State.AddressErrorData -> {
                    // On failure the dialog closes and the message is shown, while the form keeps
                    // its contents so the user can press proceed again.
                    hideProgress()
                    requireContext().showSnackBar(
                        requireView().findViewById(R.id.constrainView),
                        state.errorMessage
                    )
                }
                else -> {}
            }
        })
    }

    private fun showProgress() {
        // A new dialog is created on every call, replacing the previous reference.
        progressDialog = ProgressDialog(requireContext())
        progressDialog?.show()
    }

    private fun hideProgress() {
        // This does nothing if no dialog was ever shown. The isShowing check skips dismissing a
        // dialog that is already closed.
        progressDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

}
