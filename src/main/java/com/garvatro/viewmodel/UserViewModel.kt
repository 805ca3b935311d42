/*
 * Drives a user sign-up/profile form and an outlet suggestion screen: the view passes Event
 * objects to onEventReceived, which either updates cached field strings and recomputes validity,
 * or starts a Retrofit call. All results leave through one LiveData of State. Each field edit
 * posts a per-field validity state and then a button-enable state. Each network call posts a
 * success or error state. ValidateUser and RecommendedOutlet send whatever the field events last
 * stored, while UpdateUserProfile carries its own values. ViewCreated fetches an API key that is
 * written to Prefs rather than emitted.
 */
package com.garvatro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.common.extension.isValidEmail
import com.garvatro.model.UserModel
import com.garvatro.network.AppResponse
import com.garvatro.network.GeneralResponse
import com.garvatro.network.RestClient
import com.garvatro.prefs.Prefs
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps form input between events. A new instance starts with every field empty, so the button
 * checks fail until each relevant field event has arrived.
 */
class UserViewModel : ViewModel() {

    /**
     * Every output the screen observes. Because all of them share one LiveData, an observer that
     * becomes active again receives only the latest state, for example the last NextButtonEnabled
     * rather than an earlier EmailValid.
     */
    sealed class State {
        data class EmailValid(val valid: Boolean) : State()
        data class UserNameValid(val valid: Boolean) : State()
        data class MobileNoValid(val valid: Boolean) : State()
        data class OutletNameValid(val valid: Boolean) : State()
        data class OutletLocationValid(val valid: Boolean) : State()
        data class OutletNextButtonEnable(val enable: Boolean):State()
        data class NextButtonEnabled(val enable: Boolean) : State()
        data class ProfileSuccessData(val model: UserModel, val message: String) : State()
        data class ProfileErrorData(val errorMessage: String) : State()
        data class ProfileUpdateSuccessData(val model: UserModel, val message: String) :
            State()

        data class ProfileUpdateErrorData(val errorMessage: String) : State()

        data class RecommendedSuccessData(val model: String, val message: String) : State()
        data class RecommendedErrorData(val errorMessage: String) : State()
        data class UserSuccessData(val model: GeneralResponse, val message: String) : State()
        data class UserErrorData(val errorMessage: String) : State()
        data class KeySuccessData(val model: String, val message: String) : State()
        data class KeyErrorData(val errorMessage: String) : State()
    }

    /**
     * Inputs from the view. Field events carry raw text, and OutletLocationFieldChanged also
     * carries coordinates as strings that are passed unparsed to the outlet request.
     */
    sealed class Event {
        object ViewCreated : Event()
        data class EmailFieldChanged(val email: String) : Event()
        data class MobileFieldChanged(val mobileNo: String) : Event()
        data class UserNameFieldChanged(val userName: String) : Event()
        data class OutletNameFieldChanged(val outlet: String) : Event()
        data class OutletLocationFieldChanged(
            val location: String,
            val latitude: String,
            val longitude: String
        ) : Event()

        object ValidateUser : Event()
        object GetUserProfile : Event()
        object RecommendedOutlet : Event()
        data class UpdateUserProfile(
            val userName: String,
            val email: String,
            val countryCode: String,
            val mobileNo: String
        ) : Event()
    }

    /**
     * Written only inside this class and exposed read-only through state.
     */
    private val _state = MutableLiveData<State>()
    val state: LiveData<State>
        get() = _state

    /**
     * Cached inputs, each starting empty. checkUserEmail reads email, and recommendedOutlet reads
     * the four outlet values.
     */
    private var email: String = ""
    private var userName: String = ""
    private var mobileNo: String = ""
    private var countryCode: String = ""
    private var outletName: String = ""
    private var outletLocation: String = ""
    private var outletLatitude: String = ""
    private var outletLongitude: String = ""

    /**
     * Routes each event to a single handler, and every current Event subtype has a branch here.
     */
    fun onEventReceived(event: Event) {
        when (event) {
            is Event.ViewCreated -> {
                getApiKey()
            }
            is Event.EmailFieldChanged -> {
                onEmailFieldChanged(event.email)
            }
            is Event.UserNameFieldChanged -> {
                onUserNameFieldChanged(event.userName)
            }
            is Event.MobileFieldChanged -> {
                onMobileFieldChanged(event.mobileNo)
            }
            is Event.ValidateUser -> {
                checkUserEmail()
            }
            is Event.GetUserProfile -> {
                getUserProfile()
            }
            is Event.OutletNameFieldChanged -> {
                onOutletNameFieldChanged(event.outlet)
            }
            is Event.OutletLocationFieldChanged -> {
                // Coordinates are stored before the location handler runs. They are not validated,
                // only kept for recommendedOutlet.
                outletLatitude = event.latitude
                outletLongitude = event.longitude
                onOutletLocationFieldChanged(event.location)
            }
            is Event.RecommendedOutlet ->{
                recommendedOutlet()
            }
            is Event.UpdateUserProfile ->{
                editUserProfile(event.userName,event.email,event.countryCode,event.mobileNo)
            }
        }
    }



