/*
 * Runs an address screen: view events enter through onEventReceived and go to field handlers,
 * reverse-geocoding coroutines or Retrofit calls, and every result leaves as a pushed State. Field
 * handlers keep the typed text in private properties and recompute whether all five required
 * fields are filled. The geocoding paths set currentLatLng, and the detail path also sets
 * hiddenCity; the add and edit requests later read both. If no location event came first, the
 * coordinates are sent as the string "null". Server replies with status 1 become success states,
 * other replies become error states, and transport failures become error states with either a
 * timeout message or the exception text.
 */
package com.garvatro.viewmodel

import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.common.base.BaseViewModel
import com.garvatro.model.AddressModel
import com.garvatro.network.AppResponse
import com.garvatro.network.RestClient
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Event is the input type and State the output type given to BaseViewModel; pushState is the only
 * route by which results reach the view.
 */
class AddressViewModel : BaseViewModel<AddressViewModel.Event, AddressViewModel.State>() {

    /**
     * Inputs the view sends; FloorFieldChanged feeds the officeNo property, and
     * DefaultFieldChanged carries the default flag as a raw string.
     */
    sealed class Event {
        object ViewCreated : Event()
        data class InitialLocationReceived(val location: Location) : Event()
        data class UserAddressDetails(val location: Location) : Event()
        data class CityFieldChanged(val city: String) : Event()
        data class AreaFieldChanged(val area: String) : Event()
        data class BuildingFieldChanged(val buildingName: String) : Event()
        data class FloorFieldChanged(val floor: String) : Event()
        data class TagsFieldChanged(val tags: String) : Event()
        data class DefaultFieldChanged(val isDefault: String) : Event()
        data class RemoveAddress(val addressId: String) : Event()
        data class EditAddress(val addressId : String) : Event()
        data class UpdateAddressValue(val addressModel : AddressModel) : Event()
        object AddUserAddress : Event()

    }

    /**
     * Outputs pushed to the view; each network action has its own success and error pair so the
     * view can tell list, save and remove results apart.
     */
    sealed class State {
        data class NextButtonEnabled(val enable: Boolean) : State()
        /**
         * Filled by retrieveLocationDetail, with title taken from the geocoder feature name and
         * detail from its first address line.
         */
        data class CurrentLocation(val location: LatLng, val title: String, val detail: String) : State()
        /**
         * Filled by getAddressDetail, where city gets the locality, streetName gets the feature
         * name and locality gets the first address line.
         */
        data class GetAddressDetails(val location: LatLng,
                                     val city: String, val streetName: String, val locality: String) : State()
        data class SuccessData(val model : ArrayList<AddressModel>, val message : String) : State()
        data class ErrorData(val errorMessage : String) : State()
        data class AddressSuccessData(val model : String, val message : String) : State()
        data class AddressErrorData(val errorMessage : String) : State()
        data class CityFieldValid(val valid : Boolean) : State()
        data class AreaFieldValid(val valid: Boolean) : State()
        data class BuildingFieldValid(val valid : Boolean) : State()
        data class FloorFieldValid(val valid : Boolean) : State()
        data class TagsFieldValid(val valid : Boolean) : State()
        data class RemoveAddressSuccessData(val model : String, val message: String) : State()
        data class RemoveAddressErrorData(val errorMessage: String) : State()
        data class UpdatedAddressValue(val addressModel: AddressModel) : State()
    }

    /**
     * private properties
     * */
    private var initialLocation: Location? = null
    /**
     * Written at the start of both geocoding coroutines, before the delay, and read as the
     * coordinates by the add and edit requests.
     */
    private var currentLatLng: LatLng? = null
    private var currentLocationName: String = ""
    private var currentLocationAddress: String = ""
    private var city = ""
    /**
     * Set only from the geocoder locality and sent as the last request argument; the typed city
     * field never changes it.
     */
    private var hiddenCity = ""
    private var tags = ""
    private var mobileNo = ""
    private var officeNo = ""
    private var buildingName = ""
    private var addressLine1 = ""
    private var addressLine2 = ""
    private var landMark = ""
    /**
     * Sent as is with add and edit; DefaultFieldChanged replaces it verbatim without validation.
     */
    private var isDefault = "No"

