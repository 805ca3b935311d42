/*
 * Stores AddressModel rows in a Room-managed SQLite table named AddressModel and reads them back
 * as AddressModel objects. The constructor builds three reusable SQL helpers once: an
 * insert-or-replace adapter, an update-by-primaryId adapter and a shared delete-all statement.
 * insertAddress, updateAddress and deleteAll each run their statement inside their own transaction
 * on the shared RoomDatabase. The read methods take a pooled query, resolve column indexes by
 * name, map rows into new AddressModel instances with seventeen constructor arguments, and close
 * the cursor and release the query in finally blocks. The column order in the SQL, the bind
 * positions and the constructor argument order must stay aligned for all of this to hold.
 */
package com.garvatro.listeners;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvatro.model.AddressModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements AddressDao over a single RoomDatabase. Every field is final and assigned once in the
 * constructor, so the helpers built there are reused for the lifetime of the instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDao_Impl implements AddressDao {
  // Database handle used for transactions and queries, and passed to each helper so that its
  // statements are compiled against this same database.
  private final RoomDatabase __db;

  // Compiles the INSERT once and then rebinds and executes it for every model handed to insert.
  private final EntityInsertionAdapter<AddressModel> __insertionAdapterOfAddressModel;

  // Binds one model into the UPDATE through handle, matching the row by its primaryId.
  private final EntityDeletionOrUpdateAdapter<AddressModel> __updateAdapterOfAddressModel;

  // Pooled DELETE statement. Every acquire must be paired with a release, as deleteAll does in its
  // finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Wiring only happens here. The SQL text from each createQuery is read when its statement is
  // first acquired, so no database work runs during construction.
  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressModel = new EntityInsertionAdapter<AddressModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a primaryId of 0 into NULL before storing it. For an auto-assigned
        // integer key this lets SQLite choose a new id: a model with primaryId 0 becomes a new
        // row, while primaryId 7 replaces any existing row 7 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `AddressModel` (`primaryId`,`uAddressID`,`iUserID`,`isDefault`,`uLong`,`uLat`,`uLocalityLandMark`,`uAddressLine_2`,`uAddressLine_1`,`uApartmentBuildingName`,`uFlatOfficeNo`,`uMobileNo`,`uTags`,`eStatus`,`isSelected`,`isAddressSelection`,`distance`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressModel value) {
        // Position 1 always receives the model's primaryId as a long. The nullif in the SQL, not
        // this code, handles the 0 case.
        stmt.bindLong(1, value.getPrimaryId());
        // bindString on Android's SQLite statements does not accept null, so every nullable String
        // is checked first and sent as SQL NULL instead.
        if (value.getUAddressID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUAddressID());
        }
        if (value.getIUserID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIUserID());
        }
        if (value.isDefault() == null) {
          stmt.bindNull(4);
        } else {
          // isDefault is a String, unlike isSelected and isAddressSelection, so it is stored as
          // text and read back as text rather than as 0 or 1.
          stmt.bindString(4, value.isDefault());
        }
        if (value.getULong() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getULong());
        }
        if (value.getULat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getULat());
        }
        if (value.getULocalityLandMark() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getULocalityLandMark());
        }
        if (value.getUAddressLine_2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUAddressLine_2());
        }
        if (value.getUAddressLine_1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUAddressLine_1());
        }
        if (value.getUApartmentBuildingName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUApartmentBuildingName());
        }
        if (value.getUFlatOfficeNo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUFlatOfficeNo());
        }
        if (value.getUMobileNo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUMobileNo());
        }
        if (value.getUTags() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUTags());
        }
        if (value.getEStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEStatus());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers below
        // turn any nonzero value back into true.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAddressSelection() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        // distance is the only REAL column; it is bound as a double and read back with getDouble.
        stmt.bindDouble(17, value.getDistance());
      }
    };
    this.__updateAdapterOfAddressModel = new EntityDeletionOrUpdateAdapter<AddressModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its own changes. The
        // SET list also writes primaryId, but with the same value used in the WHERE clause, so the
        // key of the matched row stays the same.
        return "UPDATE OR ABORT `AddressModel` SET `primaryId` = ?,`uAddressID` = ?,`iUserID` = ?,`isDefault` = ?,`uLong` = ?,`uLat` = ?,`uLocalityLandMark` = ?,`uAddressLine_2` = ?,`uAddressLine_1` = ?,`uApartmentBuildingName` = ?,`uFlatOfficeNo` = ?,`uMobileNo` = ?,`uTags` = ?,`eStatus` = ?,`isSelected` = ?,`isAddressSelection` = ?,`distance` = ? WHERE `primaryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressModel value) {
        // Positions 1 to 17 follow the same column order as the insert binding. Any new column has
        // to be added in both binders, in the SQL and in the readers.
        stmt.bindLong(1, value.getPrimaryId());
        if (value.getUAddressID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUAddressID());
        }
        if (value.getIUserID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIUserID());
        }
        if (value.isDefault() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.isDefault());
        }
        if (value.getULong() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getULong());
        }
        if (value.getULat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getULat());
        }
        if (value.getULocalityLandMark() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getULocalityLandMark());
        }
        if (value.getUAddressLine_2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUAddressLine_2());
        }
        if (value.getUAddressLine_1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUAddressLine_1());
        }
        if (value.getUApartmentBuildingName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUApartmentBuildingName());
        }
        if (value.getUFlatOfficeNo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUFlatOfficeNo());
        }
        if (value.getUMobileNo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUMobileNo());
        }
        if (value.getUTags() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUTags());
        }
        if (value.getEStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEStatus());
        }
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAddressSelection() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        stmt.bindDouble(17, value.getDistance());
        // Position 18 feeds the WHERE clause. Example: a model with primaryId 5 produces SET
        // primaryId = 5 … WHERE primaryId = 5. If no row 5 exists, zero rows change and no error
        // is raised.
        stmt.bindLong(18, value.getPrimaryId());
      }
    };
    // Takes no parameters, so the same compiled statement can be reused on every call without
    // rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from AddressModel";
        return _query;
      }
    };
  }

  @Override
  public void insertAddress(final ArrayList<AddressModel> addressModels) {
    // Room's check that this blocking call is not made from inside a coroutine-based transaction.
    // It runs before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If the second of three inserts throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the first, so none of the
    // three is stored.
    __db.beginTransaction();
    try {
      // Binds and executes the statement once per element, in list order. Two models that share a
      // primaryId such as 3 leave only the later one, because of OR REPLACE. An empty list commits
      // with no change.
      __insertionAdapterOfAddressModel.insert(addressModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAddress(final AddressModel addressModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that count is dropped here, so callers
      // cannot tell whether a matching row existed.
      __updateAdapterOfAddressModel.handle(addressModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released after it ends,
    // inside finally, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row but keeps the table. The returned row count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AddressModel> getAllAddress() {
    final String _sql = "Select * from AddressModel";
    // Pooled query object declared with zero bind arguments. It must be released, which happens in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened before the try block, so if the query itself fails there is no cursor
    // to close. From here on, every exit path closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the row loop, so the column order
      // produced by SELECT * does not matter. A missing column throws IllegalArgumentException
      // here, before any row is read.
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryId");
      final int _cursorIndexOfUAddressID = CursorUtil.getColumnIndexOrThrow(_cursor, "uAddressID");
      final int _cursorIndexOfIUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "iUserID");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _cursorIndexOfULong = CursorUtil.getColumnIndexOrThrow(_cursor, "uLong");
      final int _cursorIndexOfULat = CursorUtil.getColumnIndexOrThrow(_cursor, "uLat");
      final int _cursorIndexOfULocalityLandMark = CursorUtil.getColumnIndexOrThrow(_cursor, "uLocalityLandMark");
      final int _cursorIndexOfUAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "uAddressLine_2");
      final int _cursorIndexOfUAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "uAddressLine_1");
      final int _cursorIndexOfUApartmentBuildingName = CursorUtil.getColumnIndexOrThrow(_cursor, "uApartmentBuildingName");
      final int _cursorIndexOfUFlatOfficeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "uFlatOfficeNo");
      final int _cursorIndexOfUMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "uMobileNo");
      final int _cursorIndexOfUTags = CursorUtil.getColumnIndexOrThrow(_cursor, "uTags");
      final int _cursorIndexOfEStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "eStatus");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsAddressSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddressSelection");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      // Pre-sized from the row count. An empty table yields an empty list, never null.
      final List<AddressModel> _result = new ArrayList<AddressModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int primaryId;
        // primaryId is read as an int although it is bound as a long, so values beyond the int
        // range would not round-trip.
        primaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String uAddressID;
        // A NULL column becomes a null field. Each text column below follows the same pattern.
        if (_cursor.isNull(_cursorIndexOfUAddressID)) {
          uAddressID = null;
        } else {
          uAddressID = _cursor.getString(_cursorIndexOfUAddressID);
        }
        final String IUserID;
        if (_cursor.isNull(_cursorIndexOfIUserID)) {
          IUserID = null;
        } else {
          IUserID = _cursor.getString(_cursorIndexOfIUserID);
        }
        final String isDefault;
        if (_cursor.isNull(_cursorIndexOfIsDefault)) {
          isDefault = null;
        } else {
          isDefault = _cursor.getString(_cursorIndexOfIsDefault);
        }
        final String ULong;
        if (_cursor.isNull(_cursorIndexOfULong)) {
          ULong = null;
        } else {
          ULong = _cursor.getString(_cursorIndexOfULong);
        }
        final String ULat;
        if (_cursor.isNull(_cursorIndexOfULat)) {
          ULat = null;
        } else {
          ULat = _cursor.getString(_cursorIndexOfULat);
        }
        final String ULocalityLandMark;
        if (_cursor.isNull(_cursorIndexOfULocalityLandMark)) {
          ULocalityLandMark = null;
        } else {
          ULocalityLandMark = _cursor.getString(_cursorIndexOfULocalityLandMark);
        }
        final String UAddressLine2;
        if (_cursor.isNull(_cursorIndexOfUAddressLine2)) {
          UAddressLine2 = null;
        } else {
          UAddressLine2 = _cursor.getString(_cursorIndexOfUAddressLine2);
        }
        final String UAddressLine1;
        if (_cursor.isNull(_cursorIndexOfUAddressLine1)) {
          UAddressLine1 = null;
        } else {
          UAddressLine1 = _cursor.getString(_cursorIndexOfUAddressLine1);
        }
        final String UApartmentBuildingName;
        if (_cursor.isNull(_cursorIndexOfUApartmentBuildingName)) {
          UApartmentBuildingName = null;
        } else {
          UApartmentBuildingName = _cursor.getString(_cursorIndexOfUApartmentBuildingName);
        }
        final String UFlatOfficeNo;
        if (_cursor.isNull(_cursorIndexOfUFlatOfficeNo)) {
          UFlatOfficeNo = null;
        } else {
          UFlatOfficeNo = _cursor.getString(_cursorIndexOfUFlatOfficeNo);
        }
        final String UMobileNo;
        if (_cursor.isNull(_cursorIndexOfUMobileNo)) {
          UMobileNo = null;
        } else {
          UMobileNo = _cursor.getString(_cursorIndexOfUMobileNo);
        }
        final String UTags;
        if (_cursor.isNull(_cursorIndexOfUTags)) {
          UTags = null;
        } else {
          UTags = _cursor.getString(_cursorIndexOfUTags);
        }
        final String EStatus;
        if (_cursor.isNull(_cursorIndexOfEStatus)) {
          EStatus = null;
        } else {
          EStatus = _cursor.getString(_cursorIndexOfEStatus);
        }
        final boolean isSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        // Reverses the 1/0 encoding from the binders: a stored 1 gives true and a stored 0 gives
        // false.
        isSelected = _tmp != 0;
        final boolean isAddressSelection;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAddressSelection);
        isAddressSelection = _tmp_1 != 0;
        final double distance;
        distance = _cursor.getDouble(_cursorIndexOfDistance);
        // Arguments are passed positionally and must match the order of AddressModel's constructor
        // parameters. Swapping two String columns would compile but mix up the fields.
        _result.add(new AddressModel(primaryId,uAddressID,IUserID,isDefault,ULong,ULat,ULocalityLandMark,UAddressLine2,UAddressLine1,UApartmentBuildingName,UFlatOfficeNo,UMobileNo,UTags,EStatus,isSelected,isAddressSelection,distance));
      }
      return _result;
    } finally {
      // The cursor is closed first and the query then goes back to the pool, even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AddressModel getSelectedAddress(final boolean isAddressSelection) {
    // The boolean argument filters on the isAddressSelection column; the bind encoding is the same
    // 1/0 used when writing.
    final String _sql = "Select * from AddressModel where isAddressSelection= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Example: true binds 1, so only rows stored with isAddressSelection = 1 match.
    _tmp = isAddressSelection ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryId");
      final int _cursorIndexOfUAddressID = CursorUtil.getColumnIndexOrThrow(_cursor, "uAddressID");
      final int _cursorIndexOfIUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "iUserID");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _cursorIndexOfULong = CursorUtil.getColumnIndexOrThrow(_cursor, "uLong");
      final int _cursorIndexOfULat = CursorUtil.getColumnIndexOrThrow(_cursor, "uLat");
      final int _cursorIndexOfULocalityLandMark = CursorUtil.getColumnIndexOrThrow(_cursor, "uLocalityLandMark");
      final int _cursorIndexOfUAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "uAddressLine_2");
      final int _cursorIndexOfUAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "uAddressLine_1");
      final int _cursorIndexOfUApartmentBuildingName = CursorUtil.getColumnIndexOrThrow(_cursor, "uApartmentBuildingName");
      final int _cursorIndexOfUFlatOfficeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "uFlatOfficeNo");
      final int _cursorIndexOfUMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "uMobileNo");
      final int _cursorIndexOfUTags = CursorUtil.getColumnIndexOrThrow(_cursor, "uTags");
      final int _cursorIndexOfEStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "eStatus");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsAddressSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddressSelection");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final AddressModel _result;
      // Only the first matching row is mapped. The query has no ORDER BY, so when several rows
      // match it does not fix which one comes first. When no row matches, the result is null.
      if(_cursor.moveToFirst()) {
        final int primaryId;
        primaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String uAddressID;
        if (_cursor.isNull(_cursorIndexOfUAddressID)) {
          uAddressID = null;
        } else {
          uAddressID = _cursor.getString(_cursorIndexOfUAddressID);
        }
        final String IUserID;
        if (_cursor.isNull(_cursorIndexOfIUserID)) {
          IUserID = null;
        } else {
          IUserID = _cursor.getString(_cursorIndexOfIUserID);
        }
        final String isDefault;
        if (_cursor.isNull(_cursorIndexOfIsDefault)) {
          isDefault = null;
        } else {
          isDefault = _cursor.getString(_cursorIndexOfIsDefault);
        }
        final String ULong;
        if (_cursor.isNull(_cursorIndexOfULong)) {
          ULong = null;
        } else {
          ULong = _cursor.getString(_cursorIndexOfULong);
        }
        final String ULat;
        if (_cursor.isNull(_cursorIndexOfULat)) {
          ULat = null;
        } else {
          ULat = _cursor.getString(_cursorIndexOfULat);
        }
        final String ULocalityLandMark;
        if (_cursor.isNull(_cursorIndexOfULocalityLandMark)) {
          ULocalityLandMark = null;
        } else {
          ULocalityLandMark = _cursor.getString(_cursorIndexOfULocalityLandMark);
        }
        final String UAddressLine2;
        if (_cursor.isNull(_cursorIndexOfUAddressLine2)) {
          UAddressLine2 = null;
        } else {
          UAddressLine2 = _cursor.getString(_cursorIndexOfUAddressLine2);
        }
        final String UAddressLine1;
        if (_cursor.isNull(_cursorIndexOfUAddressLine1)) {
          UAddressLine1 = null;
        } else {
          UAddressLine1 = _cursor.getString(_cursorIndexOfUAddressLine1);
        }
        final String UApartmentBuildingName;
        if (_cursor.isNull(_cursorIndexOfUApartmentBuildingName)) {
          UApartmentBuildingName = null;
        } else {
          UApartmentBuildingName = _cursor.getString(_cursorIndexOfUApartmentBuildingName);
        }
        final String UFlatOfficeNo;
        if (_cursor.isNull(_cursorIndexOfUFlatOfficeNo)) {
          UFlatOfficeNo = null;
        } else {
          UFlatOfficeNo = _cursor.getString(_cursorIndexOfUFlatOfficeNo);
        }
        final String UMobileNo;
        if (_cursor.isNull(_cursorIndexOfUMobileNo)) {
          UMobileNo = null;
        } else {
          UMobileNo = _cursor.getString(_cursorIndexOfUMobileNo);
        }
        final String UTags;
        if (_cursor.isNull(_cursorIndexOfUTags)) {
          UTags = null;
        } else {
          UTags = _cursor.getString(_cursorIndexOfUTags);
        }
        final String EStatus;
        if (_cursor.isNull(_cursorIndexOfEStatus)) {
          EStatus = null;
        } else {
          EStatus = _cursor.getString(_cursorIndexOfEStatus);
        }
        final boolean isSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        isSelected = _tmp_1 != 0;
        // The local gets a _tmp prefix because the method parameter already uses the name
        // isAddressSelection.
        final boolean _tmpIsAddressSelection;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAddressSelection);
        _tmpIsAddressSelection = _tmp_2 != 0;
        final double distance;
        distance = _cursor.getDouble(_cursorIndexOfDistance);
        _result = new AddressModel(primaryId,uAddressID,IUserID,isDefault,ULong,ULat,ULocalityLandMark,UAddressLine2,UAddressLine1,UApartmentBuildingName,UFlatOfficeNo,UMobileNo,UTags,EStatus,isSelected,_tmpIsAddressSelection,distance);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AddressModel getAddress(final String addressId) {
    // In SQLite, == compares exactly like =, so this matches rows whose uAddressID equals the
    // argument.
    final String _sql = "Select * from AddressModel where uAddressID == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. A comparison with NULL is never true, so a null id always
    // returns null here.
    if (addressId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, addressId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryId");
      final int _cursorIndexOfUAddressID = CursorUtil.getColumnIndexOrThrow(_cursor, "uAddressID");
      final int _cursorIndexOfIUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "iUserID");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _cursorIndexOfULong = CursorUtil.getColumnIndexOrThrow(_cursor, "uLong");
      final int _cursorIndexOfULat = CursorUtil.getColumnIndexOrThrow(_cursor, "uLat");
      final int _cursorIndexOfULocalityLandMark = CursorUtil.getColumnIndexOrThrow(_cursor, "uLocalityLandMark");
      final int _cursorIndexOfUAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "uAddressLine_2");
      final int _cursorIndexOfUAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "uAddressLine_1");
      final int _cursorIndexOfUApartmentBuildingName = CursorUtil.getColumnIndexOrThrow(_cursor, "uApartmentBuildingName");
      final int _cursorIndexOfUFlatOfficeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "uFlatOfficeNo");
      final int _cursorIndexOfUMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "uMobileNo");
      final int _cursorIndexOfUTags = CursorUtil.getColumnIndexOrThrow(_cursor, "uTags");
      final int _cursorIndexOfEStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "eStatus");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsAddressSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddressSelection");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final AddressModel _result;
      // As in getSelectedAddress, only the first matching row is returned. Uniqueness of
      // uAddressID is not checked by this method.
      if(_cursor.moveToFirst()) {
        final int primaryId;
        primaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        final String uAddressID;
        if (_cursor.isNull(_cursorIndexOfUAddressID)) {
          uAddressID = null;
        } else {
          uAddressID = _cursor.getString(_cursorIndexOfUAddressID);
        }
        final String IUserID;
        if (_cursor.isNull(_cursorIndexOfIUserID)) {
          IUserID = null;
        } else {
          IUserID = _cursor.getString(_cursorIndexOfIUserID);
        }
        final String isDefault;
        if (_cursor.isNull(_cursorIndexOfIsDefault)) {
          isDefault = null;
        } else {
          isDefault = _cursor.getString(_cursorIndexOfIsDefault);
        }
        final String ULong;
        if (_cursor.isNull(_cursorIndexOfULong)) {
          ULong = null;
        } else {
          ULong = _cursor.getString(_cursorIndexOfULong);
        }
        final String ULat;
        if (_cursor.isNull(_cursorIndexOfULat)) {
          ULat = null;
        } else {
          ULat = _cursor.getString(_cursorIndexOfULat);
        }
        final String ULocalityLandMark;
        if (_cursor.isNull(_cursorIndexOfULocalityLandMark)) {
          ULocalityLandMark = null;
        } else {
          ULocalityLandMark = _cursor.getString(_cursorIndexOfULocalityLandMark);
        }
        final String UAddressLine2;
        if (_cursor.isNull(_cursorIndexOfUAddressLine2)) {
          UAddressLine2 = null;
        } else {
          UAddressLine2 = _cursor.getString(_cursorIndexOfUAddressLine2);
        }
        final String UAddressLine1;
        if (_cursor.isNull(_cursorIndexOfUAddressLine1)) {
          UAddressLine1 = null;
        } else {
          UAddressLine1 = _cursor.getString(_cursorIndexOfUAddressLine1);
        }
        final String UApartmentBuildingName;
        if (_cursor.isNull(_cursorIndexOfUApartmentBuildingName)) {
          UApartmentBuildingName = null;
        } else {
          UApartmentBuildingName = _cursor.getString(_cursorIndexOfUApartmentBuildingName);
        }
        final String UFlatOfficeNo;
        if (_cursor.isNull(_cursorIndexOfUFlatOfficeNo)) {
          UFlatOfficeNo = null;
        } else {
          UFlatOfficeNo = _cursor.getString(_cursorIndexOfUFlatOfficeNo);
        }
        final String UMobileNo;
        if (_cursor.isNull(_cursorIndexOfUMobileNo)) {
          UMobileNo = null;
        } else {
          UMobileNo = _cursor.getString(_cursorIndexOfUMobileNo);
        }
        final String UTags;
        if (_cursor.isNull(_cursorIndexOfUTags)) {
          UTags = null;
        } else {
          UTags = _cursor.getString(_cursorIndexOfUTags);
        }
        final String EStatus;
        if (_cursor.isNull(_cursorIndexOfEStatus)) {
          EStatus = null;
        } else {
          EStatus = _cursor.getString(_cursorIndexOfEStatus);
        }
        final boolean isSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        isSelected = _tmp != 0;
        final boolean isAddressSelection;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAddressSelection);
        isAddressSelection = _tmp_1 != 0;
        final double distance;
        distance = _cursor.getDouble(_cursorIndexOfDistance);
        _result = new AddressModel(primaryId,uAddressID,IUserID,isDefault,ULong,ULat,ULocalityLandMark,UAddressLine2,UAddressLine1,UApartmentBuildingName,UFlatOfficeNo,UMobileNo,UTags,EStatus,isSelected,isAddressSelection,distance);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This method runs no SQL and opens no transaction of its own. It passes this DAO to
  // AddressDao.DefaultImpls, so whatever that code does runs through the methods of this instance.
  @Override
  public void updateAddressValue(final String addressId, final boolean isAddressSelection) {
    // Delegates to the interface's default implementation
    AddressDao.DefaultImpls.updateAddressValue(this, addressId, isAddressSelection);
  }

  // Returns an immutable empty list, because every column here maps straight to a String, int,
  // boolean or double and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
