/*
 * Persists Image objects in the image table through Room and reads them back as LiveData lists.
 * The constructor builds three write helpers once: an insert adapter, an update adapter and a
 * shared delete statement. The insert, update and delete methods reuse these on every call. The
 * two read methods each acquire a query and wrap it in a ComputableLiveData. Its compute() runs
 * the query, maps every row to a new Image, and runs again whenever the invalidation tracker
 * reports a change to the image table. Every member works against the one RoomDatabase given to
 * the constructor.
 */
package com.ms.retro.data.repository.db;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ms.retro.data.entity.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Maps Image fields to the image table and back. Every write runs between beginTransaction() and
 * endTransaction(), and setTransactionSuccessful() is called only after the write returns normally.
 */
public class ImageDaoImpl implements ImageDao {
  /**
   * Shared by the writes for their transactions and by both reads for queries and the invalidation
   * tracker; every method dereferences it, so it must not be null.
   */
  private final RoomDatabase database;
  /**
   * Built once in the constructor and reused by every insertImage call; its statement text comes
   * from createQuery() inside the adapter.
   */
  private final EntityInsertionAdapter<Image> insertionAdapter;

  /**
   * Reused by every updateImage call; it binds thirteen placeholders, the twelve columns plus the
   * key in the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Image> updateAdapter;

  /**
   * Holds the delete statement that deleteImage acquires and releases around each call, so calls
   * share it instead of building a new one each time.
   */
  private final SharedSQLiteStatement deleteStatement;

