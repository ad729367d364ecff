/*
 * Routes lifecycle events to PhotoManager: ON_CREATE calls onCreate and ON_DESTROY calls
 * onDestroy. Each call runs only if there is no logger or the logger approves the call by name.
 * Calls made for ON_ANY, and any other event, do nothing.
 */
package com.ms.retro.mvvm.common;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class PhotoManager_LifecycleAdapter implements GeneratedAdapter {
    final PhotoManager manager;

    PhotoManager_LifecycleAdapter(PhotoManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        boolean hasLogger = logger != null;
        // PhotoManager has no ON_ANY handler, so the onAny pass ends here.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                manager.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                manager.onDestroy();
            }
            return;
        }
    }
}
