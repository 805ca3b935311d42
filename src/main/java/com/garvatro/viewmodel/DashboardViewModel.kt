/*
 * Turns view events into network requests and a one-time reverse-geocoding lookup, and reports
 * each outcome by pushing a State through pushState. The first InitialLocationReceived location is
 * stored and starts a coroutine that waits, fills the name and address fields from the geocoder,
 * then pushes CurrentLocation; later locations are ignored. ViewCreated loads alert text,
 * GetFeaturedList loads offers for the given coordinates, and UpdateEndPoint sends the device
 * token without reporting a result. Retrofit callbacks turn a status of 1 into a success state,
 * and any other status or a failed call into an error state that carries a message.
 */
package com.garvatro.viewmodel

import android.location.Geocoder
import android.location.Location

import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.common.base.BaseViewModel
import com.garvatro.model.AlertTextModel
import com.garvatro.model.FeaturedOfferModel
import com.garvatro.network.AppResponse
import com.garvatro.network.GeneralResponse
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

class DashboardViewModel : BaseViewModel<DashboardViewModel.Event, DashboardViewModel.State>() {

    /**
     * Inputs from the view, each routed by onEventReceived to exactly one private handler.
     */
    sealed class Event {
        data class GetFeaturedList(val latitude: String, val longitude: String) : Event()
        data class InitialLocationReceived(val location: Location) : Event()
        object ViewCreated : Event()
        data class UpdateEndPoint(val deviceToken: String, val uniqueId: String) : Event()
    }

    /**
     * Outputs: a success and error pair for each of the two data requests, plus the resolved
     * current location.
     */
    sealed class State {
        data class SuccessData(
            val model: AppResponse<ArrayList<FeaturedOfferModel>>,
            val message: String
        ) : State()

        data class ErrorData(val errorMessage: String) : State()

        data class CurrentLocation(
            val location: LatLng,
            val title: String,
            val detail: String
        ) : State()

        data class AlertSuccessData(
            val model: AlertTextModel,
            val message: String
        ) : State()

        data class AlertErrorData(val message: String) : State()
    }

    /**
     * Set at the start of retrieveLocationDetail and read after the delay to build
     * CurrentLocation.
     */
    private var currentLatLng: LatLng? = null
    /**
     * Works as a once-only guard, because a non-null value means a location has already been
     * handled.
     */
    private var initialLocation: Location? = null
    /**
     * Both strings stay empty until a geocoder result fills them, and a failed or empty lookup
     * leaves them as they were.
     */
    private var currentLocationName = ""
    private var currentLocationAddress = ""

    override fun onEventReceived(event: Event) {
        when (event) {
            is Event.InitialLocationReceived -> updateInitialLocationIfNeeded(event.location)
            Event.ViewCreated -> getAlertTextData()
            is Event.GetFeaturedList -> getFeaturedOfferList(event.latitude, event.longitude)
            is Event.UpdateEndPoint -> updateEndPoint(event.deviceToken, event.uniqueId)
        }
    }

    /**
     * Only the first call geocodes; on a second call initialLocation is already set, so it returns
     * without pushing anything.
     */
    private fun updateInitialLocationIfNeeded(location: Location) {
        if (initialLocation != null) {
            return
        }

        initialLocation = location
        retrieveLocationDetail(LatLng(location.latitude, location.longitude))
    }

    /**
     * Launched in the coroutine scope this class provides, and returns the Job so a caller can
     * track or cancel it.
     */
    private fun retrieveLocationDetail(latLng: LatLng): Job = launch {
        currentLatLng = latLng
        // Short pause off the main thread before the geocoder lookup
        withContext(Dispatchers.IO) {
            delay(1000)
        }
        // Runs after withContext returns, so the lookup happens in the coroutine's own context
        // rather than on the IO dispatcher.
        getAddress(latLng.latitude, latLng.longitude)
        // Pushes whatever getAddress left in the fields, which is two empty strings if nothing has
        // ever been found.
        pushState(
            State.CurrentLocation(
                currentLatLng!!,
                currentLocationName,
                currentLocationAddress
            )
        )
    }

