/*
 * Bundles display strings, an optional user-rating record, and two order lists: ongoing orders and
 * orders still to be rated.
 */
package com.garvatro.model

data class AlertTextModel(
    val Alerttext : String,
    val coverImage : String,
    val coverImage2 : String,
    val colorCode : String,
    val menuBar : String,
    val textColor : String,
    val festivalPopup : String,
    val isUserRated : UserRateDataModel?,
    val onGoingOrder : ArrayList<OrderModel>,
    val toBeRatedOrders : ArrayList<OrderModel>
)
