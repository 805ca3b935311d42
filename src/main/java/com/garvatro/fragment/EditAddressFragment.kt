/*
 * Shows a form for editing a saved address, with a map centred on the address location.
 * onViewCreated reads the address, the location and a flag from the fragment arguments, starts
 * observing AddressViewModel, asks it for location details, then pre-fills the form and sends the
 * saved values to the view model as field events. Later edits, tag taps and the primary checkbox
 * are also sent as events. The view model answers with State values that set field errors, enable
 * the proceed button or report the save result, which hides the progress dialog and navigates
 * back. The MapView gets the fragment's lifecycle callbacks forwarded by hand.
 */
package com.garvatro.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garvatro.R
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.showSnackBar
import com.garvatro.dialog.ProgressDialog
import com.garvatro.model.AddressModel
import com.garvatro.viewmodel.AddressViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.fragment_add_address.*
import kotlinx.android.synthetic.main.fragment_add_address.view.*

class EditAddressFragment : BaseFragment() {

    // Scoped to the host activity, so every fragment of that activity shares one instance and its
    // state; the fragment must be attached at first access.
    private val viewModel: AddressViewModel by lazy {
        ViewModelProviders.of(activity!!).get(AddressViewModel::class.java)
    }

    private var map: GoogleMap? = null
    private var location: Location? = null
    private var addressModel: AddressModel? = null
    private var progressDialog: ProgressDialog? = null
    // Picks where a successful save returns to: mainFragment when true, myAddressFragment
    // otherwise.
    private var isFromList: Boolean = false

    override fun layoutResourceId(): Int = R.layout.fragment_add_address

    override fun onResume() {
        super.onResume()
        requireView().mapView.onResume()
    }

    override fun onPause() {
        requireView().mapView.onPause()
        super.onPause()
    }

    // The map is destroyed together with the fragment's view, before the base class handles
    // onDestroyView.
    override fun onDestroyView() {
        requireView().mapView.onDestroy()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Safe calls are used because the fragment's view is nullable here, unlike the other
        // lifecycle callbacks that use requireView().
        view?.mapView?.onLowMemory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments must hold "AddressModel", "location" and "isFromList"; the cast and the !!
        // calls below depend on all three being present.
        addressModel = arguments?.getSerializable("AddressModel") as AddressModel
        location = arguments?.getParcelable("location")
        isFromList = arguments?.getBoolean("isFromList")!!

        // The observer is registered before any event is sent. City and area are only filled by
        // the GetAddressDetails state, which answers UserAddressDetails; setAddressData fills the
        // other fields.
        bindViewModel()
        viewModel.onEventReceived(AddressViewModel.Event.UserAddressDetails(location!!))
        setAddressData(addressModel!!)

        configureMapView(savedInstanceState)
        configureViewEvent()
    }

    // Connects every input to a view-model event: tag taps, the four text fields, the proceed
    // button and the primary-address checkbox.
    private fun configureViewEvent() {

        requireView().textViewHome.setOnClickListener {
            configureTag(requireView().textViewHome)
        }

        requireView().textViewWork.setOnClickListener {
            configureTag(requireView().textViewWork)
        }

        requireView().texViewOther.setOnClickListener {
            configureTag(requireView().texViewOther)
        }

        // Sends the whole text after each change. Once this watcher is attached, a setText from
        // GetAddressDetails also passes through it, so the view model sees the city filled in from
        // the location.
        editTextCity.apply {
            this?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    this?.let {
                        viewModel.onEventReceived(AddressViewModel.Event.CityFieldChanged(s.toString()))
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        }

        editTextArea.apply {
            this?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    this?.let {
                        viewModel.onEventReceived(AddressViewModel.Event.AreaFieldChanged(s.toString()))
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        }

        editTextBuilding.apply {
            this?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    this?.let {
                        viewModel.onEventReceived(AddressViewModel.Event.BuildingFieldChanged(s.toString()))
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        }


        // The apartment field is sent as FloorFieldChanged, matching FloorFieldValid, whose error
        // is shown on textInputApartment.
        editTextApartment.apply {
            this?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    this?.let {
                        viewModel.onEventReceived(AddressViewModel.Event.FloorFieldChanged(s.toString()))
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        }

        // The progress dialog stays up until AddressSuccessData or AddressErrorData calls
        // hideProgress. The edit needs the id of the address passed in the arguments.
        requireView().textViewProceed.setOnClickListener {
            showProgress()
            viewModel.onEventReceived(AddressViewModel.Event.EditAddress(addressModel?.uAddressID!!))
        }

        // The checkbox maps to the strings "Yes" and "No", the same form setAddressData reads from
        // isDefault.
        requireView().chPrimaryAddress.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                viewModel.onEventReceived(AddressViewModel.Event.DefaultFieldChanged("Yes"))
            }else{
                viewModel.onEventReceived(AddressViewModel.Event.DefaultFieldChanged("No"))
            }
        }

    }

    // Runs before configureViewEvent, so no text watcher is attached yet and setText sends
    // nothing; each value is therefore also sent as an explicit event.
    private fun setAddressData(addressModel: AddressModel) {
        requireView().editTextBuilding.setText(addressModel.uApartmentBuildingName)
        viewModel.onEventReceived(AddressViewModel.Event.BuildingFieldChanged(addressModel.uApartmentBuildingName))

        requireView().editTextApartment.setText(addressModel.uFlatOfficeNo)
        viewModel.onEventReceived(AddressViewModel.Event.FloorFieldChanged(addressModel.uFlatOfficeNo))

        // Tags are matched ignoring case, so "home" selects Home, and any value other than Home or
        // Work selects Other. The event carries the label text of the chosen view, not uTags.
        if (addressModel.uTags.equals("Home", ignoreCase = true)) {
            requireView().textViewHome.isSelected = true
            viewModel.onEventReceived(AddressViewModel.Event.TagsFieldChanged(requireView().textViewHome.text.toString()))
        } else if (addressModel.uTags.equals("Work", ignoreCase = true)) {
            requireView().textViewWork.isSelected = true
            viewModel.onEventReceived(AddressViewModel.Event.TagsFieldChanged(requireView().textViewWork.text.toString()))
        } else {
            requireView().texViewOther.isSelected = true
            viewModel.onEventReceived(AddressViewModel.Event.TagsFieldChanged(requireView().texViewOther.text.toString()))
        }

        // The checked-change listener is not attached yet, so this initial value sends no
        // DefaultFieldChanged event.
        requireView().chPrimaryAddress.isChecked = addressModel.isDefault.equals("Yes", ignoreCase = true)
    }

    // Clears all three tags, then selects the tapped one, so exactly one tag is selected after any
    // tap.
    private fun configureTag(textView: TextView) {
        requireView().textViewHome.isSelected = false
        requireView().textViewWork.isSelected = false
        requireView().texViewOther.isSelected = false
        textView.isSelected = true
        viewModel.onEventReceived(AddressViewModel.Event.TagsFieldChanged(textView.text.toString()))
    }


    private fun configureMapView(savedInstanceState: Bundle?) {
        // MapView needs its host lifecycle forwarded, starting with onCreate and the saved state.
        // onResume is called again once the map is ready.
        requireView().mapView.onCreate(savedInstanceState)
        // Runs once the map is ready. It stores the map, applies the dark style, puts a pin at the
        // location and animates to zoom 18.
        requireView().mapView.getMapAsync { googleMap ->
            map = googleMap
            googleMap?.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    requireContext(),
                    R.raw.dark_map
                )
            )
            requireView().mapView.onResume()
            val cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(LatLng(location?.latitude!!, location?.longitude!!), 18f)
            // The pin drawable is turned into a bitmap because a marker icon must be a
            // BitmapDescriptor.
            val pinDrawable = resources.getDrawable(R.drawable.ic_map_pin)
            val icon = getMarkerIconFromDrawable(pinDrawable)
            map?.addMarker(MarkerOptions().position(LatLng(location?.latitude!!, location?.longitude!!)).icon(icon))
            map?.animateCamera(cameraUpdate)
        }
    }

    // Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, so a 48×64 drawable gives
    // a 48×64 icon. Bitmap.createBitmap throws for a width or height of zero or less, so the
    // drawable must report a positive intrinsic size.
    private fun getMarkerIconFromDrawable(drawable: Drawable): BitmapDescriptor {
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)
        // A drawable draws within its bounds, which start empty, so they are set to the full
        // bitmap size before drawing.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }


    private fun bindViewModel() {
        // The observer is tied to the view's lifecycle, so it is removed when the view is
        // destroyed and runs again for a new view.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it) {

                is AddressViewModel.State.GetAddressDetails -> {
                    editTextCity.setText(it.city)
                    editTextArea.setText(it.locality)
                }

                is AddressViewModel.State.CityFieldValid -> {
                    // An invalid field sets an error message on the layout. A valid one clears the
                    // message and also turns error display off, which removes the space reserved
                    // for it.
                    if (!it.valid) {
                        textInputCity.error = "Enter your city"
                    } else {
                        textInputCity.isErrorEnabled = false
                        textInputCity.error = null
                    }
                }

                is AddressViewModel.State.AreaFieldValid -> {
                    if (!it.valid) {
                        textInputArea.error = "Enter your area"
                    } else {
                        textInputArea.isErrorEnabled = false
                        textInputArea.error = null
                    }
                }

                is AddressViewModel.State.BuildingFieldValid -> {
                    if (!it.valid) {
                        textInputBuilding.error = "Enter your building name"
                    } else {
                        textInputBuilding.isErrorEnabled = false
                        textInputBuilding.error = null
                    }
                }

                is AddressViewModel.State.FloorFieldValid -> {
                    if (!it.valid) {
                        textInputApartment.error = "Enter your villa/apartment/floor no"
                    } else {
                        textInputApartment.isErrorEnabled = false
                        textInputApartment.error = null
                    }
                }

                is AddressViewModel.State.TagsFieldValid -> {
                    // Only an invalid tag shows a snackbar; a valid tag changes nothing on screen.
                    if (!it.valid) {
                        requireContext().showSnackBar(requireView().constrainView, "Please select one of the tag")
                    }
                }

                is AddressViewModel.State.NextButtonEnabled -> {
                    requireView().textViewProceed.isEnabled = it.enable
                }

                is AddressViewModel.State.AddressSuccessData -> {
                    // The server message in it.model is shown, then the back stack is popped to
                    // the chosen destination. Passing false keeps that destination on the stack.
                    hideProgress()
                    requireContext().showSnackBar(requireView().constrainView,it.model)
                    if (isFromList){
                        navController.popBackStack(R.id.mainFragment,false)
                    }else{
                        navController.popBackStack(R.id.myAddressFragment,false)
                    }
                }

                is AddressViewModel.State.AddressErrorData -> {
                    hideProgress()
                    requireContext().showSnackBar(requireView().constrainView,it.errorMessage)
                }
                else -> {}
            }
        })
    }

    // Each call creates a new dialog and replaces the field, so hideProgress can only dismiss the
    // latest one.
    private fun showProgress() {
        progressDialog = ProgressDialog(requireContext())
        progressDialog?.show()
    }

    // Does nothing when no dialog was created or it is already hidden.
    private fun hideProgress() {
        if (progressDialog != null) {
            if (progressDialog?.isShowing!!) {
                progressDialog?.dismiss()
            }
        }
    }

}
