/*
 * Turns UI events into location lookups and server requests for offer lists, favourites and
 * search, and reports each outcome as a State pushed through the base class. onEventReceived sends
 * every Event to one private method. The location path stores the fix, waits, reverse-geocodes it
 * and pushes CurrentLocation. Each network path enqueues a Retrofit call and maps its callback to
 * a success or error State. The stored initialLocation is shared with the take-away request, so
 * InitialLocationReceived should arrive before GetTakeAwayList.
 */
package com.garvatro.viewmodel

import android.location.Geocoder
import android.location.Location
import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.common.base.BaseViewModel
import com.garvatro.model.OfferModel
import com.garvatro.model.SearchModel
import com.garvatro.network.AppResponse
import com.garvatro.network.RestClient
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale

/**
 * Keeps the last location fix and its geocoded text between events; the network methods keep no
 * state of their own and each one builds a fresh call per event.
 */
class OfferListViewModel : BaseViewModel<OfferListViewModel.Event, OfferListViewModel.State>() {

    /**
     * Set only by updateInitialLocation and read only by getTakeAwayList for its coordinates.
     */
    private var initialLocation: Location? = null
    private var currentLatLng: LatLng? = null
    /**
     * Name and address line from the last geocoder hit. They start empty and keep their old values
     * when a lookup finds nothing or fails, so CurrentLocation may carry text from an earlier fix.
     */
    private var currentLocationName: String = ""
    private var currentLocationAddress: String = ""

    /**
     * Each Event subtype goes to one handler with its fields passed in order; the when covers all
     * six subtypes of the sealed class.
     */
    public override fun onEventReceived(event: Event) {
        when (event) {
            is Event.InitialLocationReceived -> updateInitialLocation(event.location)
            is Event.GetDeliveryList -> getDeliveryOfferList(event.latitude, event.longitude,event.start,event.limit,event.address,event.subCategoryId,event.sortBy,event.searchKeyWord)
            is Event.GetTakeAwayList -> getTakeAwayList(event.start,event.subCategoryId,event.sortBy,event.searchKeyword)
            is Event.FavouriteOffer ->favouriteOffer(event.dealId, event.merchantId,event.outletId,event.favouriteOffer)
            is Event.MyFavouriteOffers -> getFavouriteList(event.latitude, event.longitude)
            is Event.SearchOffers -> searchOffers(event.tOffer,event.latitude, event.longitude)
        }
    }

    /**
     * Outcomes pushed to observers. Each request kind has a success and an error variant, except
     * the location path, which has only CurrentLocation.
     */
    sealed class State {
        data class CurrentLocation(val location: LatLng, val title: String, val detail: String) : State()
        data class DeliverySuccessData(val deliveryList: ArrayList<OfferModel>,val totalCount : Int, val message: String) : State()
        data class DeliveryErrorData(val status: Int, val message: String) : State()
        data class TakeAwaySuccessData(val takeawayList: ArrayList<OfferModel>,val totalCount : Int, val message: String) : State()
        data class TakeAwayErrorData(val status: Int, val message: String) : State()
        data class FavouriteSuccessData(val status: Int, val message: String) : State()
        data class FavouriteErrorData(val message: String) : State()
        data class MyFavouriteOfferData(val data: ArrayList<OfferModel>) : State()
        data class MyFavouriteErrorData(val message: String) : State()
        data class SearchSuccessData(val data: AppResponse<SearchModel>) : State()
        data class SearchErrorData(val message: String) : State()
    }

    /**
     * Requests from the UI. Coordinates travel as strings and are passed to the API unchanged,
     * except for GetTakeAwayList, which carries none.
     */
    sealed class Event {
        data class InitialLocationReceived(val location: Location) : Event()
        data class GetDeliveryList(val latitude:String,val longitude: String,val start : Int,val limit : Int,val address : String,val subCategoryId: Int, val sortBy:String,val searchKeyWord : String) : Event()
        data class GetTakeAwayList(val start : Int,val subCategoryId: Int, val sortBy:String,val searchKeyword : String)  : Event()
        data class FavouriteOffer(val dealId : String, val merchantId : String,val outletId : String,val favouriteOffer : Int) : Event()
        data class SearchOffers(val tOffer: String, val latitude:String,val longitude: String) : Event()
        data class MyFavouriteOffers(val latitude: String,val longitude: String) : Event()
    }

    private fun updateInitialLocation(location: Location) {
        with(location) {
            initialLocation = this

            retrieveLocationDetail(LatLng(latitude, longitude))
        }
    }

