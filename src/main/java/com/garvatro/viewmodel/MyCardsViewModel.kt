/*
 * Turns UI events into three REST calls (fetch saved cards, save a card, remove a card) and
 * publishes each outcome as a State on one LiveData. onEventReceived dispatches each event to a
 * private method. That method builds a Retrofit service, enqueues the call, and maps the result to
 * a success or error state. Timeouts, other transport failures, non-2xx HTTP replies and non-1
 * body status codes each become an error state. Fetching uses the MyCards states, while saving and
 * removing share the Card states.
 */
package com.garvatro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garvatro.R
import com.garvatro.app.CheckoutApp
import com.garvatro.model.SavedCardModel
import com.garvatro.network.AppResponse
import com.garvatro.network.RestClient

import java.net.SocketTimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCardsViewModel : ViewModel() {


    /**
     * Inputs the UI sends to onEventReceived; each subtype selects exactly one network request.
     */
    sealed class Event {
        object GetMyCards : Event()
        data class AddUserCard(
            val transactionId: String,
            val token: String,
            val password: String,
            val email: String
        ) : Event()

        data class RemoveUserCard(val saveCardId: String) : Event()

    }


    /**
     * The only output channel, written by every callback; LiveData keeps just the latest value, so
     * when requests overlap observers end up with whichever response arrived last.
     */
    private val _state = MutableLiveData<State>()
    val state: LiveData<State>
        get() = _state


    /**
     * Results for observers: MyCards variants come only from the card-list fetch, and Card
     * variants from both save and remove, so an observer cannot tell those two operations apart by
     * state alone.
     */
    sealed class State {
        data class MyCardsSuccessData(
            val model: AppResponse<ArrayList<SavedCardModel>>,
            val message: String
        ) : State()

        data class MyCardsErrorData(val errorMessage: String) : State()


        data class CardSuccessData(
            val model: AppResponse<String>,
            val message: String
        ) : State()

        data class CardErrorData(val message: String) : State()

    }


    /**
     * The when is exhaustive over the sealed Event, and each branch returns once the call is
     * enqueued; the result reaches the UI later through state.
     */
    fun onEventReceived(event: Event) {
        when (event) {
            Event.GetMyCards -> getUserCards()
            is Event.AddUserCard -> addUserCard(event.transactionId)
            is Event.RemoveUserCard -> removeUserCard(event.saveCardId)
        }
    }

    /**
     * Builds a new Retrofit service on each call, then requests the saved-card list.
     */
    private fun getUserCards() {

        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
            .getSavedCards()

           .enqueue(object : Callback<AppResponse<ArrayList<SavedCardModel>>> {

               override fun onFailure(
                   call: Call<AppResponse<ArrayList<SavedCardModel>>>,
                   t: Throwable?
               ) {
                   // Timeouts show the app's localized connection message instead of the raw
                   // exception text.
                   if (t is SocketTimeoutException) {
                       _state.value = State.MyCardsErrorData(
                           CheckoutApp.instance.getString(
                               R.string.internet_connection
                           )
                       )
                   } else {
                       // Other failures pass the throwable's message through, or an empty string
                       // when it has none.
                       _state.value = State.MyCardsErrorData(t?.message ?: "")

                   }

               }

               override fun onResponse(
                   call: Call<AppResponse<ArrayList<SavedCardModel>>>,
                   response: Response<AppResponse<ArrayList<SavedCardModel>>>?
               ) {
                   // An HTTP 2xx reply is still checked against the body's status field before it
                   // counts as success.
                   if (response?.isSuccessful!!) {
                       val model = response.body()
                       when (model?.status) {
                           1 -> {
                               // Only status 1 is success; the whole response model goes to the UI
                               // with an empty message.
                               _state.value =
                                   State.MyCardsSuccessData(model, "")
                           }
                           else -> {
                               // Any other status, or a missing body, is an error; for example,
                               // status 0 with MESSAGE "x" yields MyCardsErrorData("x"), and a
                               // null body yields an empty message.
                               _state.value = State.MyCardsErrorData(model?.MESSAGE ?: "")
                           }
                       }
                   } else {
                       // Non-2xx replies report the HTTP status message from the response.
                       _state.value = State.MyCardsErrorData(response.message())
                   }
               }

           })
    }

    /**
     * Only the transaction id from AddUserCard is sent to the server.
     */
    private fun addUserCard(transactionId: String) {

        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
            .saveUserCard(transactionId)
            .enqueue(object : Callback<AppResponse<String>> {

                // Failure handling matches the list fetch, but it emits CardErrorData.
                override fun onFailure(call: Call<AppResponse<String>>, t: Throwable?) {
                    if (t is SocketTimeoutException) {
                        _state.value = State.CardErrorData(
                            CheckoutApp.instance.getString(R.string.internet_connection)
                        )
                    } else {
                        _state.value = State.CardErrorData(t?.message ?: "")

                    }

                }

                override fun onResponse(
                    call: Call<AppResponse<String>>,
                    response: Response<AppResponse<String>>?
                ) {
                    if (response?.isSuccessful!!) {
                        val model = response.body()
                        when (model?.status) {
                            1 -> {
                                // Unlike the list fetch, a successful save carries the server's
                                // MESSAGE as the text to show.
                                _state.value =
                                    State.CardSuccessData(model, model.MESSAGE!!)
                            }
                            else -> {
                                _state.value = State.CardErrorData(model?.MESSAGE ?: "")
                            }
                        }
                    } else {
                        _state.value = State.CardErrorData(response.message())
                    }
                }

            })
    }



        /**
         * Removes a saved card by its id; callbacks follow the same mapping as addUserCard and
         * emit the same Card states.
         */
        private fun removeUserCard(saveCardId: String) {

        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
            .removeUserCard(saveCardId)
            .enqueue(object : Callback<AppResponse<String>> {

                override fun onFailure(call: Call<AppResponse<String>>, t: Throwable?) {
                    if (t is SocketTimeoutException) {
                        _state.value = State.CardErrorData(
                            CheckoutApp.instance.getString(R.string.internet_connection)
                        )
                    } else {
                        _state.value = State.CardErrorData(t?.message ?: "")

                    }

                }

                override fun onResponse(
                    call: Call<AppResponse<String>>,
                    response: Response<AppResponse<String>>?
                ) {
                    if (response?.isSuccessful!!) {
                        val model = response.body()
                        when (model?.status) {
                            1 -> {
                                // Success text again comes from the server's MESSAGE field.
                                _state.value =
                                    State.CardSuccessData(model, model.MESSAGE!!)
                            }
                            else -> {
                                _state.value = State.CardErrorData(model?.MESSAGE ?: "")
                            }
                        }
                    } else {
                        _state.value = State.CardErrorData(response.message())
                    }
                }

            })
    }
}
