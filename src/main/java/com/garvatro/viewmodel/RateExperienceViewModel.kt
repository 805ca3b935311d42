/*
 * Submits a rating for an order and reports the outcome to observers through LiveData. The screen
 * sends Event values to onEventReceived. The two field-change events only store the rating and
 * comment, while RateOrder starts an asynchronous Retrofit call built through RestClient. The
 * callback turns the server reply into a success or error State and assigns it to the backing
 * LiveData, which observers read through getState.
 */
package com.garvatro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.network.AppResponse
import com.garvatro.network.RestClient

import java.net.SocketTimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RateExperienceViewModel : ViewModel() {

    private var rating: Float = 0.0F

    private var comment = ""

    /*backing live data exposed through getState()*/
    private val _state = MutableLiveData<State>()

    fun getState(): LiveData<State> {
        return _state
    }

    /**
     * These are the outcomes published to observers; each new value replaces the previous one, so
     * an observer sees the latest result.
     */
    sealed class State {

        data class RateSuccessData(val model: String, val message: String) : State()

        data class RateErrorData(val errorMessage: String) : State()
    }

    sealed class Event {
        data class RateFieldChanges(val rating: Float) : Event()

        data class CommentFieldChanged(val comment: String) : Event()

        data class RateOrder(
            val brandId: String,
            val dealId: Int,
            val outletId: Int,
            val transactionId: String,
            val rating: Float,
            val comment: String,
            val orderId: String
        ) : Event()
    }

    fun onEventReceived(event: Event) {
        if (event is Event.RateFieldChanges) {
            rating = event.rating
        } else if (event is Event.CommentFieldChanged) {
            comment = event.comment
        } else if (event is Event.RateOrder) {
            // The request uses the rating and comment carried inside the RateOrder event, not the
            // values stored by the two field-change events.
            rateOrder(
                event.brandId,
                event.dealId,
                event.outletId,
                event.transactionId,
                event.rating,
                event.comment, event.orderId
            )
        }
    }

    private fun rateOrder(
        brand_id: String,
        deal_id: Int,
        outlet_id: Int,
        transaction_id: String,
        rating: Float,
        comment: String,
        orderNumber: String
    ) {
        // A new Retrofit service is built for each submission and the request is enqueued, so the
        // reply arrives later in a callback rather than blocking the caller.
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
            .rateOffer(
                brand_id, deal_id, outlet_id, transaction_id,
                rating, comment, orderNumber
            )
            .enqueue(object : Callback<AppResponse<String>> {
                override fun onFailure(call: Call<AppResponse<String>>, t: Throwable) {
                    // A timeout is reported with the app's internet_connection string resource,
                    // while any other failure passes on the throwable's own message.
                    if (t is SocketTimeoutException) {
                        _state.value = State.RateErrorData(
                            CheckoutApp.instance.getString(R.string.internet_connection)
                        )
                    } else {
                        _state.value = State.RateErrorData(t.message!!)
                    }
                }

                override fun onResponse(
                    call: Call<AppResponse<String>>, response: Response<AppResponse<String>>
                ) {
                    if (response.isSuccessful) {
                        val responseData = response.body()

                        // Only status 1 counts as success. The success message is the server's
                        // MESSAGE and the payload comes from DATA.
                        if (responseData?.status == 1) {
                            val data = responseData.DATA
                            _state.value = State.RateSuccessData(data!!, responseData.MESSAGE!!)
                        } else {
                            // Any status other than 1 publishes the server's MESSAGE as an error
                            // state.
                            _state.value = State.RateErrorData(responseData!!.MESSAGE!!)
                        }
                    }
                }
            })
    }
}
