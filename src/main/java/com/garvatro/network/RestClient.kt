/*
 * Builds the Retrofit client that every backend call goes through, and declares those calls. A
 * request first passes an interceptor that adds key, token, user and project headers read from
 * Prefs. It then passes a logging interceptor and leaves over TLS 1.2 or 1.3 only. A 401 or 403
 * reply restarts the app at InitialActivity, and replies are parsed by a lenient Gson converter.
 * NetworkCall lists the endpoints, most of them form-encoded POSTs that return a Retrofit Call of
 * AppResponse or GeneralResponse.
 */
package com.garvatro.network

import android.content.Intent
import android.content.pm.ApplicationInfo
import com.garvatro.activity.InitialActivity
import com.garvatro.app.CheckoutApp
import com.garvatro.model.AddressModel
import com.garvatro.model.AlertTextModel
import com.garvatro.model.CategoriesModel
import com.garvatro.model.DeliveryInfoModel
import com.garvatro.model.FeaturedOfferModel
import com.garvatro.model.MenuItemTitleModel
import com.garvatro.model.OfferModel
import com.garvatro.model.OrderModel
import com.garvatro.model.OrderTitleModel
import com.garvatro.model.PopUpModel
import com.garvatro.model.PrepareCardModel
import com.garvatro.model.ReferPaymentModel
import com.garvatro.model.SavedCardModel
import com.garvatro.model.SearchModel
import com.garvatro.model.UserModel
import com.garvatro.prefs.Prefs
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Holds no state, so each buildRetrofit call makes a fresh OkHttpClient with its own connection
 * pool and dispatcher.
 */
object RestClient {

