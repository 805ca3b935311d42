/*
 * Pairs a status code with UserRateModel records, which may be null.
 */
package com.garvatro.model

data class UserRateDataModel(
    val status: Int,
    val records: UserRateModel?
)
