/*
 * Fans app analytics out to Firebase, Fabric (Crashlytics, NDK and Answers), Google Analytics,
 * Umeng and Adjust through static methods. init must run once before the rest, because it starts
 * each enabled service and stores the GoogleAnalytics instance that getTracker later needs. Events
 * go from logEvent, which turns flat key/value arguments into a map, to dispatchEvent, which hands
 * that map to each enabled service in that service's own format. Page views go through
 * trackPageStart and trackPageEnd, and pause and resume forward lifecycle calls to Adjust and
 * Umeng. The four is...Enabled checks all return true, so every gated branch runs.
 */
package com.ms.retro.analytics;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ms.basepack.AppContext;
import com.ms.basepack.check.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Fabric;

public class Analytics {

    /**
     * Set only by init when Google Analytics is enabled. getTracker dereferences it, so calling
     * getTracker before init fails with a NullPointerException.
     */
    private static GoogleAnalytics googleAnalytics;
    /**
     * Created lazily by getTracker on first use and then reused for every screen hit.
     */
    private static Tracker tracker;

    public static void init() {
        Context context = AppContext.getAppContext();
        if (isFirebaseEnabled()) {
            FirebaseAnalytics.getInstance(context);
        }
        if (isFabricEnabled()) {
            Fabric.with(new Fabric.Builder(context)
                    .kits(new Crashlytics(),
                            new CrashlyticsNdk(),
                            new Answers()
                    ).build());
        }
        if (isGoogleAnalyticsEnabled()) {
            googleAnalytics = GoogleAnalytics.getInstance(context);
        }
        if (isUmengEnabled()) {
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.openActivityDurationTrack(false);
        }
        // Adjust starts outside the enabled checks, so it is set up on every init.
        initAdjust(context);
    }

    public static void initAdjust(Context context) {
        // The environment is fixed to production; no build type or flag is consulted.
        AdjustConfig config = new AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.SUPRESS);
        Adjust.onCreate(config);
    }

    /**
     * Calls Adjust and Umeng without any enabled check; resume below is its counterpart and
     * follows the same path.
     */
    public static void pause(Context context) {
        Adjust.onPause();
        MobclickAgent.onPause(context);
    }

    public static void resume(Context context) {
        Adjust.onResume();
        MobclickAgent.onResume(context);
    }

    /**
     * Params are key/value pairs, so their count must be even.
     */
    public static void logEvent(String eventName, String... params) {
        // An odd count drops the whole event after logging an error, so no service receives it.
        // Zero params pass this check and produce an empty map.
        if (params.length > 0) {
            if (params.length % 2 != 0) {
                Logger.logError(TAG, "Params isn't matching");
                return;
            }
        }
        Map<String, String> param = new HashMap<>();
        // Pairs are read two at a time, and a repeated key keeps its last value. Example: ("type",
        // "photo", "src", "feed") gives {type=photo, src=feed}.
        for (int i = 0; i < params.length; i += 2) {
            param.put(params[i], params[i + 1]);
        }
        dispatchEvent(eventName, param);
    }

    /**
     * Sends one event to every enabled service, converting the map into each one's form: a Bundle
     * of strings for Firebase, custom attributes for Answers, and the map itself for Umeng.
     */
    private static void dispatchEvent(String eventName, Map<String, String> param) {

        if (isFirebaseEnabled()) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            FirebaseAnalytics.getInstance(AppContext.getAppContext()).logEvent(eventName, bundle);
        }

        if (isFabricEnabled()) {
            CustomEvent event = new CustomEvent(eventName);
            for (Map.Entry<String, String> entry : param.entrySet()) {
                event.putCustomAttribute(entry.getKey(), entry.getValue());
            }
            Answers.getInstance().logCustom(event);
            Logger.logDebug(TAG, "FABRIC ! :" + eventName);
        }

        if (isUmengEnabled()) {
            // Umeng gets the name-only call when there are no params and the map overload
            // otherwise.
            if (param.isEmpty()) {
                MobclickAgent.onEvent(AppContext.getAppContext(), eventName);
            } else {
                MobclickAgent.onEvent(AppContext.getAppContext(), eventName, param);
            }
        }
    }

    /**
     * The screen view goes to Answers, Google Analytics and Umeng. Only Umeng has a matching end
     * call, in trackPageEnd, which must be given the same page name.
     */
    public static void trackPageStart(String pageName) {
        if (isFabricEnabled()) {
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName(pageName));
        }
        if (isGoogleAnalyticsEnabled()) {
            // The screen name is set on the shared tracker before the hit is sent, so the hit
            // carries this page. The name also stays set for later hits from the same tracker.
            getTracker().setScreenName(pageName);
            getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        }
        if (isUmengEnabled()) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    public static void trackPageEnd(String pageName) {
        if (isUmengEnabled()) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    private static boolean isFirebaseEnabled() {
        return true;
    }

    private static boolean isFabricEnabled() {
        return true;
    }

    /**
     * synchronized so that two threads cannot both see null and create separate trackers.
     */
    public synchronized static Tracker getTracker() {
        if (tracker == null) {
            tracker = googleAnalytics.newTracker("YOUR_GA_TRACKING_ID");
        }
        return tracker;
    }

    private static boolean isUmengEnabled() {
        return true;
    }

    private static boolean isGoogleAnalyticsEnabled() {
        return true;
    }

    private static String TAG = "a";
}
