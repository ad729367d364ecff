/*
 * Shows short toasts through the application context and turns string resources into text first;
 * the success and error variants show the same plain toast as show.
 */
package com.ms.basepack.ui.widget;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.ms.basepack.AppContext;

/**
 * Short toasts on the application context; call from the main thread.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String text) {
        Toast.makeText(AppContext.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        // Looks the text up in the application resources, then hands it to the String overload.
        show(AppContext.getResources().getString(resId));
    }

    public static void showSuccess(@StringRes int resId) {
        show(resId);
    }

    public static void showError(@StringRes int resId) {
        show(resId);
    }
}
