/*
 * Runs two card-saving network requests in response to UI events and reports each outcome through
 * one observable state holder. A caller sends an Event to onEventReceived, which hands it to a
 * private method that starts a Retrofit request asynchronously and later writes a success or error
 * State into the shared LiveData. Both requests write to the same holder, so an observer sees only
 * the latest outcome of either call. A body status of 1 counts as success; any other status, or a
 * missing body, becomes an error carrying the server message or an empty string.
 */
package com.garvatro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.model.PrepareCardModel
import com.garvatro.network.AppResponse
import com.garvatro.network.RestClient
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CardPaymentViewModel : ViewModel() {

    /**
     * Only this class writes states; observers read them through the read-only state property.
     */
    private val _state = MutableLiveData<State>()

    /**
     * Each request has its own success and error state; success states carry the payload plus a
     * message, error states carry only message text.
     */
    sealed class State {
        data class PrepareCardSuccess(val data: Any, val message: String) : State()
        data class PrepareCardError(val message: String) : State()
        data class SaveCardSuccess(val data: Any, val message: String) : State()
        data class SaveCardError(val message: String) : State()
    }

    /**
     * Returns at once, because the request runs asynchronously and its result arrives later
     * through state.
     */
    fun onEventReceived(event: Event) {
        when (event) {
            is Event.PrepareCardModel -> {
                prepareCardSave(event.token)
            }

            is Event.SaveCardModel -> {
                saveCard(event.paymentId)
            }
        }
    }

    val state: LiveData<State>
        get() = _state

    sealed class Event {
        data class PrepareCardModel(val token: String) : Event()
        data class SaveCardModel(val paymentId: String) : Event()
    }

    private fun prepareCardSave(transactionId: String) {
        // A fresh Retrofit instance and service proxy are built on every call.
        val apiInterface = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
        val call = apiInterface.prepareSaveCard(transactionId)

        call.enqueue(object : Callback<AppResponse<PrepareCardModel>?> {
            override fun onResponse(call: Call<AppResponse<PrepareCardModel>?>, response: Response<AppResponse<PrepareCardModel>?>?) {
                if (response?.isSuccessful!!) {
                    val appResponse = response.body()
                    if (appResponse?.status == 1) {
                        // The prepare success state always carries an empty message.
                        _state.value = State.PrepareCardSuccess(appResponse.DATA!!, "")
                    } else {
                        _state.value = State.PrepareCardError(appResponse?.MESSAGE ?: "")
                    }
                }
            }

            override fun onFailure(call: Call<AppResponse<PrepareCardModel>?>, t: Throwable?) {
                // Timeouts map to a localized string resource, and any other failure uses the
                // throwable's message or an empty string.
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.PrepareCardError(CheckoutApp.instance.getString(R.string.internet_connection))
                } else {
                    _state.value = State.PrepareCardError(t?.message ?: "")
                }
            }
        })
    }

    private fun saveCard(payId: String) {
        val apiInterface = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
        val call = apiInterface.saveUserCard(payId)

        call.enqueue(object : Callback<AppResponse<String>?> {
            override fun onResponse(call: Call<AppResponse<String>?>, response: Response<AppResponse<String>?>?) {
                if (response?.isSuccessful!!) {
                    val appResponse = response.body()
                    if (appResponse?.status == 1) {
                        // Unlike the prepare flow, a save success passes the server's message
                        // through.
                        _state.value = State.SaveCardSuccess(appResponse.DATA!!, appResponse.MESSAGE!!)
                    } else {
                        _state.value = State.SaveCardError(appResponse?.MESSAGE ?: "")
                    }
                } else {
                    // A non-2xx HTTP response reports the HTTP reason phrase as the error message.
                    _state.value = State.SaveCardError(response.message())
                }
            }

            override fun onFailure(call: Call<AppResponse<String>?>, t: Throwable?) {
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.SaveCardError(CheckoutApp.instance.getString(R.string.internet_connection))
                } else {
                    _state.value = State.SaveCardError(t?.message ?: "")
                }
            }
        })
    }
}
