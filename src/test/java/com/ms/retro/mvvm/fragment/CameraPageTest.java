/*
 * Drives the camera page inside MainActivity the way a user would: clicking its controls, opening
 * the lens sheet, picking lenses, taking pictures, then reading what the album database saved.
 * Setup grants camera and storage permissions, registers two cameras and a GLES 2 device before
 * building the activity, then finds the CameraFragment's view. Pictures go straight to the
 * listener of the current lens page's MagicCameraView. awaitImages waits on both SerialExecutor
 * queues before observing the image list from AppDataBase, and teardown closes the activity, the
 * camera and the database.
 */
package com.ms.retro.mvvm.fragment;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnono.magicfilter.camera.CameraManager;
import com.ixnono.magicfilter.widget.MagicCameraView;
import com.ms.basepack.thread.SerialExecutor;
import com.ms.retro.R;
import com.ms.retro.TestSupport;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.repository.db.AppDataBase;
import com.ms.retro.mvvm.activity.MainActivity;
import com.ms.retro.mvvm.common.CameraGlShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera page as a user meets it in the main screen. The camera is Robolectric's stand-in,
 * which delivers no picture, so a picture is what the lens page's camera view hands its listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage",
        shadows = {CameraGlShadows.ShadowPixelBuffer.class, CameraGlShadows.ShadowGpuImageNativeLibrary.class})
public class CameraPageTest {

    private ActivityController<MainActivity> controller;
    private View page;

