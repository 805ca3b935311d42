/*
 * Collects an outlet name and a place-picked location so the user can recommend an outlet, using
 * UserViewModel for validation and submission. Each name edit and each autocomplete result is sent
 * to the view model as an OutletNameFieldChanged or OutletLocationFieldChanged event. Proceed
 * checks both inputs locally before showing a progress dialog and sending RecommendedOutlet. The
 * observer set up in bindViewModel turns validation states into field errors and turns success or
 * error states into a snackbar, dismissing the dialog; success also pops the back stack.
 * onViewCreated registers that observer before the click and text listeners are attached.
 */
package com.garvatro.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garvatro.R
import com.garvatro.common.base.BaseFragment
import com.garvatro.common.extension.showSnackBar
import com.garvatro.dialog.ProgressDialog
import com.garvatro.viewmodel.UserViewModel
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class RecommendFragment : BaseFragment() {

    private var progressDialog : ProgressDialog? = null
    /**
     * Created lazily on first use and scoped to this fragment, so the observer and all the
     * listeners share one instance.
     */
    internal val viewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * Lets onActivityResult recognise the result of the autocomplete screen launched by
     * showPlacePicker.
     */
    private val AUTOCOMPLETE_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        // The Places client has to be initialized before showPlacePicker builds the autocomplete
        // intent. This runs on every view creation.
        Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
        configureViewEvent()
    }

    private fun configureViewEvent(){
        requireView().findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            navController.popBackStack()
        }

        requireView().findViewById<TextInputEditText>(R.id.editTextOutletName).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    this?.let {
                        // Each edit sends the whole current text, so the view model always holds
                        // the latest outlet name rather than a change.
                        viewModel.onEventReceived(UserViewModel.Event.OutletNameFieldChanged(s.toString()))
                    }

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        requireView().findViewById<TextInputEditText>(R.id.editTextLocation).apply {
            // Tapping the location field opens the autocomplete overlay, whose result fills the
            // field in onActivityResult.
            setOnClickListener {
                showPlacePicker()
            }
        }

        requireView().findViewById<TextView>(R.id.textViewProceed).setOnClickListener {
            // The name is checked first and the check stops at the first empty field, so one tap
            // sets at most one error. For example, name "Cafe" with an empty location shows only
            // the location error. The request is sent only when both fields hold text.
            if(requireView().findViewById<TextInputEditText>(R.id.editTextOutletName).text.toString().isEmpty()){
                requireView().findViewById<TextInputLayout>(R.id.textInputOutletName).error = "Please enter outlet name"
            }else {
                if(requireView().findViewById<TextInputEditText>(R.id.editTextLocation).text.toString().isEmpty()){
                    requireView().findViewById<TextInputLayout>(R.id.textInputLocation).error = "Please enter outlet location"
                }else{
                    showProgress()
                    viewModel.onEventReceived(UserViewModel.Event.RecommendedOutlet)
                }

            }
        }

    }

    private fun showPlacePicker() {
        // Asks for id, name, address, coordinates and address components, but onActivityResult
        // reads only the address and coordinates.
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS)
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(requireContext())
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            // A cancelled or failed pick leaves both the field and the view model unchanged.
            if (resultCode == RESULT_OK) {
                val place = Autocomplete.getPlaceFromIntent(data!!)
                val latLng = place.latLng
                requireView().findViewById<TextInputEditText>(R.id.editTextLocation).setText(place.address)

                val address = place.address!!
                // When latLng is null, the safe call yields null and toString turns it into the
                // text "null" for both coordinates.
                val lat = latLng?.latitude.toString()
                val long = latLng?.longitude.toString()

                viewModel.onEventReceived(UserViewModel.Event.OutletLocationFieldChanged(address,lat,long))
            }
        }
    }

    private fun bindViewModel(){
        // The fragment itself is the lifecycle owner. On the error state the dialog is dismissed
        // but the user stays on the form, while the success state returns to the previous screen.
        viewModel.state.observe(
            this@RecommendFragment,
            Observer { state ->
                when(state){
                    is UserViewModel.State.RecommendedSuccessData -> {
                        hideProgress()
                        requireContext().showSnackBar(requireView().findViewById(R.id.constrainRecommended),state.message)
                        navController.popBackStack()
                    }
                    is UserViewModel.State.RecommendedErrorData -> {
                        hideProgress()
                        requireContext().showSnackBar(requireView().findViewById(R.id.constrainRecommended),state.errorMessage)
                    }
                    is UserViewModel.State.OutletNameValid -> {
                        if(!state.valid){
                            requireView().findViewById<TextInputLayout>(R.id.textInputOutletName).error = "Please enter outlet name"
                        }else{
                            // A valid state clears both the error text and the error space
                            // reserved under the field.
                            requireView().findViewById<TextInputLayout>(R.id.textInputOutletName).isErrorEnabled = false
                            requireView().findViewById<TextInputLayout>(R.id.textInputOutletName).error = null
                        }
                    }
                    is UserViewModel.State.OutletLocationValid -> {
                        if(!state.valid){
                            requireView().findViewById<TextInputLayout>(R.id.textInputLocation).error = "Please enter outlet location"
                        }else{
                            requireView().findViewById<TextInputLayout>(R.id.textInputLocation).isErrorEnabled = false
                            requireView().findViewById<TextInputLayout>(R.id.textInputLocation).error = null
                        }
                    }
                    else -> {}
                }
            }
        )
    }

    private fun showProgress() {
        // Each call creates a new dialog and replaces the stored reference, so hideProgress acts
        // on the most recent one.
        progressDialog = ProgressDialog(requireContext())
        progressDialog?.show()
    }

    private fun hideProgress() {
        // Does nothing if no dialog was created or it is no longer showing.
        progressDialog?.let { if (it.isShowing) it.dismiss() }
    }

    override fun layoutResourceId(): Int {
        return R.layout.fragment_recommend
    }
}
