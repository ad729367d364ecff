/*
 * Drives MainActivity under Robolectric with photos already saved through ImageRepository. It
 * opens the album from the camera page's gallery button and checks the grid, the development fade,
 * the empty state and each long-press menu item: fix lens, share, save and delete. Photos are
 * saved before MainActivity starts, so the album finds them when it opens. await polls the main
 * looper while Room and Rx work runs on other threads, and closeApp tears the activity down and
 * clears the shared ImageModel after each test.
 */
package com.ms.retro;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ms.basepack.InstanceCache;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.repository.db.ImageRepository;
import com.ms.retro.databinding.ImageItemBinding;
import com.ms.retro.modles.impl.ImageModel;
import com.ms.retro.mvvm.activity.MainActivity;
import com.ms.retro.mvvm.fragment.CameraFragment;
import com.ms.retro.mvvm.util.AppSettings;
import com.ms.retro.mvvm.viewmodel.CameraViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album page as a user meets it: photos taken earlier, the app started through MainActivity,
 * the camera page's gallery button, then a long press on a photo for its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPageTest {

    /**
     * Set by openAlbum; stays null if a test fails before the activity is started.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeApp() {
        if (controller != null) {
            // Takes the activity through pause, stop and destroy so that its EventBus registration
            // and lifecycle observers end before the next test.
            controller.pause().stop().destroy();
        }
        // The album is one object for every test: what it posted must arrive before the next.
        shadowOf(getMainLooper()).idle();
        ((ImageModel) ImageModel.getInstance()).onDestroy();
    }

    @Test
    public void photosShowNewestFirstAndDevelopIntoTheGallery() {
        Image older = takePhoto("filter_Sepia", false);
        Image newer = takePhoto("filter_Hue", false);
        // Two photos were saved, so the album counts as open once two items are both in the
        // adapter and laid out.
        RecyclerView grid = openAlbum(2);

        ImageItemBinding first = photoAt(grid, 0);
        // Newest first: the first cell carries the transition name built from the id of the photo
        // saved second.
        assertEquals("photo_" + newer.getId(), ViewCompat.getTransitionName(first.photo));
        // Both photos were saved undeveloped, so the overlay starts almost fully opaque.
        assertTrue(first.overlay.getAlpha() > 0.9f);
        assertEquals(View.GONE, emptyState().getVisibility());
        // The first display loads the whole photo at the size of its view, not a strip of it.
        await(() -> first.photo.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) first.photo.getDrawable()).getBitmap();
        // Width and height are compared as one string, so a failure shows both sizes together.
        assertEquals(first.photo.getWidth() + "x" + first.photo.getHeight(), shown.getWidth() + "x" + shown.getHeight());

        // 95 s of main-looper time, enough for the overlay to fade all the way to 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(95));

        assertEquals(0f, first.overlay.getAlpha(), 0f);
        // Developed while the main screen is resumed: each photo is stored as completed and saved
        // to the gallery.
        await(() -> gallery(newer).length() > 0 && gallery(older).length() > 0);
        // Every row read back fresh from the database must be completed.
        await(() -> storedPhotos().stream().allMatch(Image::isCompleted));
    }

    @Test
    public void withoutPhotosTheEmptyStateShows() {
        // With zero photos, openAlbum waits for an empty adapter.
        openAlbum(0);

        assertEquals(View.VISIBLE, emptyState().getVisibility());
    }

    @Test
    public void fixLensPinsThePhotoFilterAndSwitchesTheCameraToTheFixedLens() {
        takePhoto("filter_Hue", true);
        openAlbum(1);

        chooseFromMenu(0, R.id.menu_album_fix_len);

        // The photo's filter name becomes the fixed lens filter setting.
        assertEquals("filter_Hue", AppSettings.getFixedLenFilter());
        assertEquals(activity().getString(R.string.album_fix_len_success), ShadowToast.getTextOfLatestToast());
        // The camera page's ViewModel is looked up from the CameraFragment among MainFragment's
        // children; its selected lens must now be the third in its list.
        CameraViewModel camera = ViewModelProviders.of(find(CameraFragment.class)).get(CameraViewModel.class);
        assertSame(camera.getLenList().get(2), camera.getSelectedLen().getValue());
    }

    @Test
    public void shareSendsTheFramedPhotoThroughTheFileProvider() {
        takePhoto("filter_Hue", true);
        openAlbum(1);
        // The device's chooser.
        ResolveInfo chooser = new ResolveInfo();
        // A resolvable chooser is registered so that ACTION_CHOOSER has an activity to start under
        // Robolectric.
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);

        chooseFromMenu(0, R.id.menu_album_share);

        Intent[] started = new Intent[1];
        // Started intents are drained until the chooser appears; any other intents started along
        // the way are skipped.
        await(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", photo.getScheme());
        assertEquals("com.ms.retro.mvvm.util.GenericFileProvider", photo.getAuthority());
        // The provider hands out the framed photo it was given.
        try (Cursor file = app().getContentResolver().query(photo, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void saveWritesTheFramedPhotoUnderPicturesLomo() {
        Image photo = takePhoto("filter_Hue", true);
        openAlbum(1);

        chooseFromMenu(0, R.id.menu_album_save);

        // The framed copy appears in the gallery folder under the photo file's name with .jpg
        // added (see gallery).
        await(() -> gallery(photo).length() > 0);
    }

    @Test
    public void deleteRemovesTheRowAndTheFile() {
        Image photo = takePhoto("filter_Hue", true);
        RecyclerView grid = openAlbum(1);

        chooseFromMenu(0, R.id.menu_album_delete);

        // Deletion runs in the background, so the test waits for the file to disappear before
        // checking the rows, the grid and the empty state.
        await(() -> !new File(photo.getPath()).exists());
        assertTrue(storedPhotos().isEmpty());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, emptyState().getVisibility());
    }

    /**
     * Saves a 40×30 bitmap as a photo and waits for the database row whose path matches the one
     * saveImage set on the Image; it returns that row, which carries the id the database assigned.
     */
    private static Image takePhoto(String filter, boolean developed) {
        Image image = new Image();
        image.setType("random_filter");
        image.setFilterName(filter);
        image.setCompleted(developed);
        repository().saveImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), image);
        Image[] row = new Image[1];
        await(() -> {
            for (Image stored : storedPhotos()) {
                if (stored.getPath().equals(image.getPath())) {
                    row[0] = stored;
                }
            }
            return row[0] != null;
        });
        // A 10 ms pause so that two photos saved in a row are not saved at the same moment.
        AlbumDatabaseTest.sleep();
        return row[0];
    }

    /**
     * The rows of the database as a new query reads them.
     */
    private static List<Image> storedPhotos() {
        // A new query on each call, so the rows are read again rather than taken from an earlier
        // LiveData.
        LiveData<List<Image>> query = repository().getAllImages();
        AtomicReference<List<Image>> rows = new AtomicReference<>();
        Observer<List<Image>> observer = rows::set;
        query.observeForever(observer);
        await(() -> rows.get() != null);
        // Removed after the first value, so this query is not observed any longer.
        query.removeObserver(observer);
        return rows.get();
    }

    /**
     * Starts the app and goes from the camera page to the album with the gallery button.
     */
    private RecyclerView openAlbum(int photos) {
        // setup() takes the activity through create, start and resume; idle then runs what those
        // steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // The gallery button on the camera page switches to the album page.
        activity().findViewById(R.id.fl_gallery).performClick();
        RecyclerView grid = activity().findViewById(R.id.album_list);
        // Both counts must match: the adapter holds the rows and the grid has laid out a view for
        // each.
        await(() -> grid.getAdapter().getItemCount() == photos && grid.getChildCount() == photos);
        return grid;
    }

    private void chooseFromMenu(int position, int itemId) {
        // A long press on the cell opens that photo's popup menu.
        photoAt(activity().<RecyclerView>findViewById(R.id.album_list), position).getRoot().performLongClick();
        shadowOf(getMainLooper()).idle();
        // The popup's content is a ListView whose adapter items are MenuItems.
        ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by id, not by position, so the order of the menu does not matter.
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, items.getItemId(i));
            }
        }
        // Runs what the click posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    private static ImageItemBinding photoAt(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // A cell that is not laid out has no holder, and the test fails here.
        assertNotNull(holder);
        return DataBindingUtil.getBinding(holder.itemView);
    }

    private View emptyState() {
        // Visibility is checked on the parent of noContentMain, which is the container that is
        // shown or hidden.
        return (View) activity().findViewById(R.id.noContentMain).getParent();
    }

    private <F extends Fragment> F find(Class<F> type) {
        // The activity's first fragment is taken as MainFragment, and its pages are its child
        // fragments.
        Fragment main = activity().getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static File gallery(Image photo) {
        // Gallery copies sit in Pictures/LOMO on external storage, named by the photo file's name
        // plus .jpg.
        return new File(Environment.getExternalStorageDirectory(),
                "Pictures/LOMO/" + new File(photo.getPath()).getName() + ".jpg");
    }

    private MainActivity activity() {
        return controller.get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ImageRepository repository() {
        return InstanceCache.getInstance(ImageRepository.class);
    }

    /**
     * Runs the main looper until the condition holds; background work (Room, Rx) goes on meanwhile.
     */
    private static void await(BooleanSupplier condition) {
        // Up to 1500 rounds of idling plus a 10 ms sleep, about 15 s; the final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            AlbumDatabaseTest.sleep();
        }
        assertTrue(condition.getAsBoolean());
    }
}
