/*
 * Concrete Room database behind AppDataBase. It supplies the open helper that creates, opens and
 * checks the image table at schema version 5, the invalidation tracker that watches that table,
 * and a lazily created ImageDaoImpl. On first creation it writes the table and Room's identity
 * record. After a migration it reads the real table and compares it with the expected column set.
 */
package com.ms.retro.data.repository.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDataBase_Impl extends AppDataBase {
    /**
     * Volatile so that the double-checked creation in imageDao publishes a fully built DAO to
     * other threads.
     */
    private volatile ImageDao imageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The version here must equal the highest migration target, 5, or Room would look for
        // migrations that do not exist.
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Schema for a fresh install. It must stay identical to the table the migrations
                // end with, because validateMigration expects the same 12 columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `image` (`photo_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photo_path` TEXT, `photo_name` TEXT, `create_time` INTEGER NOT NULL, `photo_type` TEXT, `is_completed` INTEGER NOT NULL, `photo_signature` TEXT, `photo_flash_status` INTEGER NOT NULL, `photo_facing_status` INTEGER NOT NULL, `photo_double_exposure_status` INTEGER NOT NULL, `photo_filter_name` TEXT, `photo_frame_id` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash written here is the same string passed to RoomOpenHelper
                // below, which compares the two when an existing file is opened.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"675b077b5428543c78e84ad8ad56fd02\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `image`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // The callback list is null when none were registered, so the loop is guarded.
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int _size = AppDataBase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database handle and the invalidation tracker are set before the registered
                // callbacks run.
                AppDataBase_Impl.this.mDatabase = _db;
                AppDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int _size = AppDataBase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected image columns, each with its type, whether it is NOT NULL, and its
                // primary-key position: 1 for photo_id and 0 for the rest.
                HashMap<String, TableInfo.Column> _columnsImage = new HashMap<>(12);
                _columnsImage.put("photo_id", new TableInfo.Column("photo_id", "INTEGER", true, 1));
                _columnsImage.put("photo_path", new TableInfo.Column("photo_path", "TEXT", false, 0));
                _columnsImage.put("photo_name", new TableInfo.Column("photo_name", "TEXT", false, 0));
                _columnsImage.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                _columnsImage.put("photo_type", new TableInfo.Column("photo_type", "TEXT", false, 0));
                _columnsImage.put("is_completed", new TableInfo.Column("is_completed", "INTEGER", true, 0));
                _columnsImage.put("photo_signature", new TableInfo.Column("photo_signature", "TEXT", false, 0));
                _columnsImage.put("photo_flash_status", new TableInfo.Column("photo_flash_status", "INTEGER", true, 0));
                _columnsImage.put("photo_facing_status", new TableInfo.Column("photo_facing_status", "INTEGER", true, 0));
                _columnsImage.put("photo_double_exposure_status", new TableInfo.Column("photo_double_exposure_status", "INTEGER", true, 0));
                _columnsImage.put("photo_filter_name", new TableInfo.Column("photo_filter_name", "TEXT", false, 0));
                _columnsImage.put("photo_frame_id", new TableInfo.Column("photo_frame_id", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysImage = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesImage = new HashSet<>(0);
                TableInfo _infoImage = new TableInfo("image", _columnsImage, _foreignKeysImage, _indicesImage);
                TableInfo _existingImage = TableInfo.read(_db, "image");
                // Any difference fails the open. For example, if MIGRATION_4_5 added
                // photo_frame_id without NOT NULL, the column read back would not match and this
                // throws with both schemas in the message.
                if (!_infoImage.equals(_existingImage)) {
                    throw new IllegalStateException("Migration didn't properly handle image(com.ms.retro.data.entity.Image).\n Expected:\n" + _infoImage + "\n" + " Found:\n" + _existingImage);
                }
            }
        }, "675b077b5428543c78e84ad8ad56fd02", "ceddd68751ec6591f60d51c8b4bff998");
        // The open helper is installed as the SQLite callback, so create, upgrade and open events
        // reach the delegate above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
        SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observed queries on image, such as LiveData results, are refreshed when this table
        // changes.
        return new InvalidationTracker(this, "image");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread. The delete runs in a transaction that
        // endTransaction rolls back unless it was marked successful.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `image`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public ImageDao imageDao() {
        if (imageDao != null) {
            return imageDao;
        } else {
            // Locks only when no DAO exists yet, then checks again, so two racing threads still
            // create just one.
            synchronized (this) {
                if (imageDao == null) {
                    imageDao = new ImageDaoImpl(this);
                }

                return imageDao;
            }
        }
    }
}
