/*
 * Drives MainActivity under Robolectric from a signed-out start with camera and storage
 * permissions granted. It checks the camera and album pages in the pager, the navigation drawer,
 * the thanks list stacked over the main screen, outside links, the feedback screen, the camera
 * permission gate, the rating dialog and the launch counter. Each test gets an activity built in
 * start and torn down in close, and close also clears the Firebase and Facebook sign-in. Helpers
 * find views by id or content description and look up pages in MainFragment's child manager. They
 * drain the main looper after each action, since clicks and fragment changes take effect through
 * posted work.
 */
package com.ms.retro.mvvm;

import com.ms.retro.TestSupport;
import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.ixnono.magicfilter.camera.CameraManager;
import com.google.firebase.auth.FirebaseAuth;
import com.ms.retro.R;
import com.ms.retro.data.holder.EmptyModel;
import com.ms.retro.data.holder.EmptyState;
import com.ms.retro.mvvm.activity.FeedbackActivity;
import com.ms.retro.mvvm.activity.MainActivity;
import com.ms.retro.mvvm.fragment.AlbumFragment;
import com.ms.retro.mvvm.fragment.CameraFragment;
import com.ms.retro.mvvm.fragment.LoginFragment;
import com.ms.retro.mvvm.fragment.MainFragment;
import com.ms.retro.mvvm.fragment.RatingDialog;
import com.ms.retro.mvvm.fragment.ThanksListFragment;
import com.ms.retro.mvvm.util.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The three permissions the camera page needs. They are granted up front so the camera opens
     * on start, and the permission test reuses them to deny and request the same set in this
     * order.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Signing out first means each test begins without a Firebase user, whatever an earlier
        // test left.
        FirebaseAuth.getInstance().signOut();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drains the fragment transactions and posted work queued by setup before a test inspects
        // the screen.
        idle();
    }

    @After
    public void close() {
        // Takes the activity through pause, stop and destroy so its teardown callbacks run before
        // the next test builds a fresh one.
        controller.pause().stop().destroy();
        FirebaseAuth.getInstance().signOut();
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void startShowsCameraPageWithMenuAndSocialButtons() {
        MainFragment main = activity.findFragment(MainFragment.class);
        assertTrue(main.isSupportVisible());
        assertEquals(0, pager().getCurrentItem());
        assertTrue(pageFragment(CameraFragment.class).isSupportVisible());
        assertFalse(pageFragment(AlbumFragment.class).isSupportVisible());
        assertEquals(View.VISIBLE, button(R.string.main_menu).getVisibility());
        assertEquals(View.VISIBLE, button(R.string.main_social).getVisibility());
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        // CameraManager is a process-wide singleton, so this checks that the visible camera page
        // actually opened it.
        assertTrue(CameraManager.getInstance().isOpened());
    }

    @Test
    public void menuButtonOpensDrawerWithHeaderAndFourItemsAndBackClosesIt() {
        button(R.string.main_menu).performClick();
        // A click only starts the drawer's slide; settleDrawer runs enough frames for it to finish
        // before isDrawerOpen is read.
        settleDrawer();
        assertTrue(drawer().isDrawerOpen(GravityCompat.START));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(1, nav.getHeaderCount());
        assertNotNull(nav.getHeaderView(0).findViewById(R.id.profile_root));
        // One header and four menu items are expected, so adding a drawer entry changes this
        // count.
        assertEquals(4, nav.getMenu().size());
        assertEquals(activity.getString(R.string.nav_thanks_list), nav.getMenu().findItem(R.id.nav_thanks_list).getTitle());

        // With the drawer open, back closes it instead of leaving the screen, so isFinishing stays
        // false.
        activity.onBackPressed();
        settleDrawer();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // The header's avatar asks a signed-out user to sign in.
        button(R.string.main_menu).performClick();
        settleDrawer();
        ((ViewGroup) nav.getHeaderView(0).findViewById(R.id.profile_root)).getChildAt(0).performClick();
        idle();
        MainFragment main = activity.findFragment(MainFragment.class);
        assertTrue(main.getChildFragmentManager().findFragmentByTag(LoginFragment.class.getName()) instanceof LoginFragment);
    }

    @Test
    public void galleryButtonOpensAlbumPageAndBackReturnsToCamera() {
        activity.findViewById(R.id.fl_gallery).performClick();
        idle();

        // Page 1 is the album. Moving there hides the menu and social buttons and locks the drawer
        // closed so a swipe cannot open it.
        assertEquals(1, pager().getCurrentItem());
        assertTrue(pageFragment(AlbumFragment.class).isSupportVisible());
        assertFalse(pageFragment(CameraFragment.class).isSupportVisible());
        assertEquals(View.GONE, button(R.string.main_menu).getVisibility());
        assertEquals(View.GONE, button(R.string.main_social).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(GravityCompat.START));

        // Back on the album page returns to page 0 instead of finishing, and it restores the
        // buttons and the unlocked drawer.
        activity.onBackPressed();
        idle();

        assertFalse(activity.isFinishing());
        assertEquals(0, pager().getCurrentItem());
        assertTrue(pageFragment(CameraFragment.class).isSupportVisible());
        assertEquals(View.VISIBLE, button(R.string.main_menu).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void thanksListIsStackedOverMainAndBackPopsItThenCloses() {
        // The thanks list goes into the activity's own fragment manager and MainFragment is
        // hidden, so the camera page loses visibility and the camera is closed.
        navigate(R.id.nav_thanks_list);

        MainFragment main = activity.findFragment(MainFragment.class);
        Fragment thanks = activity.getSupportFragmentManager().findFragmentByTag(ThanksListFragment.class.getName());
        assertTrue(thanks.isResumed());
        assertTrue(main.isHidden());
        assertFalse(main.isSupportVisible());
        assertFalse(pageFragment(CameraFragment.class).isSupportVisible());
        assertFalse(CameraManager.getInstance().isOpened());

        // The first back pops the thanks list and reopens the camera; the second, with nothing
        // left to pop, finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(CameraManager.getInstance().isOpened());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ThanksListFragment.class.getName()));
        assertTrue(main.isSupportVisible());
        assertTrue(pageFragment(CameraFragment.class).isSupportVisible());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whatsAppLinkPrefersTheAppAndFallsBackToAnyBrowser() {
        // A browser handling https VIEW intents is registered so the link resolves when the chat
        // app itself is not installed.
        installBrowser();
        navigate(R.id.nav_whatsapp_group);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://chat.whatsapp.com/LUZxdGfCwpC2kwpexcrgVH"), web.getData());
        // No package on the intent means any matching browser may open it: this is the fallback
        // path.
        assertNull(web.getPackage());

        Intent app = new Intent(Intent.ACTION_VIEW, web.getData()).setPackage("com.whatsapp");
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.Main";
        // Once the same intent limited to the app's package resolves, the next tap targets that
        // package instead of a browser.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(app, whatsApp);
        navigate(R.id.nav_whatsapp_group);
        assertEquals("com.whatsapp", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
    }

    @Test
    public void facebookGroupNeedsSignInThenOpensTheGroup() {
        installBrowser();
        navigate(R.id.nav_facebook_group);
        MainFragment main = activity.findFragment(MainFragment.class);
        // While signed out, the group item shows the login fragment and starts no activity.
        assertTrue(main.getChildFragmentManager().findFragmentByTag(LoginFragment.class.getName()) instanceof LoginFragment);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // After TestSupport.signIn, the same item starts a VIEW intent for the group instead of
        // asking for sign-in.
        TestSupport.signIn("10203040");
        navigate(R.id.nav_facebook_group);
        Intent group = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, group.getAction());
        assertEquals(Uri.parse("https://www.facebook.com/groups/100000000000000/"), group.getData());
    }

    @Test
    public void feedbackItemOpensFeedbackScreen() {
        navigate(R.id.nav_feedback);
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
    }

    @Test
    public void cameraMayStartOnlyOnceAllPermissionsAreGranted() {
        // The recorder collects EmptyModel events on the default EventBus, the event that lets the
        // camera start.
        CameraStartRecorder recorder = new CameraStartRecorder();
        EventBus.getDefault().register(recorder);
        try {
            // Denying all three first makes requestCameraPermissions ask for the whole set, in
            // CAMERA_PERMISSIONS order.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA_PERMISSIONS);
            activity.requestCameraPermissions();
            assertTrue(recorder.starts.isEmpty());
            assertArrayEquals(CAMERA_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

            shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
            // A result granting only the camera is not enough: storage is still denied, so no
            // start event is posted.
            activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertTrue(recorder.starts.isEmpty());

            shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_GRANTED});
            // Only after all three are granted does a start event arrive, and exactly one.
            assertEquals(1, recorder.starts.size());
        } finally {
            // Unregistering in finally keeps the recorder off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(recorder);
        }
    }

    @Test
    public void ratingRequestShowsRatingDialogOnce() {
        // Relies on the rating being unshown in this test's fresh application before EmptyState is
        // posted.
        assertFalse(AppSettings.isRatingShown());
        // Posting EmptyState on the default bus asks the activity for the rating dialog, which is
        // then found by its class-name tag.
        EventBus.getDefault().post(new EmptyState());
        idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(RatingDialog.class.getName()) instanceof RatingDialog);
        assertTrue(AppSettings.isRatingShown());
    }

    @Test
    public void eachLaunchIsCounted() {
        // start has already built one MainActivity, so the count read here must rise by exactly
        // one for the second build.
        int launches = AppSettings.getLaunchTime();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(launches + 1, AppSettings.getLaunchTime());
        second.pause().stop().destroy();
    }

    /**
     * Records the event that lets the camera start.
     */
    public static class CameraStartRecorder {
        final ArrayList<EmptyModel> starts = new ArrayList<>();

        @Subscribe
        public void onCameraStart(EmptyModel event) {
            starts.add(event);
        }
    }


    private void installBrowser() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("https");
        // Adding the activity and this filter makes the package manager resolve https VIEW intents
        // with DEFAULT and BROWSABLE categories to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, links);
    }

    private void navigate(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the same selection handling as tapping the menu item,
        // without opening the drawer first.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.content_pager);
    }

    private DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer_layout);
    }

    /**
     * The menu and social buttons are found by content description from the string resource rather
     * than by id.
     */
    private View button(int descriptionRes) {
        return findByDescription(drawer(), activity.getString(descriptionRes));
    }

    private static View findByDescription(View view, String description) {
        // String.valueOf turns a missing description into the text "null", so a view without one
        // does not match a real description.
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        // The depth-first search returns the first match in child order, or null when nothing in
        // the subtree matches.
        return null;
    }

    private <T extends Fragment> T pageFragment(Class<T> type) {
        // Pages are children of MainFragment, so they are searched in its child manager rather
        // than the activity's.
        for (Fragment page : activity.findFragment(MainFragment.class).getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        // A missing page fails the test with the class name instead of a later
        // NullPointerException.
        throw new AssertionError(type.getSimpleName() + " is not a page");
    }

    /**
     * Runs the drawer's slide: it moves on each frame the window draws.
     */
    private void settleDrawer() {
        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms give about one second of frames, and each draw lets the drawer's
        // slide advance.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