    /**
     * Validity is posted from the argument, then the value is stored, so that checkFieldCompletion
     * sees the new email.
     */
    private fun onEmailFieldChanged(email: String) {
        _state.value = State.EmailValid(email.isValidEmail())
        this.email = email
        checkFieldCompletion()
    }

    private fun onOutletNameFieldChanged(outletName: String) {
        // A name is valid with 3 or more characters: "ab" gives false and "abc" gives true.
        _state.value = State.OutletNameValid(outletName.isNotEmpty() && outletName.count() >= 3)
        this.outletName = outletName
        outletCheckFieldCompletion()
    }

    private fun onOutletLocationFieldChanged(outletLocation: String) {
        // Location validity needs 5 or more characters, while outletCheckFieldCompletion needs
        // more than 3. With a 4-character location and a 3-character name,
        // OutletLocationValid(false) is followed by OutletNextButtonEnable(true).
        _state.value = State.OutletLocationValid(outletLocation.isNotEmpty() && outletLocation.count() >= 5)
        this.outletLocation = outletLocation
        outletCheckFieldCompletion()
    }


    private fun onUserNameFieldChanged(userName: String) {
        // Any non-empty name is reported valid, but completion needs more than 3 characters. "abc"
        // yields UserNameValid(true), and then NextButtonEnabled(false) even when the other fields
        // are ready.
        _state.value = State.UserNameValid(userName.isNotEmpty())
        this.userName = userName
        checkFieldCompletion()
    }

    private fun onMobileFieldChanged(mobileNo: String) {
        // Validity only checks for non-empty text. Completion needs 8 or more characters of any
        // kind, with no digit check.
        _state.value = State.MobileNoValid(mobileNo.isNotEmpty())
        this.mobileNo = mobileNo
        checkFieldCompletion()
    }

    /**
     * Re-evaluated from both cached outlet values whenever either one changes, so editing one
     * field can enable or disable the button for the pair.
     */
    private fun outletCheckFieldCompletion() {
        val isReady = outletName.isNotEmpty() && outletName.count() >= 3 &&
                outletLocation.isNotEmpty() && outletLocation.count() > 3
        _state.value = State.OutletNextButtonEnable(isReady)
    }

    /**
     * Recomputed from the three cached contact fields after any one of them changes, and
     * countryCode plays no part. Example: a valid email, the name "abcd" and the mobile "1234567"
     * give false, and one more mobile character gives true.
     */
    private fun checkFieldCompletion() {
        val isReady =
            email.isNotEmpty() && email.isValidEmail() && userName.isNotEmpty() && userName.count() > 3 && mobileNo.count() >= 8
        _state.value = State.NextButtonEnabled(isReady)
    }