    /**
     * Runs in the base class's coroutine scope. currentLatLng is set before the pause, so if a
     * second fix arrives during the delay, both coroutines push the later LatLng with whatever
     * name and address the fields hold at push time.
     */
    private fun retrieveLocationDetail(latLng: LatLng) = launch {
        currentLatLng = latLng
        // Waits about one second on the IO dispatcher before geocoding. The wait suspends this
        // coroutine and does not block the caller's thread.
        withContext(Dispatchers.IO) {
            // On IO thread
            delay(1000)
        }
        getAddress(latLng.latitude, latLng.longitude)
        // currentLatLng cannot be null here, since this coroutine set it above and nothing in the
        // class resets it to null.
        pushState(State.CurrentLocation(currentLatLng!!, currentLocationName, currentLocationAddress))
    }

    /**
     * Asks the platform Geocoder for at most one address. On a hit it stores the feature name and
     * first address line, using empty strings when either is null. A null or empty list, or an
     * IOException (which is printed), leaves both fields unchanged.
     */
    private fun getAddress(lat: Double, lng: Double) {
        val geocoder = Geocoder(CheckoutApp.instance, Locale.getDefault())

        try {
            val addresses = geocoder.getFromLocation(lat, lng, 1)
            if (!addresses.isNullOrEmpty()) {
                val fetchedAddress = addresses[0]
                currentLocationName = fetchedAddress.getFeatureName() ?: ""
                currentLocationAddress = fetchedAddress.getAddressLine(0) ?: ""
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Requests delivery offers. start, limit, subCategoryId, sortBy, address and the keyword are
     * forwarded as given, while the other numeric and language arguments are fixed in the call.
     */
    private fun getDeliveryOfferList(latitude:String,longitude: String,start: Int,limit: Int,address : String,subCategoryId: Int, sortBy:String,searchKeyWord: String){

        val api = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
        val call = api.getDeliveryOfferList(latitude,longitude,10, start,limit,1, subCategoryId,sortBy, address,"en",searchKeyWord)

        call.enqueue(object : Callback<AppResponse<ArrayList<OfferModel>>> {
            override fun onFailure(call: Call<AppResponse<ArrayList<OfferModel>>>, t: Throwable) {
                // A timeout becomes the localized internet-connection message. Any other failure
                // passes its own message, or an empty string if it has none. Both use status 1004.
                if (t is SocketTimeoutException) {
                    pushState(
                        State.DeliveryErrorData(
                            1004,
                            CheckoutApp.instance.getString(R.string.internet_connection))
                    )
                } else {
                    pushState(State.DeliveryErrorData(1004, t.message ?: ""))
                }
            }

            override fun onResponse(
                call: Call<AppResponse<ArrayList<OfferModel>>>,
                response: Response<AppResponse<ArrayList<OfferModel>>>
            ) {
                // A non-successful HTTP response pushes no state, so observers get no reply for
                // this request.
                if (response.isSuccessful) {
                    val res: AppResponse<ArrayList<OfferModel>>? = response.body()
                    // Status 1 means success. DATA, TOTAL_RESULT and MESSAGE must then be
                    // non-null, or the !! throws inside the callback.
                    if (res?.status == 1) {
                        pushState(State.DeliverySuccessData(res.DATA!!,res.TOTAL_RESULT!!, res.MESSAGE!!))
                    } else {
                        // A null body or any other status yields the server status (or 1004 when
                        // the body is null) with the server message or an empty string.
                        pushState(State.DeliveryErrorData(res?.status ?: 1004, res?.MESSAGE ?: ""))
                    }
                }
            }
        })
    }

    /**
     * Same flow as the delivery list, but the coordinates come from initialLocation and the
     * argument in the limit position is fixed at 20 rather than taken from the caller.
     */
    private fun getTakeAwayList(start : Int,subCategoryId: Int, sortBy:String,searchKeyword : String){

        val api = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
        // Before any InitialLocationReceived, initialLocation is null and both coordinates are
        // sent as the text 'null'.
        val call = api.getSelfPickUpList(initialLocation?.latitude.toString(),initialLocation?.longitude.toString(),10,start,20,1, subCategoryId,sortBy,"en",searchKeyword)
        call.enqueue(object : Callback<AppResponse<ArrayList<OfferModel>>> {
            override fun onFailure(call: Call<AppResponse<ArrayList<OfferModel>>>, t: Throwable) {
                if (t is SocketTimeoutException) {
                    pushState(
                        State.TakeAwayErrorData(
                            1004,
                            CheckoutApp.instance.getString(R.string.internet_connection)
                        )
                    )
                } else {
                    pushState(State.TakeAwayErrorData(1004, t.message ?: ""))
                }
            }

            override fun onResponse(
                call: Call<AppResponse<ArrayList<OfferModel>>>,
                response: Response<AppResponse<ArrayList<OfferModel>>>
            ) {
                // As with delivery, only status 1 succeeds, and a non-successful HTTP response
                // pushes nothing.
                if (response.isSuccessful) {
                    val res: AppResponse<ArrayList<OfferModel>>? = response.body()
                    if (res?.status == 1) {
                        pushState(
                            State.TakeAwaySuccessData(
                                res.DATA!!,
                                res.TOTAL_RESULT!!,
                                res.MESSAGE!!
                            )
                        )
                    } else {
                        pushState(State.TakeAwayErrorData(res?.status ?: 1004, res?.MESSAGE ?: ""))
                    }
                }
            }
        })
    }

    /**
     * Sends favouriteOffer to the server as given and reports the Int the server returns. Unlike
     * the list errors, the error states here carry only a message.
     */
    private fun favouriteOffer(dealId : String, merchantId : String,outletId : String,favouriteOffer : Int){

        val api = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
        val call = api.addToFavourite(dealId,merchantId,outletId,favouriteOffer)

        call.enqueue(object : Callback<AppResponse<Int>> {
            override fun onFailure(call: Call<AppResponse<Int>>, t: Throwable) {
                if (t is SocketTimeoutException) {
                    pushState(State.FavouriteErrorData(CheckoutApp.instance.getString(R.string.internet_connection)))
                } else {
                    pushState(State.FavouriteErrorData(t.message ?: ""))
                }
            }

            override fun onResponse(
                call: Call<AppResponse<Int>>,
                response: Response<AppResponse<Int>>
            ) {
                if (response.isSuccessful) {
                    val res: AppResponse<Int>? = response.body()
                    if (res?.status == 1) {
                        pushState(State.FavouriteSuccessData(res.DATA!!, res.MESSAGE!!))
                    } else {
                        pushState(State.FavouriteErrorData(res?.MESSAGE ?: ""))
                    }
                } else {
                    // This is the only handler that reports a non-successful HTTP response; it
                    // uses the HTTP status message text.
                    pushState(State.FavouriteErrorData(response.message()))
                }
            }
        })
    }
    /**
     * Fetches the favourite list for the given coordinates. Status 1 requires non-null DATA, and a
     * non-successful HTTP response pushes nothing.
     */
    private fun getFavouriteList(latitude: String,longitude: String){

        val api = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
        val call = api.myFavouriteOffers(latitude,longitude,"en")

        call.enqueue(object : Callback<AppResponse<ArrayList<OfferModel>>> {
            override fun onFailure(call: Call<AppResponse<ArrayList<OfferModel>>>, t: Throwable) {
                if (t is SocketTimeoutException) {
                    pushState(State.MyFavouriteErrorData(CheckoutApp.instance.getString(R.string.internet_connection)))
                } else {
                    pushState(State.MyFavouriteErrorData(t.message ?: ""))
                }
            }

            override fun onResponse(
                call: Call<AppResponse<ArrayList<OfferModel>>>,
                response: Response<AppResponse<ArrayList<OfferModel>>>
            ) {
                if (response.isSuccessful) {
                    val res: AppResponse<ArrayList<OfferModel>>? = response.body()
                    if (res?.status == 1) {
                        pushState(State.MyFavouriteOfferData(res.DATA!!))
                    } else {
                        pushState(State.MyFavouriteErrorData(res?.MESSAGE ?: ""))
                    }
                }
            }
        })
    }
    /**
     * Searches for tOffer near the given coordinates. On status 1 the whole AppResponse is pushed
     * rather than its DATA, so observers read status, message and data themselves.
     */
    private fun searchOffers(tOffer: String,latitude: String,longitude: String){
        val api = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
        val callSearch = api.searchOffers(tOffer,10,latitude,longitude)

        callSearch.enqueue(object : Callback<AppResponse<SearchModel>> {
            override fun onFailure(call: Call<AppResponse<SearchModel>>, t: Throwable) {
                if (t is SocketTimeoutException) {
                    pushState(State.SearchErrorData(CheckoutApp.instance.getString(R.string.internet_connection)))
                } else {
                    pushState(State.SearchErrorData(t.message ?: ""))
                }
            }

            override fun onResponse(call: Call<AppResponse<SearchModel>>, response: Response<AppResponse<SearchModel>>) {
                if (response.isSuccessful) {
                    val res: AppResponse<SearchModel>? = response.body()
                    if (res?.status == 1) {
                        pushState(State.SearchSuccessData(res))
                    } else {
                        pushState(State.SearchErrorData(res?.MESSAGE ?: ""))
                    }
                }
            }
        })
    }

}
