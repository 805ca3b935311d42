/*
 * Pairs a delivery status string with the list of orders under it.
 */
package com.garvatro.model

import java.util.ArrayList

data class OrderTitleModel(
        val deliveryStatus: String,
        val Order: ArrayList<OrderModel>
)
