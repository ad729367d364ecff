/*
 * Static navigation helpers: the open methods start an activity through ActivityUtils and then log
 * one Analytics event. The two group links first build a URL and choose which app receives it.
 * requireLogin gates an action behind the login dialog.
 */
package com.ms.retro.mvvm;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.ms.basepack.binding.IntentHelper;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.modles.impl.AuthModel;
import com.ms.retro.mvvm.activity.FeedbackActivity;
import com.ms.retro.mvvm.fragment.LoginFragment;

public class NavHelper {
    public static void openFeedback() {
        ActivityUtils.startActivity(FeedbackActivity.class);
        Analytics.logEvent("nav_feedback_click");
    }

    /**
     * The path goes straight after the Facebook host, so it needs its own leading slash;
     * buildFacebookUrl may turn the result into an app deep link instead.
     */
    public static void openFacebookGroup(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = buildFacebookUrl(path);
        intent.setData(Uri.parse(url));
        ActivityUtils.startActivity(intent);
        Analytics.logEvent("nav_facebook_group_click");
    }

    public static void openWhatsAppGroup(String code) {
        String url = buildWhatsAppUrl(code);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Targets the WhatsApp package first; when IntentHelper.canResolve finds no handler, the
        // package is cleared so any app that handles the https link can open it.
        intent.setPackage("com.whatsapp");
        if (!IntentHelper.canResolve(intent)) {
            intent.setPackage(null);
        }
        ActivityUtils.startActivity(intent);
        Analytics.logEvent("nav_whats_app_group_click");
    }

    private static String buildFacebookUrl(String path) {
        String uri = "https://www.facebook.com" + path;
        PackageManager packageManager = ActivityUtils.getTopActivity().getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo("com.facebook.katana", 0);
            int versionCode = info.versionCode;
            if (versionCode >= 3002850) {
                uri = "fb://facewebmodal/f?href=" + uri;
            } else {
                uri = "fb://page/" + path;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Facebook app not installed: fall back to the web URL
        }
        return uri;
    }

    private static String buildWhatsAppUrl(String path) {
        return "https://chat.whatsapp.com/" + path;
    }

    /**
     * Returns true only when AuthModel reports a logged-in user; otherwise it shows the login
     * dialog and returns false, so callers should skip the guarded action.
     */
    public static boolean requireLogin(FragmentManager fm) {
        if (!AuthModel.getInstance().isLoggedIn()) {
            showLoginDialog(fm);

            return false;
        }

        return true;
    }

    public static void showLoginDialog(FragmentManager fm) {
        LoginFragment dialog = new LoginFragment();
        dialog.show(fm, LoginFragment.class.getName());
    }
}
