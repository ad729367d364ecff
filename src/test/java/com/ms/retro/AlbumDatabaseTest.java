/*
 * Robolectric tests of the album's Room storage. They save photos through ImageRepository, read
 * them back as LiveData, and open database files written with older schemas to check the
 * migrations. awaitImages and sleep poll the main looper because Room delivers query results
 * asynchronously. closeDatabase runs after each test so no open database carries over into the
 * next.
 */
package com.ms.retro;

import android.arch.lifecycle.LiveData;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ms.basepack.AppContext;
import com.ms.basepack.InstanceCache;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.repository.db.AppDataBase;
import com.ms.retro.data.repository.db.ImageRepository;
import com.ms.retro.mvvm.util.PhotoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumDatabaseTest {

    @After
    public void closeDatabase() {
        AppDataBase.getInstance().close();
    }

    @Test
    public void savedPhotosSurviveARestartNewestFirst() {
        // The repository comes from InstanceCache, as the app itself gets it.
        ImageRepository repository = InstanceCache.getInstance(ImageRepository.class);
        Image older = photo("filter_Sepia");
        repository.saveImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), older);
        // A 10 ms pause between the two saves so they do not happen at the same moment; the
        // newest-first assertions below depend on their order.
        sleep();
        Image newer = photo("filter_Hue");
        repository.saveImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), newer);
        // Both rows must be readable before the database is closed.
        awaitImages(repository.getAllImages(), 2);

        // The app is closed and started again: a new database instance reads the same file.
        AppDataBase.getInstance().close();
        // The repository is looked up again after the close, and its query must still return both
        // rows.
        List<Image> images = awaitImages(InstanceCache.getInstance(ImageRepository.class).getAllImages(), 2);

        assertEquals(2, images.size());
        assertEquals("filter_Hue", images.get(0).getFilterName());
        assertEquals("filter_Sepia", images.get(1).getFilterName());
        // saveImage sets the path on the Image it was given, and that path is the one stored in
        // the row.
        assertEquals(newer.getPath(), images.get(0).getPath());
        assertTrue(new File(images.get(0).getPath()).length() > 0);
        assertTrue(images.get(0).getPath().contains("Pictures/LOMO/IMG_"));
    }

    @Test
    public void aPhotoIsStoredWhileTheCameraQueueIsStillBusy() {
        // The album's insert runs beside the camera's busy queue.
        CountDownLatch filtering = TestSupport.holdSaveQueue();
        try {
            ImageRepository repository = InstanceCache.getInstance(ImageRepository.class);
            // The album is on screen before the photo is taken.
            LiveData<List<Image>> album = repository.getAllImages();
            // The empty list must arrive first, so the list of one below is a change delivered to
            // the already open query, not a fresh read.
            awaitImages(album, 0);
            repository.saveImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), photo("filter_Hue"));

            assertEquals(1, awaitImages(album, 1).size());
        } finally {
            // Released in finally, so a failed assertion does not leave the save queue held for
            // later tests.
            filtering.countDown();
        }
    }

    @Test
    public void photoFoldersAreMadeWithTheirParentsOnAFreshInstall() {
        // On a fresh Robolectric install none of these folders exists yet; isDirectory shows that
        // the getters create them, parents included.
        assertTrue(PhotoUtils.getInternalPhotoDir(AppContext.getAppContext()).isDirectory());
        assertTrue(PhotoUtils.getCachePhotoDir(AppContext.getAppContext()).isDirectory());
        assertTrue(PhotoUtils.getExternalPhotoDir().isDirectory());
    }

    @Test
    public void versionOneDatabaseIsMigratedToFive() {
        // A version-1 table without the later columns, written where the app's database file
        // lives, so opening the database must migrate it up to version five.
        SQLiteDatabase old = oldDatabase(1, "CREATE TABLE image (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "path TEXT, name TEXT, addTime INTEGER NOT NULL, type TEXT, isCompleted INTEGER NOT NULL)");
        old.execSQL("INSERT INTO image VALUES (7, '/p/IMG_1', 'IMG_1', 1000, 'fish_eye', 1)");
        old.close();

        Image image = awaitImages(AppDataBase.getInstance().imageDao().getAllImages(), 1).get(0);

        assertEquals(7, image.getId());
        assertEquals("/p/IMG_1", image.getPath());
        assertEquals(1000, image.getAddTime());
        assertEquals("fish_eye", image.getType());
        assertTrue(image.isCompleted());
        // The columns version 1 lacks read back as facing back, no flash, the filter name below
        // and frame 0.
        assertTrue(image.isFacingBack());
        assertFalse(image.isFlash());
        assertEquals("", image.getFilterName());
        assertEquals(0, image.getFrameId());
    }

    @Test
    public void versionTwoSignatureIsKeptThroughTheMigrations() {
        SQLiteDatabase old = oldDatabase(2, "CREATE TABLE image (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "path TEXT, name TEXT, addTime INTEGER NOT NULL, type TEXT, isCompleted INTEGER NOT NULL, signString TEXT)");
        // isCompleted 0 must map to false, and signString from version 2 must come through
        // unchanged.
        old.execSQL("INSERT INTO image VALUES (3, '/p/IMG_2', 'IMG_2', 2000, 'random_filter', 0, 'Paris 2018')");
        old.close();

        Image image = awaitImages(AppDataBase.getInstance().imageDao().getAllImages(), 1).get(0);

        assertEquals(3, image.getId());
        assertEquals("Paris 2018", image.getSignString());
        assertFalse(image.isCompleted());
    }

    /**
     * Writes a bare SQLite file with the given user version at the path of the app database,
     * before AppDataBase has opened it; the caller inserts rows and closes it.
     */
    private static SQLiteDatabase oldDatabase(int version, String createTable) {
        File file = AppContext.getAppContext().getDatabasePath("retro.db");
        // A fresh install has no databases folder yet, and openOrCreateDatabase needs one.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL(createTable);
        db.setVersion(version);
        return db;
    }

    private static Image photo(String filter) {
        Image image = new Image();
        image.setType("random_filter");
        image.setFilterName(filter);
        return image;
    }

    /**
     * Observes the LiveData until Room has delivered a list of the given size.
     */
    static List<Image> awaitImages(LiveData<List<Image>> liveData, int size) {
        AtomicReference<List<Image>> result = new AtomicReference<>();
        liveData.observeForever(result::set);
        // Up to 500 rounds of running main-looper tasks and then sleeping 10 ms, about 5 s plus
        // the work itself; LiveData delivers on the main looper while Room queries on other
        // threads.
        for (int i = 0; i < 500 && (result.get() == null || result.get().size() != size); i++) {
            shadowOf(getMainLooper()).idle();
            sleep();
        }
        // If time ran out this may be null or a list of another size; callers assert on what comes
        // back.
        return result.get();
    }

    static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
