// Stand-in for Fabric Answers (com.crashlytics.android.answers), not the real library: Answers is not served here.
// It writes the events it is given to the log (tag "Answers") instead of sending them.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final String TAG = "Answers";

    /**
     * The kit started by Fabric.with, or null before that.
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "custom " + event);
    }

    public void logContentView(ContentViewEvent event) {
        Log.i(TAG, "content view " + event);
    }
}