  public ImageDaoImpl(RoomDatabase database) {
    this.database = database;
    // Placeholders 1 to 12 are bound in the same order as the column list in createQuery() below. Reordering
    // either side without the other writes values into the wrong columns.
    this.insertionAdapter = new EntityInsertionAdapter<Image>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Image value) {
        // The id goes to placeholder 1, which the INSERT wraps in nullif(?, 0): an id of 0 is
        // written as NULL, while any other id, say 7, is written as 7.
        stmt.bindLong(1, value.getId());
        // A null String field is bound as SQL NULL through bindNull instead of bindString; the
        // same check repeats for name, type, signature and filter name.
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getAddTime());
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the read methods turn them
        // back with != 0, so any nonzero stored value reads as true.
        _tmp = value.isCompleted() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getSignString() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSignString());
        }
        final int _tmp_1;
        _tmp_1 = value.isFlash() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFacingBack() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDoubleExposure() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        if (value.getFilterName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFilterName());
        }
        stmt.bindLong(12, value.getFrameId());
      }

      @Override
      public String createQuery() {
        // INSERT OR REPLACE replaces an existing row whose unique or primary key clashes with the
        // new one, instead of failing the insert.
        return "INSERT OR REPLACE INTO `image`(`photo_id`,`photo_path`,`photo_name`,`create_time`,`photo_type`,`is_completed`,`photo_signature`,`photo_flash_status`,`photo_facing_status`,`photo_double_exposure_status`,`photo_filter_name`,`photo_frame_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Image>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Image value) {
        // Placeholders 1 to 12 repeat the insert binding with the same null and 1/0 rules;
        // placeholder 13, bound last, is the key in the WHERE clause.
        stmt.bindLong(1, value.getId());
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getAddTime());
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        final int _tmp;
        _tmp = value.isCompleted() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getSignString() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSignString());
        }
        final int _tmp_1;
        _tmp_1 = value.isFlash() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFacingBack() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDoubleExposure() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        if (value.getFilterName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFilterName());
        }
        stmt.bindLong(12, value.getFrameId());
        // The WHERE key uses the same getId() as the SET for photo_id, so the row keeps its id; an
        // Image whose id matches no row changes nothing.
        stmt.bindLong(13, value.getId());
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an error, which
        // propagates out of updateImage before setTransactionSuccessful() is reached, so the
        // transaction ends unsuccessful.
        return "UPDATE OR ABORT `image` SET `photo_id` = ?,`photo_path` = ?,`photo_name` = ?,`create_time` = ?,`photo_type` = ?,`is_completed` = ?,`photo_signature` = ?,`photo_flash_status` = ?,`photo_facing_status` = ?,`photo_double_exposure_status` = ?,`photo_filter_name` = ?,`photo_frame_id` = ? WHERE `photo_id` = ?";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // An id that matches no row deletes nothing and raises no error.
        return "delete from image where photo_id = ?";
      }
    };
  }

  @Override
  public void insertImage(Image image) {
    // endTransaction() sits in finally, so it runs even if the write or setTransactionSuccessful()
    // throws. setTransactionSuccessful() is reached only when the write returned normally.
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(image);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateImage(Image image) {
    // Same begin, success, end ordering as insertImage.
    this.database.beginTransaction();
    try {
      updateAdapter.handle(image);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteImage(int id) {
    // The statement is taken from deleteStatement before beginTransaction() and handed back to it
    // in finally, after endTransaction(), on success and on failure.
    final SupportSQLiteStatement stmt = deleteStatement.acquire();
    this.database.beginTransaction();
    try {
      // Binding happens inside the try, after beginTransaction(), so a failure here also ends the
      // transaction without marking it successful.
      stmt.bindLong(1, id);
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      deleteStatement.release(stmt);
    }
  }

  /**
   * Returns at once without querying; ComputableLiveData calls compute() once the LiveData becomes
   * active, and again after each invalidation.
   */
  @Override
  public LiveData<List<Image>> getImagesByType(String type) {
    // The query object is acquired once per call and kept by the returned LiveData for all later
    // runs; its single argument slot is filled just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * FROM image where photo_type = ? order by create_time DESC", 1);
    // A null type binds SQL NULL, and because photo_type = NULL is never true in SQL, the list is
    // then empty.
    if (type == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, type);
    }
    return new ComputableLiveData<List<Image>>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<Image> compute() {
        // The observer for table "image" is built and passed to addWeakObserver only on the first
        // run of compute(). Later runs reuse it, so it is registered once per returned object.
        if (observer == null) {
          // On any change to the image table the tracker calls onInvalidated, and invalidate()
          // makes this LiveData run compute() again, so observers get a fresh list after inserts,
          // updates and deletes.
          observer = new InvalidationTracker.Observer("image") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // addWeakObserver keeps only a weak reference, so the observer field is what keeps the
          // observer alive while this ComputableLiveData is reachable.
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        // Each run executes the same bound statement again, so the list reflects the table as it
        // is at query time.
        final Cursor _cursor = database.query(_statement);
        try {
          // Column indexes are looked up once per run, before the row loop; getColumnIndexOrThrow
          // throws IllegalArgumentException if a named column is missing from the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("photo_id");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("photo_path");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("photo_name");
          final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("create_time");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("photo_type");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("is_completed");
          final int _cursorIndexOfSignString = _cursor.getColumnIndexOrThrow("photo_signature");
          final int _cursorIndexOfFlash = _cursor.getColumnIndexOrThrow("photo_flash_status");
          final int _cursorIndexOfFacingBack = _cursor.getColumnIndexOrThrow("photo_facing_status");
          final int _cursorIndexOfDoubleExposure = _cursor.getColumnIndexOrThrow("photo_double_exposure_status");
          final int _cursorIndexOfFilterName = _cursor.getColumnIndexOrThrow("photo_filter_name");
          final int _cursorIndexOfFrameId = _cursor.getColumnIndexOrThrow("photo_frame_id");
          // The list is sized to the row count, and no matching rows yield an empty list rather
          // than null.
          final List<Image> _result = new ArrayList<Image>(_cursor.getCount());
          // Rows arrive in create_time descending order, newest first; rows with equal create_time
          // have no defined order among themselves.
          while (_cursor.moveToNext()) {
            final Image _item;
            _item = new Image();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _item.setPath(_tmpPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final long _tmpAddTime;
            _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
            _item.setAddTime(_tmpAddTime);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final boolean _tmpCompleted;
            // Turns the stored integer back into a boolean: 0 gives false, and any other value,
            // such as 1, gives true.
            _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted) != 0;
            _item.setCompleted(_tmpCompleted);
            final String _tmpSignString;
            _tmpSignString = _cursor.getString(_cursorIndexOfSignString);
            _item.setSignString(_tmpSignString);
            final boolean _tmpFlash;
            _tmpFlash = _cursor.getInt(_cursorIndexOfFlash) != 0;
            _item.setFlash(_tmpFlash);
            final boolean _tmpFacingBack;
            _tmpFacingBack = _cursor.getInt(_cursorIndexOfFacingBack) != 0;
            _item.setFacingBack(_tmpFacingBack);
            final boolean _tmpDoubleExposure;
            _tmpDoubleExposure = _cursor.getInt(_cursorIndexOfDoubleExposure) != 0;
            _item.setDoubleExposure(_tmpDoubleExposure);
            final String _tmpFilterName;
            _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
            _item.setFilterName(_tmpFilterName);
            final int _tmpFrameId;
            _tmpFrameId = _cursor.getInt(_cursorIndexOfFrameId);
            _item.setFrameId(_tmpFrameId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup or a setter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // _statement outlives every run of compute() and is released only when this object is
        // finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Image>> getAllImages() {
    // The query takes no arguments, so the statement is acquired with 0 slots and nothing is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from image order by create_time DESC", 0);
    // compute(), its observer and finalize() follow the same rules as in getImagesByType; a change
    // to the column mapping must be made in both methods.
    return new ComputableLiveData<List<Image>>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<Image> compute() {
        if (observer == null) {
          observer = new InvalidationTracker.Observer("image") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        // Unlike getImagesByType, this returns every row whatever its photo_type, still newest
        // first.
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("photo_id");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("photo_path");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("photo_name");
          final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("create_time");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("photo_type");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("is_completed");
          final int _cursorIndexOfSignString = _cursor.getColumnIndexOrThrow("photo_signature");
          final int _cursorIndexOfFlash = _cursor.getColumnIndexOrThrow("photo_flash_status");
          final int _cursorIndexOfFacingBack = _cursor.getColumnIndexOrThrow("photo_facing_status");
          final int _cursorIndexOfDoubleExposure = _cursor.getColumnIndexOrThrow("photo_double_exposure_status");
          final int _cursorIndexOfFilterName = _cursor.getColumnIndexOrThrow("photo_filter_name");
          final int _cursorIndexOfFrameId = _cursor.getColumnIndexOrThrow("photo_frame_id");
          final List<Image> _result = new ArrayList<Image>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Image _item;
            _item = new Image();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _item.setPath(_tmpPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final long _tmpAddTime;
            _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
            _item.setAddTime(_tmpAddTime);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final boolean _tmpCompleted;
            _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted) != 0;
            _item.setCompleted(_tmpCompleted);
            final String _tmpSignString;
            _tmpSignString = _cursor.getString(_cursorIndexOfSignString);
            _item.setSignString(_tmpSignString);
            final boolean _tmpFlash;
            _tmpFlash = _cursor.getInt(_cursorIndexOfFlash) != 0;
            _item.setFlash(_tmpFlash);
            final boolean _tmpFacingBack;
            _tmpFacingBack = _cursor.getInt(_cursorIndexOfFacingBack) != 0;
            _item.setFacingBack(_tmpFacingBack);
            final boolean _tmpDoubleExposure;
            _tmpDoubleExposure = _cursor.getInt(_cursorIndexOfDoubleExposure) != 0;
            _item.setDoubleExposure(_tmpDoubleExposure);
            final String _tmpFilterName;
            _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
            _item.setFilterName(_tmpFilterName);
            final int _tmpFrameId;
            _tmpFrameId = _cursor.getInt(_cursorIndexOfFrameId);
            _item.setFrameId(_tmpFrameId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on success and on failure, as in getImagesByType.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on finalize, because every run of compute() reuses this statement.
        _statement.release();
      }
    }.getLiveData();
  }
}
