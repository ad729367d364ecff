/*
 * Keeps the application Context in a static field set by init and hands it, its Resources,
 * PackageManager and Configuration to any caller. init must run before the getters, and only
 * getAppContext checks this. A current Activity can also be stored.
 */
package com.ms.basepack;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.ms.basepack.check.Preconditions;

/**
 * 针对android的便捷辅助类
 */
public final class AppContext {

    private static Context appContext;

    private static Activity currentActivity;

    public static void init(Context context) {
        // Storing the application context rather than the passed one keeps a short-lived Activity
        // out of the static field.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        // init must have been called first; otherwise this fails through Preconditions.require.
        Preconditions.require(appContext != null, "init first!");
        return appContext;
    }

    public static Resources getResources() {
        return appContext.getResources();
    }

    public static PackageManager getPackageManager() {
        return appContext.getPackageManager();
    }

    public static Configuration getConfiguration() {
        return getResources().getConfiguration();
    }

    public static void setCurrentActivity(Activity currentActivity) {
        AppContext.currentActivity = currentActivity;
    }
}
