/*
 * Immutable user profile with session values such as the access token and UDID; every field is a
 * String, and only vMobileNo may be null.
 */
package com.garvatro.model

data class UserModel(
    val iUserID: String,
    val vEmail: String,
    val vUserName: String,
    val eMaritalStatus: String,
    val dBirthdate: String,
    val iAge: String,
    val vCountry: String,
    val eGender: String,
    val isRegistered: String,
    val vMobileCountryCode: String,
    val vMobileNo: String?,
    val UDID: String,
    val accesstoken: String,
    val iMembershipCode: String,
    val vPromoCode: String
)
