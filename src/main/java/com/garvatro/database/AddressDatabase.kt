/*
 * Room database holding AddressModel rows, exposed as a lazily built process-wide instance whose
 * addressDao gives access to that table.
 */
package com.garvatro.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.garvatro.listeners.AddressDao
import com.garvatro.model.AddressModel

@Database(entities = [AddressModel::class], version = 1, exportSchema = false)
abstract class AddressDatabase : RoomDatabase() {
    companion object {
        @Volatile
        private var INSTANCE: AddressDatabase? = null
        fun getDatabase(context: Context): AddressDatabase {
            // Returns the cached instance when set; otherwise builds one under the companion lock,
            // on the application context so no Activity is held, with queries allowed on the main
            // thread.
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AddressDatabase::class.java,
                    "pullrequest_database"
                )
                    .allowMainThreadQueries()
                    .build()

                INSTANCE = instance
                instance
            }
        }
    }

    abstract fun addressDao(): AddressDao
}