    /**
     * Assembles the client, converter and base URL; the returned Retrofit is turned into a
     * NetworkCall service with create. It reads CheckoutApp.instance, so the application object
     * must exist before the first call.
     */
    fun buildRetrofit(): Retrofit {

        // This interceptor is added after the header interceptor below, so the logged request
        // already shows the headers that interceptor adds, with the redacted ones masked.
        val logging = HttpLoggingInterceptor()
        // BODY logs headers plus the full form and JSON bodies of every call made through this
        // client, so only a debuggable build logs; a release build logs nothing.
        logging.level = if (CheckoutApp.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
            // FLAG_DEBUGGABLE is a single bit of flags, so the masked value is non-zero exactly
            // when the build is marked debuggable.
            HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // Keep credentials out of the request log
        logging.redactHeader("X-API-KEY")
        // OkHttp compares redacted header names without regard to case, so these match the names
        // the interceptor adds. Only the three listed names are masked; every other header is
        // logged as sent.
        logging.redactHeader("accesstoken")
        // APP-KEY gets a fixed literal in the interceptor rather than a value from Prefs.
        logging.redactHeader("APP-KEY")


        // Starts from OkHttp's MODERN_TLS cipher suites but allows only TLS 1.3 and 1.2, so a
        // server offering only older versions fails the handshake.
        val spec = ConnectionSpec
            .Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2)
            .build()
        // The only connection spec is a TLS one, so plain http URLs are refused and the base URL
        // has to be https. Connect and read each wait up to 60 seconds before a timeout
        // IOException reaches the caller.
        val client = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .connectionSpecs(Collections.singletonList(spec))
            .addInterceptor(object : Interceptor {
                // This is an application interceptor: it runs once per call, ahead of logging, and
                // sees the final response after any redirects or retries.
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {

                    // Prefs are re-read for every request, so a token saved after login applies to
                    // the next call.
                    val requestBuilder = chain.request().newBuilder()

                    //Your API KEY header


                    val response = chain.proceed(
                        requestBuilder
                            .addHeader("X-API-KEY", Prefs(CheckoutApp.instance).checkOutApiKey)
                            .addHeader("accesstoken", Prefs(CheckoutApp.instance).checkOutAccessToken)
                            .addHeader("iUserId", Prefs(CheckoutApp.instance).checkOutUserId)
                            .addHeader("projectID",Prefs(CheckoutApp.instance).checkOutProjectId)
                            .addHeader("APP-KEY","YOUR_APP_KEY")
                            .build()
                    )
                    // Any 401 or 403 from any endpoint sends the user back to the start screen; the
                    // response still reaches the caller.
                    if (response.code == 401 || response.code == 403) {

                        // The intent is built from the application context, which has no activity
                        // task of its own.
                        val intent =
                            Intent(CheckoutApp.instance, InitialActivity::class.java)
                        // NEW_TASK is required when starting from a non-activity context. Together
                        // with CLEAR_TASK it empties the current task, so Back cannot return to
                        // the screen that made the failed call.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        // Nothing here debounces, so each call that gets 401 or 403 launches
                        // InitialActivity again, for example twice for two requests that fail
                        // together.
                        CheckoutApp.instance.startActivity(intent)
                    }

                    // The response is returned even after the screen change, so the caller's
                    // callback still runs and receives the error status and body.
                    return response

                }
            })
            .addInterceptor(logging)
            .build()

        // Lenient mode lets the converter accept JSON that strict Gson rejects, such as unquoted
        // names or single-quoted strings.
        val gson: Gson? = GsonBuilder()
            .setLenient()
            .create()
        // NetworkCall paths are relative, so they resolve under the base URL: with a base ending
        // in ws6/, admin/applogin becomes ws6/admin/applogin. The api.base.url system property
        // overrides the fallback, and Retrofit throws at build time if the chosen URL does not end
        // in a slash.
        return Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .baseUrl(System.getProperty("api.base.url") ?: "https://api.shop.example/ws6/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Methods marked FormUrlEncoded send their Field values as a form body, and numbers are sent
     * through toString. Retrofit leaves out any Field whose value is null, so passing null for a
     * nullable parameter drops that key from the request.
     */
    interface NetworkCall {

        /**
         * A POST with no form makes Retrofit send a zero-length body. The caller is then
         * identified only by the interceptor's headers, and the reply is read as GeneralResponse.
         */
        @POST("key")
        fun getApiKey(): Call<GeneralResponse>

        /**
         * Posts the device type, device token and UDID; the reply is read in the flat
         * GeneralResponse shape.
         */
        @POST("admin/createvEndpointArn")
        @FormUrlEncoded
        fun updateEndPoint(
            @Field("eDeviceType") eDeviceType:String,
            @Field("vDeviceToken") vDevice:String,
            @Field("UDID") UDID:String
        ): Call<GeneralResponse>

        /**
         * Sends identity, OTP, project and device fields in one form and gets a UserModel inside
         * AppResponse. The interceptor adds its Prefs headers to this call too, so they carry
         * whatever was saved before login.
         */
        @POST("admin/applogin")
        @FormUrlEncoded
        fun appLogin(
            @Field("vEmail") email:String,
            @Field("vUserName") userName:String,
            @Field ("vMobileCountryCode") vMobileCountryCode:String,
            @Field ("vMobileNo") vMobileNo:String,
            @Field ("appOTP") appOTP:String,
            @Field ("projectID") projectID:String,
            @Field ("UDID") UDID:String,
            @Field ("eDeviceType") eDeviceType:String,
            @Field ("vDeviceToken") vDeviceToken:String
        ): Call<AppResponse<UserModel>>

        /**
         * This is one of the three calls parsed into GeneralResponse rather than AppResponse.
         */
        @POST("admin/checkEmail")
        @FormUrlEncoded
        fun checkEmail(
            @Field("vEmail") vEmail:String

        ): Call<GeneralResponse>

        /**
         * Coordinates travel as strings, and the country id is a String here but an Int in the
         * list calls below.
         */
        @POST("offer/featuredOfferList")
        @FormUrlEncoded
        fun getFeaturedList(
            @Field("iCountryID")iCountryID: String,
            @Field("Language")Language:String,
            @Field("dCurrentLat") lat:String,
            @Field("dCurrentLong") lng:String

        ): Call<AppResponse<ArrayList<FeaturedOfferModel>>>

        /**
         * A GET with no parameters, so the user is identified only through the interceptor's
         * headers.
         */
        @GET("user/setting")
        fun getUserData(): Call<AppResponse<UserModel>>

        /**
         * sortBy is the only nullable field: passing null leaves it out of the form, while the
         * other nine fields are always sent.
         */
        @POST("offer/offerList")
        @FormUrlEncoded
        fun getSelfPickUpList(@Field("dCurrentLat")lat:String,
                              @Field("dCurrentLong")lng:String,
                              @Field("iCountryID") countryID:Int,
                              @Field("start") start:Int,
                              @Field("limit") limit:Int,
                              @Field("iCategoryID") iCategoryID:Int,
                              @Field("iSubCategoryID") iSubCategoryID:Int,
                              @Field("sortBy") sortBy:String?,
                              @Field("Language") Language:String,
                              @Field("vKeyword") vKeyword:String): Call<AppResponse<ArrayList<OfferModel>>>

        /**
         * Takes the same form as getSelfPickUpList plus uAddressID, which, like sortBy, is dropped
         * from the body when null.
         */
        @POST("offer/deliveryOfferList")
        @FormUrlEncoded
        fun getDeliveryOfferList(@Field("dCurrentLat")lat:String,
                                 @Field("dCurrentLong")lng:String,
                                 @Field("iCountryID") countryID:Int,
                                 @Field("start") start:Int,
                                 @Field("limit") limit:Int,
                                 @Field("iCategoryID") iCategoryID:Int,
                                 @Field("iSubCategoryID") iSubCategoryID:Int,
                                 @Field("sortBy") sortBy:String?,
                                 @Field("uAddressID") uAddressID:String?,
                                 @Field("Language") Language:String,
                                 @Field("vKeyword") vKeyword:String): Call<AppResponse<ArrayList<OfferModel>>>


        /**
         * Sends only position and language; which user's favourites come back depends on the
         * headers.
         */
        @POST("offer/myFavouriteOffers")
        @FormUrlEncoded
        fun myFavouriteOffers( @Field("dCurrentLat")lat:String,
                               @Field("dCurrentLong")lng:String,
                               @Field("Language") Language:String): Call<AppResponse<ArrayList<OfferModel>>>

        /**
         * isPrivedeal goes as a String, while both Int ids are converted with toString.
         */
        @POST("offer/subCategoryList")
        @FormUrlEncoded
        fun getSubCategoryList(
            @Field("iCountryID")iCountryID: Int,
            @Field("iCategoryID")iCategoryID: Int,
            @Field("isPrivedeal")isPrivedeal: String
        ): Call<AppResponse<ArrayList<CategoriesModel>>>

        /**
         * uAddressID and iOutletID are nullable, and passing null omits them from the form.
         */
        @POST("offer/menuList")
        @FormUrlEncoded
        fun getMenuItemList(
            @Field("iBrandID") iBrandID:String,
            @Field("uAddressID") uAddressID:String?,
            @Field("iOutletID")iOutletID: String?,
            @Field("dCurrentLat")lat:String,
            @Field("dCurrentLong")lng:String
        ): Call<AppResponse<ArrayList<MenuItemTitleModel>>>

        /**
         * itemDetails is a single String field, so the caller must serialise any item list before
         * the call. Here uAddressID is required while iOutletID may be null.
         */
        @POST("offer/checkoutPayAmount")
        @FormUrlEncoded
        fun getFinalPayment(
            @Field("iBrandID") iBrandID:String,
            @Field("itemDetails") itemDetails:String,
            @Field("uAddressID") uAddressID:String,
            @Field("iOutletID")iOutletID: String?,
            @Field("dCurrentLat")lat:String,
            @Field("dCurrentLong")lng:String
        ): Call<AppResponse<DeliveryInfoModel>>

        /**
         * Like getApiKey, this is a POST without a form, so an empty body is sent.
         */
        @POST("offer/orderList")
        fun getMyOrders(): Call<AppResponse<ArrayList<OrderTitleModel>>>


        /**
         * Takes the order id as a String under the same dOrderID key that rateOffer also sends.
         */
        @POST("offer/orderDetails")
        @FormUrlEncoded
        fun getOrderDetails(
            @Field ("dOrderID") dOrderID:String
        ): Call<AppResponse<OrderModel>>

        /**
         * The form carries isCashOnDelivery twice, first from cashOnDelivery and then from
         * isCashOnDelivery. It also carries transaction ids under three names. Retrofit writes
         * repeated keys in parameter order. uAddressID and iOutletID are dropped when null.
         */
        @POST("offer/createOrder")
        @FormUrlEncoded
        fun makeOrder(
            @Field("itemDetails") itemDetails1:String,
            @Field("itemDetails2") itemDetails2:String,
            @Field("iBrandID") iBrandID:String,
            @Field("GrandTotal")GrandTotal: String,
            @Field("totalAmount") totalAmount:String,
            @Field("discountedAmount") discountedAmount:String,
            @Field("deliveryCharge") deliveryCharge:String,
            @Field("uAddressID") uAddressID:String?,
            @Field("checkoutTransactionID") checkoutTransactionID:String,
            @Field("transaction_id") transaction_id:String,
            @Field("transactionID") transactionID:String,
            @Field("order_id") order_id:String,
            @Field("isCashOnDelivery") cashOnDelivery:String,
            @Field("tCookingInstructions") tCookingInstructions:String,
            @Field("deliveryScheduleTime") deliveryScheduleTime:String,
            @Field("serviceCharge") serviceCharge:String,
            @Field("dCurrentLat") dCurrentLat:String,
            @Field("dCurrentLong") dCurrentLong:String,
            @Field("iOutletID")iOutletID:String?,
            @Field("isCashOnDelivery")isCashOnDelivery:String,
            @Field("isContactlessDelivery")isContactlessDelivery:String
        ): Call<AppResponse<OrderModel>>

        /**
         * iRating is a Float sent through toString, so 4.5f goes as 4.5 and 4f as 4.0. iDealID and
         * iOutletID are Ints, while the order and transaction ids are Strings.
         */
        @POST("offer/orderRating")
        @FormUrlEncoded
        fun rateOffer(
            @Field("iBrandID")iBrandID:String,
            @Field("iDealID")iDealID:Int,
            @Field("iOutletID")iOutletID:Int,
            @Field("iTransactionID")iTransactionID:String,
            @Field("iRating")iRating:Float,
            @Field("iFeedBack")iFeedBack:String,
            @Field("dOrderID") dOrderID:String
        ): Call<AppResponse<String>>

        /**
         * favourite is sent as an Int, and the reply body is read as AppResponse of Int.
         */
        @POST("offer/fevouriteOffer")
        @FormUrlEncoded
        fun addToFavourite(
            @Field("iDealID")iDealID:String,
            @Field("iMerchantID")iMerchantID:String,
            @Field("vOutletID")vOutletID:String,
            @Field (  "favourite") eFevourite: Int
        ):Call<AppResponse<Int>>


        /**
         * A form with only a language field, returning an AlertTextModel.
         */
        @POST("user/alertText")
        @FormUrlEncoded
        fun userAlert(
            @Field("Language") Language:String):Call<AppResponse<AlertTextModel>>

        /**
         * Sends the same four identity fields as appLogin, without the OTP, project and device
         * values.
         */
        @POST("user/editProfile")
        @FormUrlEncoded
        fun editUserProfile(
            @Field("vEmail") email:String,
            @Field("vUserName") userName:String,
            @Field ("vMobileCountryCode") vMobileCountryCode:String,
            @Field ("vMobileNo") vMobileNo:String
        ): Call<AppResponse<UserModel>>

        /**
         * A GET with no query, so the saved-card list depends only on the interceptor's headers.
         */
        @GET("offer/saveCardList")
        fun getSavedCards(): Call<AppResponse<ArrayList<SavedCardModel>>>

        /**
         * prepareSaveCard and saveUserCard both post the paymentId parameter under the key
         * transaction_id but parse different replies.
         */
        @POST("offer/prepareSaveCard")
        @FormUrlEncoded
        fun prepareSaveCard(
            @Field("transaction_id")paymentId:String
        ): Call<AppResponse<PrepareCardModel>>

        @POST("offer/saveCard")
        @FormUrlEncoded
        fun saveUserCard(
            @Field("transaction_id")paymentId:String
        ): Call<AppResponse<String>>

        /**
         * Card removal is keyed on srcID, not on the transaction_id used to save a card.
         */
        @POST("offer/deleteSavedCard")
        @FormUrlEncoded
        fun removeUserCard(
            @Field("srcID")cardID:String
        ): Call<AppResponse<String>>


        /**
         * Takes eleven fields, all non-null Strings including coordinates and isDefault, so every
         * key is always present in the form.
         */
        @POST("user/addUserAddress")
        @FormUrlEncoded
        fun addNewAddress(
            @Field("uTags") uTags:String,
            @Field("uMobileNo") uMobileNo:String,
            @Field("uFlatOfficeNo") uFlatOfficeNo:String,
            @Field("uApartmentBuildingName") uApartmentBuildingName:String,
            @Field("uAddressLine_1") uAddressLine_1:String,
            @Field("uAddressLine_2") uAddressLine_2:String,
            @Field("uLocalityLandMark") uLocalityLandMark:String,
            @Field("uLat")uLat:String,
            @Field ("uLong")uLong:String,
            @Field ("isDefault")isDefault:String,
            @Field ("uCityName")uCityName:String

            ):Call<AppResponse<String>>

        /**
         * Takes the same eleven fields as addNewAddress, preceded by the uAddressID being edited.
         */
        @POST("user/editUserAddress")
        @FormUrlEncoded
        fun editAddress(
            @Field("uAddressID") uAddressID:String,
            @Field("uTags") uTags:String,
            @Field("uMobileNo") uMobileNo:String,
            @Field("uFlatOfficeNo") uFlatOfficeNo:String,
            @Field("uApartmentBuildingName") uApartmentBuildingName:String,
            @Field("uAddressLine_1") uAddressLine_1:String,
            @Field("uAddressLine_2") uAddressLine_2:String,
            @Field("uLocalityLandMark") uLocalityLandMark:String,
            @Field("uLat")uLat:String,
            @Field ("uLong")uLong:String,
            @Field ("isDefault")isDefault:String,
            @Field ("uCityName")uCityName:String

        ):Call<AppResponse<String>>

        /**
         * A POST with an empty body, as with getApiKey and getMyOrders.
         */
        @POST("user/userAddressList")
        fun getAddressList(): Call<AppResponse<ArrayList<AddressModel>>>

        @POST("user/removeUserAddress")
        @FormUrlEncoded
        fun removeAddress(
            @Field("uAddressID") uAddressID:String
        ): Call<AppResponse<String>>

        /**
         * The country id is an Int, and the reply is a list of PopUpModel.
         */
        @POST("user/dynamicPopUp")
        @FormUrlEncoded
        fun getPopUpInfo(
            @Field("iCountryID") iCountryID:Int
        ): Call<AppResponse<ArrayList<PopUpModel>>>

        /**
         * Uses dLat and dLong rather than the dCurrentLat and dCurrentLong keys that the other
         * calls send.
         */
        @POST("offer/recommendOutlet")
        @FormUrlEncoded
        fun recommendOutlet(
            @Field("rOutletTitle") rOutletTitle:String,
            @Field("dLat") dLat:String,
            @Field("dLong") dLong:String,
            @Field("rOutletLocation") rOutletLocation:String
        ): Call<AppResponse<String>>

        /**
         * The search text goes in tOffer, and the reply is one SearchModel rather than a list.
         */
        @POST("offer/deliveryListKeySearch")
        @FormUrlEncoded
        fun searchOffers(
            @Field("tOffer")tOffer:String,
            @Field("iCountryID")iCountryID:Int,
            @Field("dCurrentLat")dCurrentLat:String,
            @Field("dCurrentLong")dCurrentLong:String
        ): Call<AppResponse<SearchModel>>

        /**
         * Shares most of makeOrder's form, but sends isCashOnDelivery once, has no transactionID
         * key and adds iTempCheckoutID. It returns ReferPaymentModel instead of OrderModel.
         */
        @POST("offer/transactionPrepare")
        @FormUrlEncoded
        fun transactionPrepare(
            @Field("itemDetails") itemDetails1:String,
            @Field("itemDetails2") itemDetails2:String,
            @Field("iBrandID") iBrandID:String,
            @Field("GrandTotal")GrandTotal: String,
            @Field("totalAmount") totalAmount:String,
            @Field("discountedAmount") discountedAmount:String,
            @Field("deliveryCharge") deliveryCharge:String,
            @Field("uAddressID") uAddressID:String?,
            @Field("checkoutTransactionID") checkoutTransactionID:String,
            @Field("transaction_id") transaction_id:String,
            @Field("order_id") order_id:String,
            @Field("isCashOnDelivery") isCashOnDelivery:String,
            @Field("tCookingInstructions") tCookingInstructions:String,
            @Field("deliveryScheduleTime") deliveryScheduleTime:String,
            @Field("serviceCharge") serviceCharge:String,
            @Field("dCurrentLat") dCurrentLat:String,
            @Field("dCurrentLong") dCurrentLong:String,
            @Field("iOutletID")iOutletID:String?,
            @Field("isContactlessDelivery")isContactlessDelivery:String,
            @Field("iTempCheckoutID")iTempCheckoutID:String
        ): Call<AppResponse<ReferPaymentModel>>
    }
}
