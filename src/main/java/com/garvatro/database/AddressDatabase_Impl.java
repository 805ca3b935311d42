/*
 * Builds and opens the Room-backed SQLite database for AddressDatabase, which holds a single
 * AddressModel table. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops,
 * validates and opens that schema, then hands the callback to the open helper factory from the
 * configuration. createInvalidationTracker registers AddressModel as the one observed table, and
 * clearAllTables empties it inside a transaction. addressDao lazily builds one AddressDao_Impl per
 * database instance and caches it. The delegate's onOpen stores the opened database and starts the
 * invalidation tracker before user callbacks run, so DAO work relies on the helper having opened
 * the database first.
 */
package com.garvatro.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garvatro.listeners.AddressDao;
import com.garvatro.listeners.AddressDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Supplies the concrete hooks that the abstract AddressDatabase leaves open: the open helper, the
 * invalidation tracker, table clearing, the converter requirements and the DAO accessor.
 */
public final class AddressDatabase_Impl extends AddressDatabase {
  /**
   * Volatile so that the unlocked null check in addressDao sees a fully constructed instance
   * written by another thread inside the synchronized block.
   */
  private volatile AddressDao addressDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 goes to the delegate; the two strings after the delegate are the identity
    // hash and the legacy hash, which RoomOpenHelper compares with the value stored in
    // room_master_table when the database opens, so they must stay in step with the INSERT in
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the TableInfo built in onValidateSchema
        // column for column, or validation reports the table as changed; isSelected and
        // isAddressSelection are INTEGER, distance is REAL and all other data columns are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AddressModel` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uAddressID` TEXT NOT NULL, `iUserID` TEXT NOT NULL, `isDefault` TEXT NOT NULL, `uLong` TEXT NOT NULL, `uLat` TEXT NOT NULL, `uLocalityLandMark` TEXT NOT NULL, `uAddressLine_2` TEXT NOT NULL, `uAddressLine_1` TEXT NOT NULL, `uApartmentBuildingName` TEXT NOT NULL, `uFlatOfficeNo` TEXT NOT NULL, `uMobileNo` TEXT NOT NULL, `uTags` TEXT NOT NULL, `eStatus` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, `isAddressSelection` INTEGER NOT NULL, `distance` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE under a fixed id keeps exactly one identity row, so reopening or
        // recreating never piles up stale hashes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b4bd12c8d1ef9c5ba2d31330330e39c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only AddressModel is dropped; room_master_table stays, and registered callbacks hear of
        // the destructive migration after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `AddressModel`");
        // mCallbacks is null when no RoomDatabase.Callback was registered, which is why each
        // callback loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored and the tracker started before user callbacks run, because
        // anything they do through the DAO reads mDatabase and relies on change tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers before a migration so they cannot fire
        // against tables that the migration is changing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Rebuilds the expected schema; capacity 17 equals the column count, primaryId alone has
        // primary key position 1, every other column has 0, and every column is marked not null.
        final HashMap<String, TableInfo.Column> _columnsAddressModel = new HashMap<String, TableInfo.Column>(17);
        _columnsAddressModel.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("uAddressID", new TableInfo.Column("uAddressID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("iUserID", new TableInfo.Column("iUserID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("isDefault", new TableInfo.Column("isDefault", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("uLong", new TableInfo.Column("uLong", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("uLat", new TableInfo.Column("uLat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("uLocalityLandMark", new TableInfo.Column("uLocalityLandMark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("uAddressLine_2", new TableInfo.Column("uAddressLine_2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("uAddressLine_1", new TableInfo.Column("uAddressLine_1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("uApartmentBuildingName", new TableInfo.Column("uApartmentBuildingName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("uFlatOfficeNo", new TableInfo.Column("uFlatOfficeNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("uMobileNo", new TableInfo.Column("uMobileNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("uTags", new TableInfo.Column("uTags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("eStatus", new TableInfo.Column("eStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("isAddressSelection", new TableInfo.Column("isAddressSelection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressModel.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets state that the table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddressModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddressModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddressModel = new TableInfo("AddressModel", _columnsAddressModel, _foreignKeysAddressModel, _indicesAddressModel);
        final TableInfo _existingAddressModel = TableInfo.read(_db, "AddressModel");
        // TableInfo.read reflects the live table, so any difference in columns, types, nullability
        // or key position yields a failed result whose message prints both schemas for comparison.
        if (! _infoAddressModel.equals(_existingAddressModel)) {
          return new RoomOpenHelper.ValidationResult(false, "AddressModel(com.garvatro.model.AddressModel).\n"
                  + " Expected:\n" + _infoAddressModel + "\n"
                  + " Found:\n" + _existingAddressModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7b4bd12c8d1ef9c5ba2d31330330e39c", "55f75fdac601e1a4a65c5901bafcc05b");
    // The file name from the configuration and the RoomOpenHelper callback are packed into a
    // configuration for whichever SupportSQLiteOpenHelper.Factory the builder was given.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so both maps stay empty and AddressModel
    // is the only table whose changes are reported.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AddressModel");
  }

  @Override
  public void clearAllTables() {
    // Blocking disk work, so the call is checked against the main thread before anything runs.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction that is committed only if it succeeds, and
      // endTransaction in finally always closes it.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AddressModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint moves the deleted state into the main file
      // and VACUUM reclaims the freed pages; VACUUM is skipped while an outer transaction is still
      // open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters AddressDao_Impl declares it needs, so Room can check at build time that
    // each one was supplied.
    _typeConvertersMap.put(AddressDao.class, AddressDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AddressDao addressDao() {
    // Double-checked locking: the fast path returns the cached DAO without a lock, and the second
    // null check under the lock ensures that two racing threads create only one AddressDao_Impl.
    if (addressDao != null) {
      return addressDao;
    } else {
      synchronized(this) {
        if(addressDao == null) {
          addressDao = new AddressDao_Impl(this);
        }
        return addressDao;
      }
    }
  }
}
