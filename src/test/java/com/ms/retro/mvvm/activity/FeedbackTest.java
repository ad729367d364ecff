package com.ms.retro.mvvm.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.ms.retro.R;
import com.ms.retro.modles.impl.AuthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;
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
        ViewGroup survey = (ViewGroup) activity.findViewById(R.id.tv_survey_title).getParent();

        find(survey.getChildAt(1), CheckBox.class).performClick();
        ((CheckBox) activity.findViewById(R.id.cb_survey_check_left)).performClick();
        find(survey.getChildAt(6), EditText.class).setText("More frames, please");
        activity.findViewById(R.id.bt_submit).performClick();
        shadowOf(getMainLooper()).idle();

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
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
        Date inAnHour = new Date(System.currentTimeMillis() + 3600_000L);
        AccessToken token = new AccessToken("token-of-ada", FacebookSdk.getApplicationId(), "10203040",
                Collections.singletonList("email"), Collections.<String>emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, inAnHour, new Date(), inAnHour);
        AccessToken.setCurrentAccessToken(token);
        AuthModel.getInstance().login(token);
        shadowOf(getMainLooper()).idle();

        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ViewGroup survey = (ViewGroup) activity.findViewById(R.id.tv_survey_title).getParent();

        assertFalse(find(survey.getChildAt(7), EditText.class).isEnabled());
        assertTrue(find(survey.getChildAt(6), EditText.class).isEnabled());
        AuthModel.getInstance().logout();
        shadowOf(getMainLooper()).idle();
        main.pause().stop().destroy();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
