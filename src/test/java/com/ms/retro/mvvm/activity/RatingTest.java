/*
 * Tests the rating prompt shown by MainActivity. Setup records one earlier launch under
 * "launch_time", clears the shown flag and starts the activity. Each test then brings up the
 * RatingDialog in one of two ways: by taking a PreviewActivity through its whole lifecycle, or by
 * posting an EmptyState on the default EventBus. The dialog is looked up by its class-name tag,
 * and its buttons are clicked through the views of its Dialog.
 */
package com.ms.retro.mvvm.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ms.basepack.AppContext;
import com.ms.retro.R;
import com.ms.retro.data.holder.EmptyState;
import com.ms.retro.mvvm.fragment.RatingDialog;
import com.ms.retro.mvvm.util.AppSettings;
import com.ms.retro.mvvm.util.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rating prompt: asked once, on the second launch, when the user leaves the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    private ActivityController<MainActivity> main;

    @Before
    public void launchedOnceBefore() {
        // Stored before the activity is built, so the launch it counts is the second one, and the
        // shown flag starts false in every test.
        PrefsStore.getInstance(AppContext.getAppContext()).putInt("launch_time", 1);
        AppSettings.setRatingShown(false);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void closeApp() {
        main.pause().stop().destroy();
    }

    @Test
    public void secondLaunchAsksOnceWhenThePreviewIsLeft() {
        leavePreview();
        RatingDialog dialog = dialog();
        assertNotNull(dialog);
        assertTrue(AppSettings.isRatingShown());

        // Closing the dialog and then leaving the preview again must not bring it back, because
        // the shown flag set by the first prompt limits it to once.
        dialog.getDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(getMainLooper()).idle();
        leavePreview();

        assertNull(dialog());
    }

    @Test
    public void storeButtonOpensThePlayWebPageWithoutAStoreApp() {
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.ms.retro");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only a browser answers a VIEW intent for the web address, so the store button has to
        // fall back to opening that address.
        shadowOf(AppContext.getAppContext().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // Posting EmptyState asks for the prompt directly, without any preview being left.
        EventBus.getDefault().post(new EmptyState());
        shadowOf(getMainLooper()).idle();

        dialog().getDialog().findViewById(R.id.bt_jump_google_play).performClick();

        assertEquals(web, shadowOf(main.get()).getNextStartedActivity().getData());
        // Unlike the survey button, the store button leaves the dialog open.
        assertNotNull(dialog());
    }

    @Test
    public void surveyButtonOpensTheSurveyAndCloses() {
        EventBus.getDefault().post(new EmptyState());
        shadowOf(getMainLooper()).idle();

        dialog().getDialog().findViewById(R.id.bt_rating_survey).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(dialog());
    }

    private void leavePreview() {
        // Creating and then destroying a PreviewActivity is what leaving the preview means here,
        // and idling runs whatever its destruction posts.
        Robolectric.buildActivity(PreviewActivity.class).setup().pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
    }

    private RatingDialog dialog() {
        // Returns null before the dialog is shown or once it is dismissed, and the null asserts
        // rely on this.
        return (RatingDialog) main.get().getSupportFragmentManager().findFragmentByTag(RatingDialog.class.getName());
    }
}
