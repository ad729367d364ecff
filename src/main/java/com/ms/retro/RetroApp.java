/*
 * Application subclass that runs process-wide setup once in onCreate. It initialises the utility
 * and app-context holders, then analytics, then the fragment stack library, and then the Facebook
 * SDK with debug logging off and app activation logged.
 */
package com.ms.retro;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ms.basepack.AppContext;
import com.ms.retro.analytics.Analytics;

public class RetroApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        AppContext.init(this);
        Analytics.init();

        // fragment stack library setup
        me.yokeyword.fragmentation.Fragmentation.builder()
            .install();

        // Facebook SDK setup
        FacebookSdk.sdkInitialize(this);
        FacebookSdk.setIsDebugEnabled(false);
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed here, before onCreate runs, so classes in secondary dex files can
        // load during the setup above.
        MultiDex.install(this);
    }
}
