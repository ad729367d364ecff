/*
 * Puts three saved photos in the album before each test, then opens PreviewActivity at a chosen
 * position. It checks swiping, editing a photo's sign, sharing, saving to the gallery and closing
 * on tap. Setup writes three 60x80 JPEG files, inserts matching Image rows through ImageRepository
 * on a separate thread and hands the same images to ImageModel. Pages are found among
 * PreviewPagerFragment's child fragments, and the shown page is the one with the user-visible hint
 * set. Background work is awaited by alternating main-looper idles with short sleeps, up to a
 * fixed number of tries.
 */
package com.ms.retro.mvvm.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.blankj.utilcode.util.ImageUtils;
import com.ms.basepack.AppContext;
import com.ms.basepack.InstanceCache;
import com.ms.retro.R;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.repository.db.AppDataBase;
import com.ms.retro.data.repository.db.ImageRepository;
import com.ms.retro.modles.impl.ImageModel;
import com.ms.retro.mvvm.fragment.PreviewPagerFragment;
import com.ms.retro.mvvm.viewmodel.PreviewViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview as a user meets it: opened at the tapped photo of three, swiped, signed, shared,
 * saved and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    private final List<Image> photos = new ArrayList<>();
    private ActivityController<PreviewActivity> controller;

    @Before
    public void threePhotosInTheAlbum() throws Exception {
        ImageRepository repository = InstanceCache.getInstance(ImageRepository.class);
        File dir = new File(AppContext.getAppContext().getFilesDir(), "photos");
        dir.mkdirs();
        // Ids run 1 to 3 while pager positions run 0 to 2, so position p shows the image with id
        // p+1 and sign "sign p+1".
        for (int i = 1; i <= 3; i++) {
            File file = new File(dir, "IMG_" + i);
            ImageUtils.save(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), file, Bitmap.CompressFormat.JPEG);
            Image image = new Image();
            image.setId(i);
            image.setType("random_filter");
            image.setSignString("sign " + i);
            image.setPath(file.getPath());
            image.setName(file.getName());
            image.setCompleted(true);
            photos.add(image);
        }
        // The inserts run on their own thread and join waits for them, since Room refuses database
        // access on the main thread by default.
        Thread insert = new Thread(() -> {
            for (Image image : photos) repository.insertImage(image);
        });
        insert.start();
        insert.join();
        // ImageModel receives its own copy of the list, not the test's photos list.
        ImageModel.getInstance().addImages(new ArrayList<>(photos));
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void closeAlbum() {
        if (controller != null) controller.pause().stop().destroy();
        InstanceCache.getInstance(ImageModel.class).onDestroy();
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipes() {
        PreviewActivity activity = open(1);
        ViewPager pager = pager(activity);
        // open(1) shows the second photo, id 2, whose sign is "sign 2".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("sign 2", signOf(shownPage(activity)).getText().toString());

        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();

        assertEquals("sign 3", signOf(shownPage(activity)).getText().toString());
        // Swiping to page 2 must also update the view model's selected index, not only the page on
        // screen.
        assertEquals(2, ViewModelProviders.of(activity).get(PreviewViewModel.class).getSelectedIndex());
    }

    @Test
    public void editedSignIsStoredWithThePhotoOnDone() {
        PreviewActivity activity = open(0);
        EditText sign = signOf(shownPage(activity));

        sign.performClick();
        sign.setText("Paris 2018");
        // The DONE action commits the edit. The sign is then stored off the main thread, so the
        // database is polled for it.
        sign.onEditorAction(EditorInfo.IME_ACTION_DONE);

        Image stored = awaitStored(1, "Paris 2018");
        assertEquals("Paris 2018", stored.getSignString());
    }

    @Test
    public void shareSendsOnlyTheShownPhoto() {
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        // A resolvable chooser lets the share start an ACTION_CHOOSER intent that the shadow
        // records.
        shadowOf(AppContext.getAppContext().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        PreviewActivity activity = open(2);

        shareButton(shownPage(activity)).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri photo = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // open(2) shows IMG_3, so the shared stream must name that file, and no second start may
        // follow.
        assertEquals("IMG_3", photo.getLastPathSegment());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveStoresOnlyTheShownPhoto() {
        File gallery = new File(Environment.getExternalStorageDirectory(), "Pictures/LOMO");
        PreviewActivity activity = open(1);

        // The context menu of the photo frame, item "Save".
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(1));
        // The save completes off the main thread, so the loop alternates idling and 10 ms sleeps,
        // up to 200 tries, until the gallery folder holds a file.
        for (int i = 0; i < 200 && (gallery.list() == null || gallery.list().length == 0); i++) {
            shadowOf(getMainLooper()).idle();
            pause();
        }
        // One more pause and idle give any further save time to land, so an extra file would fail
        // the assertion.
        pause();
        shadowOf(getMainLooper()).idle();

        // open(1) shows IMG_2, which is saved under the gallery folder with a .jpg name.
        assertArrayEquals(new String[]{"IMG_2.jpg"}, gallery.list());
    }

    @Test
    public void aTapOnThePageClosesThePreview() {
        PreviewActivity activity = open(0);

        shownPage(activity).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    private PreviewActivity open(int position) {
        Intent intent = new Intent(AppContext.getAppContext(), PreviewActivity.class).putExtra("position", position);
        controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static ViewPager pager(PreviewActivity activity) {
        return activity.findViewById(R.id.image_pager);
    }

    /**
     * The root view of the page on screen (the one whose fragment is the pager's primary item).
     */
    private static View shownPage(PreviewActivity activity) {
        Fragment pagerFragment = activity.getSupportFragmentManager()
                .findFragmentByTag(PreviewPagerFragment.class.getName());
        for (Fragment page : pagerFragment.getChildFragmentManager().getFragments()) {
            // Only the pager's primary page has its user-visible hint set, so the first such
            // fragment is the one on screen.
            if (page.getUserVisibleHint()) return page.getView();
        }
        throw new AssertionError("no page on screen");
    }

    private static EditText signOf(View page) {
        return page.findViewById(R.id.tv_sign);
    }

    /**
     * The share button under the framed photo.
     */
    private static View shareButton(View page) {
        // Child 1 of the page root is taken as the share button, so the page layout's child order
        // matters.
        return ((ViewGroup) page).getChildAt(1);
    }

    private static Image awaitStored(int id, String sign) {
        AtomicReference<List<Image>> result = new AtomicReference<>();
        // observeForever needs no lifecycle owner and stays registered, and each delivery replaces
        // the held list.
        InstanceCache.getInstance(ImageRepository.class).getAllImages().observeForever(result::set);
        // Up to 300 rounds of idling plus a 10 ms sleep, roughly three seconds, before the wait
        // gives up.
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idle();
            if (result.get() != null) {
                for (Image image : result.get()) {
                    if (image.getId() == id && sign.equals(image.getSignString())) return image;
                }
                // Room delivers again only on a change; ask once more.
                AppDataBase.getInstance().getInvalidationTracker().refreshVersionsAsync();
            }
            pause();
        }
        throw new AssertionError("sign not stored");
    }

    private static void pause() {
        try {
            // A short real sleep lets background threads make progress between main looper idles.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
