/*
 * Robolectric tests that analytics calls reach every back end, judged only by the log lines each
 * back end writes under its own tag. The first test opens the login dialog on a bare host
 * activity, checks the page-view entries, then clicks the Facebook button and checks the click
 * event. The second test calls Analytics.logEvent directly, first with an unpaired extra value and
 * then with a key and value. Both tests clear ShadowLog first, so only entries written during the
 * test can match.
 */
package com.ms.retro;

import static com.ms.retro.TestSupport.find;
import android.support.v7.app.AppCompatActivity;

import com.facebook.login.widget.LoginButton;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.mvvm.NavHelper;
import com.ms.retro.mvvm.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screenPageViewsAndEventsReachEveryBackEnd() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShadowLog.clear();

        NavHelper.showLoginDialog(host.getSupportFragmentManager());
        // Runs the queued fragment transaction, so the dialog is shown and its page view is logged
        // before the checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("Answers", "content view contentName=page_login"));
        assertTrue(logged("GoogleAnalytics", "&cd=page_login"));
        assertTrue(logged("Umeng", "page start page_login"));

        LoginFragment dialog = (LoginFragment) host.getSupportFragmentManager()
                .findFragmentByTag(LoginFragment.class.getName());
        // The dialog's tag is its class name, the same tag showLoginDialog is expected to use.
        find(dialog.getView(), LoginButton.class).performClick();
        assertTrue(logged("FirebaseAnalytics", "event login_facebook_click {}"));
        assertTrue(logged("Answers", "custom login_facebook_click {}"));
        assertTrue(logged("Umeng", "event login_facebook_click"));
    }

    @Test
    public void eventWithOddParamsIsDroppedAndPairsAreSent() {
        ShadowLog.clear();

        // One extra string has no partner value, so nothing reaches any back end for this call.
        Analytics.logEvent("album_share", "type");
        assertFalse(logged("FirebaseAnalytics", "album_share"));
        assertFalse(logged("Umeng", "album_share"));

        Analytics.logEvent("album_share", "type", "photo");
        assertTrue(logged("FirebaseAnalytics", "event album_share {type=photo}"));
        assertTrue(logged("Umeng", "event album_share {type=photo}"));
    }

    /**
     * True if any entry under the tag contains the text anywhere, so the text can be part of a
     * longer message.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

}