    /**
     * Asks for at most one match and uses the first one, its feature name as the title and its
     * first address line as the detail, with null parts becoming empty strings.
     */
    private fun getAddress(lat: Double, lng: Double) {
        val geocoder = Geocoder(CheckoutApp.instance, Locale.getDefault())

        try {
            val addresses = geocoder.getFromLocation(lat, lng, 1)
            if (!addresses.isNullOrEmpty()) {
                val fetchedAddress = addresses[0]
                currentLocationName = fetchedAddress.featureName ?: ""
                currentLocationAddress = fetchedAddress.getAddressLine(0) ?: ""
            }
        } catch (e: IOException) {
            // An IOException is only printed, so the previous name and address remain and are
            // still pushed.
            e.printStackTrace()
        }
    }

    /**
     * Sends the fixed arguments "10" and "en" together with the caller's coordinates as strings.
     */
    private fun getFeaturedOfferList(latitude: String, longitude: String) {
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
            .getFeaturedList("10", "en", latitude, longitude)
            .enqueue(object : Callback<AppResponse<ArrayList<FeaturedOfferModel>>> {
                override fun onResponse(
                    call: Call<AppResponse<ArrayList<FeaturedOfferModel>>>,
                    response: Response<AppResponse<ArrayList<FeaturedOfferModel>>>?
                ) {
                    // A response that is not successful pushes no state, so the view gets no
                    // message for it.
                    if (response?.isSuccessful!!) {
                        val model = response.body()
                        // Status must be exactly 1; for example, status 0 or a null body goes to
                        // ErrorData with the body's MESSAGE or an empty string.
                        if (model?.status != null && model.status == 1) {
                            pushState(
                                State.SuccessData(
                                    model,
                                    model.MESSAGE!!
                                )
                            )
                        } else {
                            pushState(State.ErrorData(model?.MESSAGE ?: ""))
                        }
                    }
                }

                override fun onFailure(
                    call: Call<AppResponse<ArrayList<FeaturedOfferModel>>>,
                    t: Throwable?
                ) {
                    // A timeout is shown as the localized connection message, and any other
                    // failure uses the throwable's message or an empty string.
                    if (t is SocketTimeoutException) {
                        pushState(
                            State.ErrorData(
                                CheckoutApp.instance.getString(R.string.internet_connection)
                            )
                        )
                    } else {
                        pushState(State.ErrorData(t?.message ?: ""))
                    }
                }
            })
    }

    /**
     * Follows the same flow as the offer request, but takes the alert model from the DATA field of
     * the response.
     */
    private fun getAlertTextData() {
        RestClient.buildRetrofit()
            .create(RestClient.NetworkCall::class.java).userAlert("en")
            .enqueue(object : Callback<AppResponse<AlertTextModel>> {
                override fun onResponse(
                    call: Call<AppResponse<AlertTextModel>>,
                    response: Response<AppResponse<AlertTextModel>>?
                ) {
                    if (response?.isSuccessful!!) {
                        val model = response.body()
                        if (model?.status != null && model.status == 1) {
                            pushState(
                                State.AlertSuccessData(
                                    model.DATA!!,
                                    model.MESSAGE!!
                                )
                            )
                        } else {
                            pushState(State.AlertErrorData(model?.MESSAGE ?: ""))
                        }
                    }
                }

                override fun onFailure(call: Call<AppResponse<AlertTextModel>>, t: Throwable?) {
                    if (t is SocketTimeoutException) {
                        pushState(
                            State.AlertErrorData(
                                CheckoutApp.instance.getString(R.string.internet_connection)
                            )
                        )
                    } else {
                        pushState(State.AlertErrorData(t?.message ?: ""))
                    }
                }
            })
    }

    /**
     * Registers the "android" platform with the token and id, and both callbacks ignore the
     * outcome, so this request never pushes a state.
     */
    private fun updateEndPoint(deviceToken: String, uniqueId: String) {
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
            .updateEndPoint(
                "android",
                deviceToken,
                uniqueId
            )
            .enqueue(object : Callback<GeneralResponse> {
                override fun onResponse(
                    call: Call<GeneralResponse>,
                    response: Response<GeneralResponse>
                ) {
                    // do nothing
                }

                override fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                    // do nothing
                }
            })
    }
}
