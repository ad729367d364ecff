// Stand-in for Adjust (com.adjust.sdk), not the real library: Adjust is not served here. It writes the start-up and
// the sessions it is given to the log (tag "Adjust") instead of sending them.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig config) {
        Log.i(TAG, "start " + config.appToken + " in " + config.environment + ", log level " + config.logLevel);
    }

    public static void onResume() {
        Log.i(TAG, "resume");
    }

    public static void onPause() {
        Log.i(TAG, "pause");
    }
}
