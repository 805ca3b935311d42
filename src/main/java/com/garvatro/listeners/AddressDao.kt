/*
 * Room data access for AddressModel rows: bulk inserts that replace conflicting rows, lookups by
 * id or by selection flag, updates, and clearing the table.
 */
package com.garvatro.listeners

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garvatro.model.AddressModel

@Dao
interface AddressDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAddress(model: ArrayList<AddressModel>?)

    @Query("SELECT * FROM AddressModel")
    fun getAllAddress(): List<AddressModel>?

    @Query("SELECT * FROM AddressModel WHERE uAddressID=:id")
    fun getAddress(id: String): AddressModel?

    @Query("SELECT * FROM AddressModel WHERE isAddressSelection=:value")
    fun getSelectedAddress(value: Boolean): AddressModel?

    @Update
    fun updateAddress(addressModel: AddressModel?)

    @Query("DELETE  FROM AddressModel")
    fun deleteAll()

    /**
     * Reads the row by id, sets its selection flag and writes it back. If no row matches, null is
     * passed to updateAddress.
     */
    fun updateAddressValue(addressId: String, isAddressSelection: Boolean) {
        val addressModel = getAddress(addressId)
        addressModel?.isAddressSelection = isAddressSelection
        updateAddress(addressModel)
    }
}