    /**
     * Sends the cached email rather than an event payload, so it checks whatever EmailFieldChanged
     * last stored, which is empty if none arrived. On status 1 the whole response goes out as
     * UserSuccessData.
     */
    private fun checkUserEmail() {

        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).checkEmail(email).enqueue(object :
            Callback<GeneralResponse> {
            override fun onResponse(
                call: Call<GeneralResponse>,
                response: Response<GeneralResponse>?
            ) {
                // Only a successful HTTP response is examined. Any other HTTP code posts no state
                // at all.
                if (response?.isSuccessful!!) {
                    val data = response.body()
                    // A status of 1 in the body marks success, and any other status goes to the
                    // error branch with the server's message.
                    if (data?.status == 1) {
                        _state.value = State.UserSuccessData(data, data.MESSAGE!!)
                    } else {
                        _state.value = State.UserErrorData(data?.MESSAGE!!)
                    }
                }
            }

            override fun onFailure(call: Call<GeneralResponse>, t: Throwable?) {
                // A timeout is shown with the app's localized connection string. Other failures
                // show the throwable's own message.
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.UserErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                } else {
                    _state.value =
                        State.UserErrorData(t?.message!!)
                }
            }

        })

    }

    /**
     * On status 1 it saves the key and project id into Prefs and posts nothing, so the screen only
     * hears about this call through KeyErrorData.
     */
    private fun getApiKey() {

        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).getApiKey().enqueue(object :
            Callback<GeneralResponse> {
            override fun onResponse(
                call: Call<GeneralResponse>,
                response: Response<GeneralResponse>?
            ) {
                if (response?.isSuccessful!!) {
                    val data = response.body()
                    if (data?.status == 1) {
                        Prefs(CheckoutApp.instance).checkOutApiKey = data.key!!
                        Prefs(CheckoutApp.instance).checkOutProjectId = data.projectID
                    } else {
                        _state.value = State.KeyErrorData(data?.MESSAGE!!)
                    }
                }
            }

            override fun onFailure(call: Call<GeneralResponse>, t: Throwable?) {
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.KeyErrorData(CheckoutApp.instance.getString(R.string.internet_connection))
                } else {
                    _state.value =
                        State.KeyErrorData(t?.message!!)
                }

            }

        })

    }

    /**
     * Takes no arguments from this view model. On status 1 the DATA model and message are posted
     * as ProfileSuccessData.
     */
    private fun getUserProfile() {

        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).getUserData()
            .enqueue(object :
                Callback<AppResponse<UserModel>> {
                override fun onResponse(
                    call: Call<AppResponse<UserModel>>,
                    response: Response<AppResponse<UserModel>>?
                ) {
                    if (response?.isSuccessful!!) {
                        val data = response.body()
                        if (data?.status == 1) {
                            _state.value =
                                State.ProfileSuccessData(data.DATA!!, data.MESSAGE!!)
                        } else {
                            _state.value = State.ProfileErrorData(data?.MESSAGE!!)
                        }
                    }
                }

                override fun onFailure(call: Call<AppResponse<UserModel>>, t: Throwable?) {
                    if (t is SocketTimeoutException) {
                        _state.value =
                            State.ProfileErrorData(
                                CheckoutApp.instance.getString(
                                    R.string.internet_connection
                                )
                            )
                    } else {
                        _state.value = State.ProfileErrorData(t?.message!!)
                    }
                }

            })

    }



    /**
     * Sends the cached outlet name, latitude, longitude and location in that argument order. DATA
     * arrives as a plain string and is forwarded as RecommendedSuccessData.model.
     */
    private fun recommendedOutlet() {

        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).recommendOutlet(outletName,outletLatitude,outletLongitude,
            outletLocation).enqueue(object :Callback<AppResponse<String>>{
            override fun onResponse(call: Call<AppResponse<String>>, response: Response<AppResponse<String>>?)
            {
                if (response?.isSuccessful!!) {
                    val data = response.body()
                    if (data?.status == 1) {
                        _state.value =
                            State.RecommendedSuccessData(data.DATA!!, data.MESSAGE!!)
                    } else {
                        _state.value = State.RecommendedErrorData(data?.MESSAGE!!)
                    }
                }
            }

            override fun onFailure(call: Call<AppResponse<String>>, t: Throwable?) {
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.RecommendedErrorData(
                            CheckoutApp.instance.getString(
                                R.string.internet_connection
                            )
                        )
                } else {
                    _state.value = State.RecommendedErrorData(t?.message!!)
                }
            }


        })

    }

    /**
     * Uses the event's values rather than the cached fields and does not update those fields. The
     * API call takes email before name, which is the reverse of this method's parameter order.
     */
    private fun editUserProfile(
        name: String,
        email: String,
        countryCode: String,
        mobileNo: String
    ) {

        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).editUserProfile(
            email,
            name,
            countryCode,
            mobileNo
        ).enqueue(object :
            Callback<AppResponse<UserModel>> {
            override fun onResponse(
                call: Call<AppResponse<UserModel>>,
                response: Response<AppResponse<UserModel>>?
            ) {
                if (response?.isSuccessful!!) {
                    val data = response.body()
                    if (data?.status == 1) {
                        _state.value =
                            State.ProfileUpdateSuccessData(data.DATA!!, data.MESSAGE!!)
                    } else {
                        _state.value = State.ProfileUpdateErrorData(data?.MESSAGE!!)
                    }
                }
            }

            // Failure handling mirrors the other calls, but posts ProfileUpdateErrorData, so the
            // screen can tell a failed edit from a failed profile load.
            override fun onFailure(call: Call<AppResponse<UserModel>>, t: Throwable?) {
                if (t is SocketTimeoutException) {
                    _state.value =
                        State.ProfileUpdateErrorData(
                            CheckoutApp.instance.getString(
                                R.string.internet_connection
                            )
                        )
                } else {
                    _state.value = State.ProfileUpdateErrorData(t?.message!!)
                }
            }

        })

    }


}
