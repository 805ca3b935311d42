/*
 * Holds one outlet's details, including coordinates and distance, as plain strings, and can be
 * written through Java serialization.
 */
package com.garvatro.model

import java.io.Serializable

/**
 * isSelected is the only var, and data-class equality includes it, so toggling it changes equals
 * and hashCode.
 */
data class OutletModel(val iOutletID: String,
                       val vOutletTitle: String,
                       val vAreaName: String,
                       val vOutletAddress: String,
                       val vOutletLatitude: String,
                       val vOutletLongitude: String,
                       val distance: String,
                       var isSelected: Boolean,
                       val outletPhoneNumber: String,
                       val tPhoneNo: String): Serializable
