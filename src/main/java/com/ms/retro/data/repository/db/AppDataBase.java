/*
 * Room database holding the image table, reached through a lazily built instance shared across the
 * process. The migrations bring older schemas up to version 5. Versions 1 and 2 rebuild the table
 * with new column names, version 3 adds capture-setting columns with defaults, and version 4 adds
 * a frame id. The resulting table must match the column set that AppDataBase_Impl checks after any
 * migration, or opening fails.
 */
package com.ms.retro.data.repository.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import com.ms.basepack.AppContext;

public abstract class AppDataBase extends RoomDatabase {

    /**
     * Shared instance; it is replaced whenever it is null or has been closed.
     */
    private static AppDataBase INSTANCE;

    /**
     * Columns are renamed by creating cam_photo, copying the rows, dropping image and renaming
     * cam_photo into its place. The drop must come before the rename, or the new name would clash
     * with the existing table.
     */
    static final Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE `cam_photo` (`photo_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`photo_path` TEXT, " +
                            "`photo_name` TEXT, " +
                            "`create_time` INTEGER NOT NULL, " +
                            "`photo_type` TEXT, " +
                            "`is_completed` INTEGER NOT NULL, " +
                            "`photo_signature` TEXT)");
            // The signature column is left out of this copy, so it is NULL in every copied row.
            database.execSQL(
                    "INSERT INTO cam_photo (" +
                            "photo_id, " +
                            "photo_path, " +
                            "photo_name, " +
                            "create_time, " +
                            "photo_type, " +
                            "is_completed) " +
                            "SELECT " +
                            "id, " +
                            "path, " +
                            "name, " +
                            "addTime, " +
                            "type, " +
                            "isCompleted " +
                            "FROM image");
            database.execSQL(
                    "DROP TABLE image"
            );
            database.execSQL(
                    "ALTER TABLE cam_photo RENAME TO image"
            );
        }
    };
    /**
     * Same rebuild as from version 1, except that signString is also copied into photo_signature.
     */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE `cam_photo` (" +
                            "`photo_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`photo_path` TEXT, " +
                            "`photo_name` TEXT, " +
                            "`create_time` INTEGER NOT NULL, " +
                            "`photo_type` TEXT, " +
                            "`is_completed` INTEGER NOT NULL, " +
                            "`photo_signature` TEXT)");
            database.execSQL(
                    "INSERT INTO cam_photo (" +
                            "photo_id, " +
                            "photo_path, " +
                            "photo_name, " +
                            "create_time, " +
                            "photo_type, " +
                            "is_completed, " +
                            "photo_signature) " +
                            "SELECT " +
                            "id, " +
                            "path, " +
                            "name, " +
                            "addTime, " +
                            "type, " +
                            "isCompleted, " +
                            "signString " +
                            "FROM image");
            database.execSQL(
                    "DROP TABLE image"
            );
            database.execSQL(
                    "ALTER TABLE cam_photo RENAME TO image"
            );
        }
    };

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE `cam_photo` (" +
                            "`photo_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`photo_path` TEXT, " +
                            "`photo_name` TEXT, " +
                            "`create_time` INTEGER NOT NULL, " +
                            "`photo_type` TEXT, " +
                            "`is_completed` INTEGER NOT NULL, " +
                            "`photo_signature` TEXT, " +
                            "`photo_flash_status` INTEGER NOT NULL, " +
                            "`photo_facing_status` INTEGER NOT NULL, " +
                            "`photo_double_exposure_status` INTEGER NOT NULL, " +
                            "`photo_filter_name` TEXT" +
                            ")");
            // There is no column list, so the SELECT must give values in the exact order of the
            // CREATE above. The four trailing constants fill old rows with flash 0, facing 1
            // (matching Image's facing-back default), double exposure 0 and an empty filter name.
            database.execSQL(
                    "INSERT INTO cam_photo " +
                            "SELECT " +
                            "photo_id, " +
                            "photo_path, " +
                            "photo_name, " +
                            "create_time, " +
                            "photo_type, " +
                            "is_completed, " +
                            "photo_signature, " +
                            "0, " +
                            "1, " +
                            "0, " +
                            "'' " +
                            "FROM image");
            database.execSQL(
                    "DROP TABLE image"
            );
            database.execSQL(
                    "ALTER TABLE cam_photo RENAME TO image"
            );
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite needs a default to add a NOT NULL column to a table that may already hold
            // rows, so existing images get frame 0.
            database.execSQL(
                    "ALTER TABLE `image` ADD `photo_frame_id` INTEGER NOT NULL DEFAULT 0"
            );
        }
    };

    /**
     * Rebuilds the database after it has been closed, so a closed instance is not handed out. The
     * context comes from AppContext, so callers do not pass one.
     */
    public static AppDataBase getInstance() {
        if (INSTANCE == null || !INSTANCE.isOpen()) {
            INSTANCE = buildDatabase(AppContext.getAppContext());
        }
        return INSTANCE;
    }

    static AppDataBase buildDatabase(Context context) {
        // Room chains the registered migrations by version. A version 1 file goes 1, 3, 4, 5 and a
        // version 2 file goes 2, 3, 4, 5. A version with no path to 5 makes opening fail, because
        // no destructive fallback is set.
        return Room.databaseBuilder(context,AppDataBase.class,"retro.db")
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_1_3)
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .build();
    }

    /**
     * Implemented by AppDataBase_Impl, which hands back one shared DAO per database instance.
     */
    public abstract ImageDao imageDao();

}