    override fun onEventReceived(event: Event) {

        when(event){
            is Event.ViewCreated -> {
                getAddressList()
            }
            is Event.InitialLocationReceived -> {
                updateInitialLocation(event.location)
            }
            is Event.UserAddressDetails -> {
                retrieveAddressDetail(LatLng(event.location.latitude, event.location.longitude))
            }
            is Event.CityFieldChanged -> {
                onCityFieldChanged(event.city)
            }
            is Event.FloorFieldChanged -> {
                // The floor field is stored as officeNo, which is one of the five fields that
                // enable the next button.
                onOfficeNoFieldChanged(event.floor)
            }
            is Event.BuildingFieldChanged -> {
                onBuildingFieldChanged(event.buildingName)
            }
            is Event.AreaFieldChanged -> {
                onAreaFieldChanged(event.area)
            }
            is Event.TagsFieldChanged -> {
                onTagFieldChanged(event.tags)
            }
            is Event.DefaultFieldChanged -> {
                // Only stored, so changing the default flag pushes no validity state and does not
                // affect the next button.
                isDefault = event.isDefault
            }
            is Event.AddUserAddress -> {
                addUserAddress()
            }
            is Event.RemoveAddress -> {
                removeUserAddress(event.addressId)
            }
            is Event.EditAddress -> {
                editUserAddress(event.addressId)
            }
            is Event.UpdateAddressValue -> {
                // Hands the model straight back to the view as a state; none of the private fields
                // are filled from it.
                pushState(State.UpdatedAddressValue(event.addressModel))
            }
        }
    }

    /**
     * Each field handler pushes that field's validity first, then stores the value, then
     * recomputes the button, so the button check always sees the new value.
     */
    private fun onCityFieldChanged(city : String) {
        pushState(State.CityFieldValid((city.isNotEmpty())))
        this.city = city
        checkFieldCompletion()
    }

    private fun onTagFieldChanged(tags: String) {
        pushState(State.TagsFieldValid((tags.isNotEmpty())))
        this.tags = tags
        checkFieldCompletion()
    }

    private fun onOfficeNoFieldChanged(officeNo: String) {
        pushState(State.FloorFieldValid((officeNo.isNotEmpty())))
        this.officeNo = officeNo
        checkFieldCompletion()
    }

    private fun onBuildingFieldChanged(buildingName: String) {
        pushState(State.BuildingFieldValid((buildingName.isNotEmpty())))
        this.buildingName = buildingName
        checkFieldCompletion()
    }

    private fun onAreaFieldChanged(area: String) {
        pushState(State.AreaFieldValid(area.isNotEmpty()))
        this.addressLine1 = area
        checkFieldCompletion()
    }

    /**
     * Requires city, tags, officeNo, buildingName and addressLine1 all to be non-empty; for
     * example "Pune", "Home", "3", "A" and an empty area give false. The flag, coordinates and
     * hiddenCity are not checked.
     */
    private fun checkFieldCompletion() {
        val isEnabled =
            city.isNotEmpty() && tags.isNotEmpty() && officeNo.isNotEmpty() && buildingName.isNotEmpty()
                    && addressLine1.isNotEmpty()
        pushState(State.NextButtonEnabled(isEnabled))
    }

    private fun updateInitialLocation(location: Location) {
        retrieveLocationDetail(LatLng(location.latitude, location.longitude))
    }

    /**
     * Returns the launched Job, which callers here ignore; the one-second delay runs on the IO
     * dispatcher, but getAddress runs after withContext returns, back on the launch's own
     * dispatcher.
     */
    private fun retrieveLocationDetail(latLng: LatLng): Job {
        return launch {
            currentLatLng = latLng
            withContext(Dispatchers.IO) {
                delay(1000)
            }
            getAddress(latLng.latitude, latLng.longitude)
            // Pushed even when geocoding found nothing or threw, so the title and detail may be
            // empty or may still hold the previous location's text.
            pushState(State.CurrentLocation(currentLatLng!!, currentLocationName, currentLocationAddress))
        }
    }

