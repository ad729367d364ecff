/*
 * Fills in the feedback survey on FeedbackActivity and checks the outcome. One test ticks answers,
 * types a note and submits. It reads the last message Robolectric's log captured under the
 * FirebaseAnalytics tag to see each answer as name=value, then checks the thank-you toast and that
 * the screen closes. The other signs a user in through a running MainActivity and checks that the
 * email field is disabled while the note stays editable. Survey rows are reached by index under
 * the title's parent, so reordering the layout changes which row each test touches.
 */
package com.ms.retro.mvvm.activity;

import com.ms.retro.TestSupport;
import static com.ms.retro.TestSupport.find;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.ms.retro.R;
import com.ms.retro.modles.impl.AuthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feedback survey as a user fills it in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void submittedSurveyIsLoggedAndTheScreenCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The survey rows are siblings of the title, so indexes into this parent pick individual
        // questions.
        ViewGroup survey = (ViewGroup) activity.findViewById(R.id.tv_survey_title).getParent();

        // Clicking the checkbox in child 1 makes the event report that answer as true, while the
        // unclicked frames answer reports false.
        find(survey.getChildAt(1), CheckBox.class).performClick();
        activity.findViewById(R.id.cb_survey_check_left).performClick();
        find(survey.getChildAt(6), EditText.class).setText("More frames, please");
        activity.findViewById(R.id.bt_submit).performClick();
        shadowOf(getMainLooper()).idle();

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Submitting is the last action that logs, so the final message under the tag is the
        // survey event.
        String event = events.get(events.size() - 1).msg;
        assertTrue(event, event.startsWith("event survey_content {"));
        assertTrue(event, event.contains("I would like more lenses and filters=true"));
        assertTrue(event, event.contains("I would like more photo frames=false"));
        assertTrue(event, event.contains("Anything else you would like to tell us?=More frames, please"));
        assertTrue(event, event.contains("drawer_center=true"));
        assertTrue(event, event.contains("drawer_google=false"));
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedInUserCannotEditTheEmail() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AccessToken token = TestSupport.facebookToken("10203040");
        AccessToken.setCurrentAccessToken(token);
        AuthModel.getInstance().login(token);
        // The token is set on the SDK and passed to AuthModel, and the looper is idled so the
        // sign-in completes before FeedbackActivity reads it.
        shadowOf(getMainLooper()).idle();

        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ViewGroup survey = (ViewGroup) activity.findViewById(R.id.tv_survey_title).getParent();

        // Child 7 is the email field and is disabled for a signed-in user; child 6, the free-text
        // note, stays enabled.
        assertFalse(find(survey.getChildAt(7), EditText.class).isEnabled());
        assertTrue(find(survey.getChildAt(6), EditText.class).isEnabled());
        // Logging out and destroying MainActivity leave no signed-in user for later tests.
        AuthModel.getInstance().logout();
        shadowOf(getMainLooper()).idle();
        main.pause().stop().destroy();
    }
}
