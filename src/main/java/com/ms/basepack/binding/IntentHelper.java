/*
 * Reports whether at least one activity accepting the default category can handle the intent, so
 * starting it would not fail.
 */
package com.ms.basepack.binding;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.ms.basepack.AppContext;

public class IntentHelper {

    public static boolean canResolve(Intent intent) {
        return AppContext.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