    /**
     * Asks the platform Geocoder for at most one result in the device locale; on an empty list the
     * stored name and address are left unchanged, and an IOException is only printed.
     */
    private fun getAddress(lat:Double, lng: Double){
        val geocoder = Geocoder(CheckoutApp.instance, Locale.getDefault())
        try {
            val list: List<Address>? = geocoder.getFromLocation(
                lat,
                lng,
                1
            )
            if (!list.isNullOrEmpty()) {
                val address: Address = list[0]
                currentLocationName = address.featureName ?: ""
                currentLocationAddress = address.getAddressLine(0) ?: ""
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun retrieveAddressDetail(latLng: LatLng) : Job{
        return launch {
            currentLatLng = latLng
            withContext(Dispatchers.IO){
                delay(1000)
            }

            getAddressDetail(latLng.latitude, latLng.longitude)
        }
    }

    /**
     * Unlike getAddress, this pushes no state at all when the lookup returns no result or throws.
     */
    private fun getAddressDetail(lat: Double, lng: Double) {
        val geocoder = Geocoder(CheckoutApp.instance, Locale.getDefault())
        try {
            val list: List<Address>? = geocoder.getFromLocation(
                lat,
                lng,
                1
            )
            if (!list.isNullOrEmpty()) {
                val address: Address = list[0]
                hiddenCity = address.locality ?: ""
                // currentLatLng was set by retrieveAddressDetail before the delay, so here it
                // holds this lookup's coordinates unless another lookup started in the meantime.
                pushState(
                    State.GetAddressDetails(
                        currentLatLng!!, address.locality ?: "",
                        address.featureName ?: "", address.getAddressLine(0) ?: ""
                    )
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    private fun getAddressList(){
      // Builds a Retrofit service for each call and enqueues it, so the callbacks run
      // asynchronously after this method returns.
      RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).getAddressList().enqueue(object : Callback<AppResponse<ArrayList<AddressModel>>>{
          override fun onResponse(call: Call<AppResponse<ArrayList<AddressModel>>>, response: Response<AppResponse<ArrayList<AddressModel>>>) {
             // A non-2xx HTTP response falls through and pushes no state, so the view gets neither
             // success nor error.
             if(response.isSuccessful){
                 val responseData =  response.body()
                 // Status 1 marks success; a null body fails the check and is reported as an error
                 // with an empty message.
                 if(responseData?.status == 1){
                     pushState(State.SuccessData(responseData.DATA!!,responseData.MESSAGE!!))
                 }else{
                     pushState(State.ErrorData(responseData?.MESSAGE ?: ""))
                 }
             }
          }

          override fun onFailure(call: Call<AppResponse<ArrayList<AddressModel>>>, throwable: Throwable) {
             // A timeout is shown as the app's internet connection string, and any other failure
             // shows the exception message or an empty string.
             if(throwable is SocketTimeoutException){
                 pushState(State.ErrorData(CheckoutApp.instance.getString(R.string.internet_connection)))
             }else{
                 pushState(State.ErrorData(throwable.message ?: ""))
             }
          }
      })
    }

    private fun addUserAddress(){
        // Arguments are positional: tags, an empty string, officeNo, buildingName, addressLine1,
        // two empty strings, latitude and longitude as strings, the default flag and hiddenCity.
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).addNewAddress(
                tags,"",officeNo,buildingName,addressLine1,"","",currentLatLng?.latitude.toString(),
                currentLatLng?.longitude.toString(),isDefault,hiddenCity).enqueue(object : Callback<AppResponse<String>>{
            override fun onResponse(call: Call<AppResponse<String>>, response: Response<AppResponse<String>>) {
                if(response.isSuccessful){
                    val responseData =  response.body()
                    if(responseData?.status == 1){
                        pushState(State.AddressSuccessData(responseData.DATA!!,responseData.MESSAGE!!))
                    }else{
                        pushState(State.AddressErrorData(responseData?.MESSAGE ?: ""))
                    }
                }
            }

            override fun onFailure(call: Call<AppResponse<String>>, throwable: Throwable) {
                if(throwable is SocketTimeoutException){
                    pushState(State.AddressErrorData(CheckoutApp.instance.getString(R.string.internet_connection)))
                }else{
                    pushState(State.AddressErrorData(throwable.message ?: ""))
                }
            }
        })
    }

    private fun editUserAddress(addressId : String){
            // Sends the same fields as addUserAddress with addressId in front, and reports through
            // the same AddressSuccessData and AddressErrorData states, so the view cannot tell an
            // edit result from an add result.
            RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).editAddress(
                    addressId,tags,"",officeNo,buildingName,addressLine1,"","",currentLatLng?.latitude.toString(),
                    currentLatLng?.longitude.toString(),isDefault,hiddenCity).enqueue(object : Callback<AppResponse<String>>{
                override fun onResponse(call: Call<AppResponse<String>>, response: Response<AppResponse<String>>) {
                    if(response.isSuccessful){
                        val responseData =  response.body()
                        if(responseData?.status == 1){
                            pushState(State.AddressSuccessData(responseData.DATA!!,responseData.MESSAGE!!))
                        }else{
                            pushState(State.AddressErrorData(responseData?.MESSAGE ?: ""))
                        }
                    }
                }

                override fun onFailure(call: Call<AppResponse<String>>, throwable: Throwable) {
                    if(throwable is SocketTimeoutException){
                        pushState(State.AddressErrorData(CheckoutApp.instance.getString(R.string.internet_connection)))
                    }else{
                        pushState(State.AddressErrorData(throwable.message ?: ""))
                    }
                }
            })
    }

    private fun removeUserAddress(addressId : String){
        // Sends only the id; the stored form fields play no part, and results use the separate
        // RemoveAddress states.
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).removeAddress(addressId).enqueue(object : Callback<AppResponse<String>>{
            override fun onResponse(call: Call<AppResponse<String>>, response: Response<AppResponse<String>>) {
                if(response.isSuccessful){
                    val responseData =  response.body()
                    if(responseData?.status == 1){
                        pushState(State.RemoveAddressSuccessData(responseData.DATA!!,responseData.MESSAGE!!))
                    }else{
                        pushState(State.RemoveAddressErrorData(responseData?.MESSAGE ?: ""))
                    }
                }
            }

            override fun onFailure(call: Call<AppResponse<String>>, throwable: Throwable) {
                if(throwable is SocketTimeoutException){
                    pushState(State.RemoveAddressErrorData(CheckoutApp.instance.getString(R.string.internet_connection)))
                }else{
                    pushState(State.RemoveAddressErrorData(throwable.message ?: ""))
                }
            }
        })
    }

}
