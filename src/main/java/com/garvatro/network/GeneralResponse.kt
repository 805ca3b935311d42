/*
 * Flat reply shape that Gson fills for the key, device-endpoint and email-check calls declared in
 * RestClient.
 */
package com.garvatro.network

data class GeneralResponse(
    val status: Int?,
        val error: String?,
        val access_token: String?,
        val total_count: Int?,
        val key: String?,
        val TOTAL_RESULT: Int,
        val DATA: String?,
        val MembershipCode: String?,
        val MESSAGE: String?,
        val DiscountAmount: String,
        val projectID: String
)
