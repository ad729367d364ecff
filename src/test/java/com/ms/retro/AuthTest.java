/*
 * Robolectric tests of Facebook sign-in as the main screen shows it, and of AuthModel following
 * the Firebase session. A login is finished by finding the FacebookActivity request the
 * LoginButton started and answering it with a result built by the SDK's own factory through
 * reflection. The drawer header's children and the login dialog are then checked, and the dialog
 * is found in a page fragment's child manager. Firebase, the Facebook token and the profile are
 * process-wide, so each test signs everything out afterwards.
 */
package com.ms.retro;

import static com.ms.retro.TestSupport.find;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.ms.basepack.ui.widget.StateButton;
import com.ms.retro.modles.impl.AuthModel;
import com.ms.retro.mvvm.activity.MainActivity;
import com.ms.retro.mvvm.fragment.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * One Facebook id for both the profile and the token, so both describe the same account.
     */
    private static final String FACEBOOK_ID = "10203040";

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        // AuthModel is shared by the tests: let its posted state arrive before the next test.
        idle();
    }

    @Test
    public void facebookLoginSignsInShowsUserInDrawerAndSignOutReturnsToSignedOut() throws Exception {
        // setup() takes the activity through create, start and resume, so the drawer and its
        // header exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        ViewGroup profile = drawer.getHeaderView(0).findViewById(R.id.profile_root);
        // Header children by position: 0 is the avatar (clicked below to open the dialog), 1 is
        // the name and 3 is the sign-in prompt.
        TextView name = (TextView) profile.getChildAt(1);
        TextView signInPrompt = (TextView) profile.getChildAt(3);
        assertEquals(View.VISIBLE, signInPrompt.getVisibility());

        // The Facebook group needs sign-in: the login dialog opens instead.
        drawer.getMenu().performIdentifierAction(R.id.nav_facebook_group, 0);
        idle();
        LoginFragment dialog = loginDialog(main);
        assertNotNull(dialog);

        // The user taps the Facebook button; Facebook hands back a token for their account.
        find(dialog.getView(), LoginButton.class).performClick();
        // The profile is set before the result is delivered, so it is in place when the login is
        // handled; the name asserted below is its full name.
        Profile.setCurrentProfile(new Profile(FACEBOOK_ID, "Ada", null, "Lovelace", "Ada Lovelace", null));
        finishFacebookLogin(main, "createTokenResult", TestSupport.facebookToken(FACEBOOK_ID));

        assertTrue(AuthModel.getInstance().isLoggedIn());
        assertNull(loginDialog(main));
        assertEquals("Ada Lovelace", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.GONE, signInPrompt.getVisibility());
        // Without an activity for https links the group's link would have nothing to open it.
        // Clearing the started activities drops the earlier FacebookActivity intent, so the next
        // one read is the link.
        installBrowser(main);
        shadowOf(main).clearNextStartedActivities();
        drawer.getMenu().performIdentifierAction(R.id.nav_facebook_group, 0);
        idle();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("facebook.com"));

        // Tapping the avatar offers sign-out, which asks for confirmation first.
        profile.getChildAt(0).performClick();
        idle();
        StateButton signOut = find(loginDialog(main).getView(), StateButton.class);
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        // The sign-out button opens a confirmation; only its positive button goes on to sign out.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(AuthModel.getInstance().isLoggedIn());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(View.VISIBLE, signInPrompt.getVisibility());
        assertEquals(View.GONE, name.getVisibility());
    }

    @Test
    public void failedFacebookLoginShowsItsMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        ((ViewGroup) drawer.getHeaderView(0).findViewById(R.id.profile_root)).getChildAt(0).performClick();
        idle();

        find(loginDialog(main).getView(), LoginButton.class).performClick();
        // The message and code follow the request argument, making three arguments for the error
        // factory.
        finishFacebookLogin(main, "createErrorResult", "Login failed", "190");

        assertEquals(main.getString(R.string.login_sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(AuthModel.getInstance().isLoggedIn());
    }

    @Test
    public void authModelFollowsFirebaseSessionAndClearsItOnLogout() {
        AccessToken token = TestSupport.facebookToken(FACEBOOK_ID);
        AccessToken.setCurrentAccessToken(token);
        // Firebase is signed in before MainActivity exists, so AuthModel starts from an existing
        // session.
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(token.getToken()));
        // MainActivity installs AuthModel, which posts the session Firebase already holds.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNotNull(AuthModel.getInstance().getCurrentUser().getValue());

        // A missing token posts "signed out" without touching Firebase.
        AuthModel.getInstance().login(null);
        idle();
        assertNull(AuthModel.getInstance().getCurrentUser().getValue());
        assertTrue(AuthModel.getInstance().isLoggedIn());

        // Logout ends both the Firebase and the Facebook session.
        AuthModel.getInstance().logout();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(AuthModel.getInstance().getCurrentUser().getValue());
    }

    /**
     * The login dialog, which the main screen shows in its own child fragment manager.
     */
    private static LoginFragment loginDialog(FragmentActivity host) {
        // Returns the first page fragment that holds the dialog, or null, which the tests use to
        // check that the dialog has closed.
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            Fragment dialog = page.getChildFragmentManager().findFragmentByTag(LoginFragment.class.getName());
            if (dialog != null) {
                return (LoginFragment) dialog;
            }
        }
        return null;
    }

    /**
     * A browser for web links, so the Facebook group's link has an app to open it.
     */
    private static void installBrowser(Activity activity) throws Exception {
        // A VIEW filter with the DEFAULT category and the https scheme lets the package manager
        // resolve the group's web link to this activity.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
    }


    /**
     * Answers the Facebook login activity that the LoginButton started, with the result the SDK's
     * own factory (LoginClient.Result.createTokenResult / createErrorResult) makes for its request.
     */
    private static void finishFacebookLogin(Activity host, String factory, Object... values) throws Exception {
        // Activities started for result before the Facebook one are skipped; the loop expects
        // FacebookActivity to be among the queued intents.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        while (!started.intent.getComponent().getClassName().equals(FacebookActivity.class.getName())) {
            started = shadowOf(host).getNextStartedActivityForResult();
        }
        Object[] args = new Object[values.length + 1];
        // The SDK's login request from the started intent is the first argument of both factories.
        args[0] = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        System.arraycopy(values, 0, args, 1, values.length);
        Method create = null;
        // The factory is matched by name and argument count. For example, createTokenResult with
        // request and token takes two arguments, and createErrorResult with request, message and
        // code takes three.
        for (Method method : Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethods()) {
            if (method.getName().equals(factory) && method.getParameterTypes().length == args.length) {
                create = method;
            }
        }
        // The factory isn't public, so it can only be called once access is opened.
        create.setAccessible(true);
        // The result goes under the key the SDK's login fragment reads. receiveResult then
        // delivers RESULT_OK to the host, and idle runs the callbacks that work posts.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, args));
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
    }


    /**
     * Runs every task queued on the main looper, including posted LiveData values.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
