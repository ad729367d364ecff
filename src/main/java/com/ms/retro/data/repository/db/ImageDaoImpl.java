package com.ms.retro.data.repository.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.f;
import android.arch.persistence.room.i;
import android.arch.persistence.room.j;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ms.retro.data.entity.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Maps Image fields to the image table and back. Every write runs between database.g() and
 * database.h(), and i() is called only after the write returns normally.
 */
public class ImageDaoImpl implements ImageDao {
  private final f database;
  private final android.arch.persistence.room.c_2<Image> insertionAdapter;

  private final android.arch.persistence.room.b_2<Image> updateAdapter;

  private final j deletionAdapter;

  public ImageDaoImpl(f database) {
    this.database = database;
    // Placeholders 1 to 12 are bound in the same order as the column list in a() below. Reordering
    // either side without the other writes values into the wrong columns.
    this.insertionAdapter = new android.arch.persistence.room.c_2<Image>(database) {
      @Override
      public void a(android.arch.persistence.a.f stmt, Image value) {
        stmt.a(1, value.getId());
        // Each nullable string takes the one-argument form when absent, so path, name, type,
        // signature and filter name may all be null.
        if (value.getPath() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getPath());
        }
        if (value.getName() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getName());
        }
        stmt.a(4, value.getAddTime());
        if (value.getType() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getType());
        }
        // Booleans are stored as 1 or 0. The readers below treat any nonzero value as true.
        final int _tmp;
        _tmp = value.isCompleted() ? 1 : 0;
        stmt.a(6, _tmp);
        if (value.getSignString() == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.getSignString());
        }
        final int _tmp_1;
        _tmp_1 = value.isFlash() ? 1 : 0;
        stmt.a(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFacingBack() ? 1 : 0;
        stmt.a(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDoubleExposure() ? 1 : 0;
        stmt.a(10, _tmp_3);
        if (value.getFilterName() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getFilterName());
        }
        stmt.a(12, value.getFrameId());
      }

      @Override
      public String a() {
        // nullif(?, 0) turns an id of 0 into NULL, so an Image whose id is still 0 never writes
        // photo_id 0. OR REPLACE removes any row that conflicts on a unique column and writes this
        // one instead, so inserting an existing id overwrites that row.
        return "INSERT OR REPLACE INTO `image`(`photo_id`,`photo_path`,`photo_name`,`create_time`,`photo_type`,`is_completed`,`photo_signature`,`photo_flash_status`,`photo_facing_status`,`photo_double_exposure_status`,`photo_filter_name`,`photo_frame_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.updateAdapter = new android.arch.persistence.room.b_2<Image>(database) {
      // Same placeholder order as the insert, plus one extra binding for the WHERE key.
      @Override
      public void a(android.arch.persistence.a.f stmt, Image value) {
        stmt.a(1, value.getId());
        if (value.getPath() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getPath());
        }
        if (value.getName() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getName());
        }
        stmt.a(4, value.getAddTime());
        if (value.getType() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getType());
        }
        final int _tmp;
        _tmp = value.isCompleted() ? 1 : 0;
        stmt.a(6, _tmp);
        if (value.getSignString() == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.getSignString());
        }
        final int _tmp_1;
        _tmp_1 = value.isFlash() ? 1 : 0;
        stmt.a(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFacingBack() ? 1 : 0;
        stmt.a(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDoubleExposure() ? 1 : 0;
        stmt.a(10, _tmp_3);
        if (value.getFilterName() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getFilterName());
        }
        stmt.a(12, value.getFrameId());
        // Index 13 is the WHERE key. It repeats the id bound at index 1, so photo_id is set to
        // itself and an update never changes it.
        stmt.a(13, value.getId());
      }

      @Override
      public String a() {
        // If no row has this photo_id, nothing is written. OR ABORT undoes this statement on a
        // constraint violation.
        return "UPDATE OR ABORT `image` SET `photo_id` = ?,`photo_path` = ?,`photo_name` = ?,`create_time` = ?,`photo_type` = ?,`is_completed` = ?,`photo_signature` = ?,`photo_flash_status` = ?,`photo_facing_status` = ?,`photo_double_exposure_status` = ?,`photo_filter_name` = ?,`photo_frame_id` = ? WHERE `photo_id` = ?";
      }
    };
    this.deletionAdapter = new j(database) {
      @Override
      public String a() {
        return "delete from image where photo_id = ?";
      }
    };
  }

  @Override
  public void insertImage(Image image) {
    // h() sits in finally, so it runs even if the write or i() throws. i() is reached only when
    // the write returned normally.
    this.database.g();
    try {
      insertionAdapter.a(image);
      this.database.i();
    } finally {
      this.database.h();
    }
  }

  @Override
  public void updateImage(Image image) {
    // Same g(), i(), h() ordering as insertImage.
    this.database.g();
    try {
      updateAdapter.a(image);
      this.database.i();
    } finally {
      this.database.h();
    }
  }

  @Override
  public void deleteImage(int id) {
    // The statement is taken from deletionAdapter before g() and handed back to it in finally,
    // after h(), on success and on failure.
    final android.arch.persistence.a.f stmt = deletionAdapter.c();
    this.database.g();
    try {
      // An id with no matching row deletes nothing.
      stmt.a(1, id);
      stmt.a();
      this.database.i();
    } finally {
      this.database.h();
      deletionAdapter.a(stmt);
    }
  }

  @Override
  public LiveData<List<Image>> getImagesByType(String type) {
    // The second argument, 1, is the number of placeholders. Rows come highest create_time first;
    // ties have no fixed order.
    final i _statement = i.a("select * FROM image where photo_type = ? order by create_time DESC", 1);
    // A null type makes the condition photo_type = NULL, which SQL never treats as true. The
    // result is then empty, even for rows whose photo_type is NULL.
    if (type == null) {
      _statement.a(1);
    } else {
      _statement.a(1, type);
    }
    return new android.arch.lifecycle.b_2<List<Image>>() {
      private android.arch.persistence.room.d.b_2 observer;

      @Override
      protected List<Image> c() {
        // The observer for table "image" is built and passed to database.j().b() only on the first
        // run of c(). Later runs reuse it, so it is registered once per returned object.
        if (observer == null) {
          observer = new android.arch.persistence.room.d.b_2("image") {
            @Override
            public void a(@NonNull Set<String> tables) {
              b();
            }
          };
          database.j().b(observer);
        }
        final Cursor _cursor = database.a(_statement);
        try {
          // Columns are looked up by name because the query is select *. getColumnIndexOrThrow
          // raises IllegalArgumentException if any of these columns is absent.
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
          // Sized from the row count. With no rows the method returns an empty list, not null.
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
            // Any nonzero stored value maps to true.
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
          // Closed in finally, so an exception while reading rows still closes the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // _statement outlives every run of c() and is passed to b() only when this object is
        // finalized.
        _statement.b();
      }
    }.a();
  }

  @Override
  public LiveData<List<Image>> getAllImages() {
    // Zero placeholders. Same row mapping and ordering as getImagesByType, without the type
    // filter.
    final i _statement = i.a("select * from image order by create_time DESC", 0);
    return new android.arch.lifecycle.b_2<List<Image>>() {
      private android.arch.persistence.room.d.b_2 observer;

      @Override
      protected List<Image> c() {
        if (observer == null) {
          observer = new android.arch.persistence.room.d.b_2("image") {
            @Override
            public void a(@NonNull Set<String> tables) {
              b();
            }
          };
          database.j().b(observer);
        }
        final Cursor _cursor = database.a(_statement);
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.b();
      }
    }.a();
  }
}
