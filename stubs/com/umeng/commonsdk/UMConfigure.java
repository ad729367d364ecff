// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk), not the real library: Umeng is not served here. It logs the
// start-up it is given (tag "Umeng").
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("Umeng", "init " + context.getPackageName() + " deviceType=" + deviceType);
    }
}
