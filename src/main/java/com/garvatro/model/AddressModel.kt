/*
 * Defines a Room table of addresses, each with coordinates and contact fields held as strings,
 * selection flags and a distance, serializable with Java serialization.
 */
package com.garvatro.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class AddressModel(
    @PrimaryKey(autoGenerate = true)
    var primaryId: Int = 0,
    var uAddressID: String = "",
    var iUserID: String = "",
    var isDefault: String = "",
    var uLong: String = "",
    var uLat: String = "",
    var uLocalityLandMark: String = "",
    var uAddressLine_2: String = "",
    var uAddressLine_1: String = "",
    var uApartmentBuildingName: String = "",
    var uFlatOfficeNo: String = "",
    var uMobileNo: String = "",
    var uTags: String = "",
    var eStatus: String = "",
    var isSelected: Boolean = false,
    var isAddressSelection: Boolean = false,
    var distance: Double = 0.0
):Serializable
