/*
 * Immutable country record: code, name, dialling code, image and selection flag.
 */
package com.garvatro.model

data class CountryModel(
        val countryCode: String?,
        val country: String?,
        val dialling_code: String?,
        val image: Int,
        val isSelection: Boolean
)
