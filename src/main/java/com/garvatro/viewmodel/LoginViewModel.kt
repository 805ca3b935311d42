/*
 * Runs the email step of a login screen. The UI sends Events to onEventReceived and watches state
 * for the result. Each email edit stores the text and publishes its validity and whether the next
 * button should be enabled. ValidateUser sends the stored email to the server's checkEmail call
 * asynchronously and publishes either UserSuccessData or UserErrorData. ValidateUser should come
 * after at least one EmailFieldChanged, or an empty email is sent.
 */
package com.garvatro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.common.extension.isValidEmail
import com.garvatro.network.GeneralResponse
import com.garvatro.network.RestClient
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginViewModel : ViewModel() {

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> get() = _state

    /**
     * Holds the text from the latest EmailFieldChanged and is what checkUserEmail sends; it starts
     * empty.
     */
    private var email: String = ""

    sealed class Event {
        data class EmailFieldChanged(val email: String) : Event()
        object ValidateUser : Event()
    }

    sealed class State {
        data class NextButtonEnabled(val enable: Boolean) : State()
        data class EmailValid(val valid: Boolean) : State()
        data class UserSuccessData(val model: GeneralResponse, val message: String) : State()
        data class UserErrorData(val errorMessage: String) : State()
    }

    fun onEventReceived(event: Event) {
        when (event) {
            is Event.EmailFieldChanged -> onEmailFieldChanged(event.email)
            Event.ValidateUser -> checkUserEmail()
        }
    }

    private fun onEmailFieldChanged(email: String) {
        _state.value = State.EmailValid(email.isValidEmail())
        this.email = email
        // checkFieldCompletion reads the stored field, so it must run after the assignment above.
        checkFieldCompletion()
    }

    private fun checkFieldCompletion() {
        val valid = email.isNotEmpty() && email.isValidEmail()
        _state.value = State.NextButtonEnabled(valid)
    }

    private fun checkUserEmail() {

        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).checkEmail(email)
                .enqueue(object : Callback<GeneralResponse> {
                    override fun onFailure(call: Call<GeneralResponse>, t: Throwable?) {
                        // A timeout is shown as the app's internet-connection string; any other
                        // failure shows the throwable's message, or empty text if it has none.
                        if (t is SocketTimeoutException) {
                            _state.value = State.UserErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                        } else {
                            _state.value = State.UserErrorData(t?.message ?: "")
                        }
                    }

                    override fun onResponse(call: Call<GeneralResponse>, response: Response<GeneralResponse>?) {

                        // A non-2xx HTTP response reports the HTTP status message instead of a
                        // body field.
                        if (response?.isSuccessful!!) {
                            // A missing body makes status default to -1, so it takes the error
                            // branch with empty text.
                            val responseModel = response.body()
                            // status 1 means the e-mail was accepted by the server
                            if (responseModel?.status ?: -1 == 1)
                                _state.value = State.UserSuccessData(responseModel!!, responseModel.MESSAGE!!)
                            else
                                _state.value = State.UserErrorData(responseModel?.MESSAGE ?: "")
                        } else _state.value = State.UserErrorData(response.message())


                    }
                })
    }
}