    @Before
    public void startMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Ids 0 and 1 get facing values 0 and 1, Camera's back and front constants, so the
        // switcher has a second camera to turn to.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        // Reported before the activity is built, since GPUImage requires OpenGL ES 2.0.
        CameraGlShadows.useGles2Device();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // find searches nested fragment managers, so the page is found wherever CameraFragment
        // sits.
        page = find(controller.get().getSupportFragmentManager(), CameraFragment.class).getView();
    }

    @After
    public void closeApp() {
        controller.pause().stop().destroy();
        // The camera manager and the database are reached through getInstance rather than the
        // activity, so they are closed here as well.
        CameraManager.getInstance().closeCamera();
        AppDataBase.getInstance().close();
    }

    @Test
    public void cameraPageShowsItsControlsAndTheLensSheet() {
        for (int id : new int[]{R.id.iv_capture, R.id.iv_flashlight, R.id.iv_camera_switcher,
                R.id.iv_double_exposure, R.id.iv_slide_up}) {
            assertTrue(page.findViewById(id).isShown());
        }
        // Clicking the slide-up control must expand the sheet, show the dim view and list three
        // lenses, the second titled "Fish eye".
        openLensSheet();

        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(page.findViewById(R.id.lens_sheet)).getState());
        assertTrue(page.findViewById(R.id.v_dim).isShown());
        RecyclerView lenses = page.findViewById(R.id.rv_lens_container);
        assertEquals(3, lenses.getAdapter().getItemCount());
        assertEquals("Fish eye", titleOf(lensItem(1)));
    }

    @Test
    public void eachLensOpensItsPage() {
        // With no lens picked, the page is RandomLensFragment. Positions 1, 2 and 0 then give fish
        // eye, lomo and random again, each after an idle so the fragment swap is committed.
        assertTrue(lensPage() instanceof RandomLensFragment);
        openLensSheet();
        lensItem(1).performClick();
        idle();
        assertTrue(lensPage() instanceof FishEyeCameraFragment);
        lensItem(2).performClick();
        idle();
        assertTrue(lensPage() instanceof LomoCameraFragment);
        lensItem(0).performClick();
        idle();
        assertTrue(lensPage() instanceof RandomLensFragment);
    }

    @Test
    public void pictureBecomesAnAlbumItemWithTheLensAndTheCameraState() {
        openLensSheet();
        lensItem(1).performClick();
        idle();
        // Flash on and the front camera, together with the fish eye lens, must all be recorded on
        // the saved Image alongside its type and filter name.
        click(R.id.iv_flashlight);
        click(R.id.iv_camera_switcher);

        takePicture();

        Image image = awaitImages(1).get(0);
        assertEquals("fish_eye", image.getType());
        assertEquals("filter_Fisheye", image.getFilterName());
        assertTrue(image.isFlash());
        assertFalse(image.isFacingBack());
        assertFalse(image.isDoubleExposure());
        assertNotNull(image.getPath());
    }

    @Test
    public void doubleExposureMergesTwoShotsIntoOneItem() {
        click(R.id.iv_double_exposure);

        // With double exposure on, two shots become one saved item, typed by the default random
        // lens.
        takePicture();
        takePicture();

        List<Image> images = awaitImages(1);
        assertEquals(1, images.size());
        assertTrue(images.get(0).isDoubleExposure());
        assertEquals("random_filter", images.get(0).getType());
    }

    @Test
    public void switchingDoubleExposureOffSavesTheHeldShotAlone() {
        click(R.id.iv_double_exposure);
        takePicture();
        // Turning double exposure off after one shot saves that shot by itself, not marked as
        // double.
        click(R.id.iv_double_exposure);

        List<Image> images = awaitImages(1);
        assertEquals(1, images.size());
        assertFalse(images.get(0).isDoubleExposure());
    }

    @Test
    public void switchingLensAfterTheFirstDoubleExposureShotSavesThatShotAlone() {
        click(R.id.iv_double_exposure);
        takePicture();

        // Changing lens between the two shots also saves the held shot alone, keeping the old
        // lens's type.
        openLensSheet();
        lensItem(1).performClick();
        idle();

        List<Image> images = awaitImages(1);
        assertEquals(1, images.size());
        assertEquals("random_filter", images.get(0).getType());
        assertFalse(images.get(0).isDoubleExposure());
    }

    @Test
    public void aDoubleExposurePairTakenWhileAShotIsStillSavingIsMerged() {
        // The save queue is still busy with an earlier photo.
        CountDownLatch saving = TestSupport.holdSaveQueue();
        // A plain shot is queued behind the held save, then a double-exposure pair is taken. Once
        // the latch is released they must land as two items, one plain and one merged.
        takePicture();
        click(R.id.iv_double_exposure);
        takePicture();
        takePicture();
        saving.countDown();

        List<Image> images = awaitImages(2);
        assertEquals(2, images.size());
        // one plain photo and one merged pair
        assertNotEquals(images.get(0).isDoubleExposure(), images.get(1).isDoubleExposure());
    }

    /** The picture the lens page's camera view hands its listener. */
    private void takePicture() {
        MagicCameraView cameraView = lensPage().getView().findViewById(R.id.cv_camera);
        // The view's private cameraListener field is read by reflection and called with a blank 60
        // by 80 bitmap, as the view would after a capture; idling then runs what the listener
        // posts.
        MagicCameraView.CameraListener listener = ReflectionHelpers.getField(cameraView, "cameraListener");
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        listener.onPictureTaken(cameraView, picture);
        idle();
    }

    private Fragment lensPage() {
        Fragment camera = find(controller.get().getSupportFragmentManager(), CameraFragment.class);
        // The lens page is the fragment in len_container of CameraFragment's child manager.
        return camera.getChildFragmentManager().findFragmentById(R.id.len_container);
    }

    private View lensItem(int position) {
        RecyclerView lenses = page.findViewById(R.id.rv_lens_container);
        // Width is exactly 1080 and height at most 400, then layout runs, so the RecyclerView
        // binds its view holders; before layout, findViewHolderForAdapterPosition returns null.
        lenses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        lenses.layout(0, 0, 1080, lenses.getMeasuredHeight());
        return lenses.findViewHolderForAdapterPosition(position).itemView;
    }

    // Searches depth-first: the first TextView found under the view gives the title, and null
    // means there is none.
    private static String titleOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String title = titleOf(((ViewGroup) view).getChildAt(i));
                if (title != null) {
                    return title;
                }
            }
        }
        return null;
    }

    private void openLensSheet() {
        click(R.id.iv_slide_up);
        // the sheet settles over animation frames
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    // Searches depth-first over each manager's fragments, checking a fragment before its children,
    // and returns the first instance of the type, or null.
    private static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            F child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The album's items once the captures are done: filtering and saving run on the secondary
     * executor and the insert on the primary one, so both are waited for first.
     */
    private static List<Image> awaitImages(int size) {
        CountDownLatch saved = new CountDownLatch(1);
        // Each executor runs its tasks in turn, so the inner task reaches the primary queue only
        // after earlier secondary work. Any insert that work queued there therefore runs before
        // the latch opens.
        SerialExecutor.secondary.execute(() -> SerialExecutor.primary.execute(saved::countDown));
        try {
            // The 20-second bound makes the test fail instead of hanging.
            assertTrue(saved.await(20, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        LiveData<List<Image>> images = AppDataBase.getInstance().imageDao().getAllImages();
        AtomicReference<List<Image>> result = new AtomicReference<>();
        // The observer receives the list on the main looper. The loop idles it up to 500 times, 10
        // ms apart, until at least size items arrive; if they never do, the caller's checks see
        // whatever came last.
        images.observeForever(result::set);
        for (int i = 0; i < 500 && (result.get() == null || result.get().size() < size); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return result.get();
    }
}
