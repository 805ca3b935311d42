/*
 * Models a generic server response envelope: status, message and error fields around a typed DATA
 * payload, plus optional token, subscription and total-count fields and several fixed-type lists.
 */
package com.garvatro.network

import com.garvatro.model.CategoriesModel
import com.garvatro.model.DeliveryInfoModel
import com.garvatro.model.HeaderModel
import com.garvatro.model.OfferModel
import com.garvatro.model.OutletModel
import java.util.ArrayList

/**
 * T sets only the type of DATA; PromoMessage, the four lists, DELIVERYINFO and OUTLET_LIST are
 * declared non-nullable, unlike every other field.
 */
data class AppResponse<T>(
        val status: Int?,
        val MESSAGE: String?,
        val DATA: T?,
        val error: String?,
        val access_token: String?,
        val TOTAL_RESULT: Int?,
        val key: String?,
        val Is_Subscribed: Int?,
        val Is_Promocodeuser: Int?,
        val PromoMessage: String,
        val SAVING: String?,
        val SPEND: String?,
        val deliveryNearYou: ArrayList<OfferModel>,
        val subCategoryList: ArrayList<CategoriesModel>,
        val recommendedDishes: ArrayList<OfferModel>,
        val headerImage: ArrayList<HeaderModel>,
        val DELIVERYINFO: DeliveryInfoModel,
        val OUTLET_LIST :ArrayList<OutletModel>)
