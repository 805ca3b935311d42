/*
 * Drives a four-box verification-code screen: the UI sends Event objects to onEventReceived, and
 * results come back as State values through the state LiveData. Digit events update private fields
 * that are joined into verificationCode. LoginUser sends that code, hashed, with the user's
 * details to the login endpoint. ResendOTP calls the email-check endpoint. Both network calls run
 * asynchronously and publish a success or error State when their callbacks fire.
 */
package com.garvatro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.model.UserModel
import com.garvatro.network.AppResponse
import com.garvatro.network.GeneralResponse
import com.garvatro.network.RestClient
import com.garvatro.utils.HashSHA256

import java.net.SocketTimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyUserViewModel : ViewModel() {

    /**
     * Only this class writes the backing field; observers see it through the read-only state
     * property.
     */
    private val _state = MutableLiveData<State>()
    val state: LiveData<State>
        get() = _state

    /**
     * Each field holds the latest text for one input box and stays empty until that box's event
     * arrives.
     */
    private var firstDigit = ""
    private var secondDigit = ""
    private var thirdDigit = ""
    private var fourthDigit = ""
    /**
     * Rebuilt after every event, so appLogin uses whatever digits were stored when LoginUser was
     * handled.
     */
    private var verificationCode = ""

    /**
     * Inputs from the UI, one per user action.
     */
    sealed class Event {

        data class LoginUser(
            val email: String,
            val mobileNo: String,
            val countryCode: String,
            val userName: String,
            val projectId: String,
            val uniqueId: String,
            val deviceToken: String
        ) : Event()

        data class FirstDigitChanged(val digit: String) : Event()

        data class SecondDigitChanged(val digit: String) : Event()

        data class ThirdDigitChanged(val digit: String) : Event()

        data class FourthDigitChanged(val digit: String) : Event()

        data class ResendOTP(val email: String) : Event()
    }

    /**
     * After dispatching, updateVerificationCode runs for every event, including LoginUser and
     * ResendOTP. A NextButtonEnabled state is therefore emitted at once, before any network result
     * replaces it later.
     */
    fun onEventReceived(event: Event) {
        when (event) {
            is Event.LoginUser -> {
                appLogin(
                    event.email,
                    event.mobileNo,
                    event.countryCode,
                    event.userName,
                    event.projectId,
                    event.uniqueId,
                    event.deviceToken
                )
            }
            is Event.FirstDigitChanged -> firstDigit = event.digit
            is Event.SecondDigitChanged -> secondDigit = event.digit
            is Event.ThirdDigitChanged -> thirdDigit = event.digit
            is Event.FourthDigitChanged -> fourthDigit = event.digit

            is Event.ResendOTP -> {
                checkUserEmail(event.email)
            }
        }
        updateVerificationCode()
    }

    private fun updateVerificationCode() {
        // For example, digits "1", "2", "3" and "" give "123", length 3, so the button stays
        // disabled; a fourth digit makes it length 4 and enables it.
        verificationCode = (firstDigit + secondDigit + thirdDigit + fourthDigit).trim()
        _state.value = State.NextButtonEnabled(verificationCode.length == 4)
    }

    private fun appLogin(
        email: String, mobileNo: String, countryCode: String, userName: String,
        projectId: String, uniqueId: String, deviceToken: String
    ) {
        // A new Retrofit client and service proxy are built on every login attempt.
        val client = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
        // The order of the arguments differs from appLogin's parameters: userName comes before
        // countryCode, and mobileNo comes after it. The code is sent through HashSHA256 rather
        // than as raw digits.
        val call = client.appLogin(
            email, userName, countryCode, mobileNo,
            HashSHA256(verificationCode).toString(), projectId, uniqueId, "android", deviceToken
        )

        // Retrofit on Android runs these callbacks on the main thread, which the LiveData value
        // setter requires.
        call.enqueue(object : Callback<AppResponse<UserModel>?> {
            override fun onResponse(
                call: Call<AppResponse<UserModel>?>,
                response: Response<AppResponse<UserModel>?>?
            ) {
                if (response?.isSuccessful!!) {
                    val res = response.body()
                    // A status of 1 is treated as success, and DATA and MESSAGE are then expected
                    // to be non-null.
                    if (res?.status == 1) {
                        _state.value = State.UserSuccessData(res.DATA!!, res.MESSAGE!!)
                    } else {
                        _state.value = State.UserErrorData(res?.MESSAGE ?: "")
                    }
                }
            }

            override fun onFailure(call: Call<AppResponse<UserModel>?>, t: Throwable?) {
                // A timeout is shown with a localized string resource; any other failure uses the
                // throwable's message, or an empty string.
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.UserErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                } else {
                    _state.value = State.UserErrorData(t?.message ?: "")
                }
            }

        })
    }

    /**
     * Used to resend the code: it asks the server to check the given email, and reports the result
     * through the ResendOTP states.
     */
    private fun checkUserEmail(email: String) {
        val call = RestClient.buildRetrofit()
            .create(RestClient.NetworkCall::class.java)
            .checkEmail(email)

        call.enqueue(object : Callback<GeneralResponse?> {
            override fun onResponse(
                call: Call<GeneralResponse?>,
                response: Response<GeneralResponse?>?
            ) {
                if (response?.isSuccessful!!) {
                    val res = response.body()
                    if (res?.status == 1) {
                        _state.value = State.ResendOTPSuccessData(res, res.MESSAGE!!)
                    } else {
                        _state.value = State.ResendOTPErrorData(res?.MESSAGE ?: "")
                    }
                } else {
                    // For a non-2xx response, the HTTP status message becomes the error text.
                    _state.value = State.ResendOTPErrorData(response.message())
                }
            }

            override fun onFailure(call: Call<GeneralResponse?>, t: Throwable?) {
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.ResendOTPErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                } else {
                    _state.value = State.ResendOTPErrorData(t?.message ?: "")
                }
            }
        })
    }

    /**
     * Outputs for the observing UI: the button toggle, plus a success and an error variant for
     * each network call.
     */
    sealed class State {
        data class NextButtonEnabled(val enable: Boolean) : State()

        data class UserSuccessData(val model: UserModel, val message: String) : State()

        data class UserErrorData(val errorMessage: String) : State()

        data class ResendOTPSuccessData(val model: GeneralResponse, val message: String) : State()

        data class ResendOTPErrorData(val errorMessage: String) : State()
    }
}
