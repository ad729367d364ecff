/*
 * Keeps one SharedElementTransition per activity class name, so the launching screen and the
 * launched screen can reach the same instance. startWithPairs registers the instance under the
 * target class of the intent and then starts that activity. The launched activity can fetch the
 * instance with getInstance for its own class.
 */
package com.ms.retro.mvvm.common;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Pair;
import android.view.View;

import java.util.Map;

public class SharedElementTransition {

    // One instance per target activity, keyed by its class name.
    private static final ArrayMap<String, SharedElementTransition> instances = new ArrayMap<>();

    /**
     * Class.getName gives the fully qualified name, the same string ComponentName.getClassName
     * returns for an intent aimed at that class, so this lookup finds instances registered by
     * startWithPairs.
     */
    public static <T extends Activity> SharedElementTransition getInstance(Class<T> activity) {
        String key = activity.getName();
        if (instances.containsKey(key)) {
            return instances.get(key);
        }
        SharedElementTransition instance = new SharedElementTransition();
        instances.put(key, instance);
        return instance;
    }

    public static interface SharedViewProvider {
        Map<String, View> getSharedViews(int position);
    }

    public final void startWithViews(Activity context, Intent intent, @NonNull Map<String, View> sharedViews) {
        startWithPairs(context, intent, toPairs(sharedViews));
    }

    /**
     * An intent without an explicit component throws UnsupportedOperationException before anything
     * starts, because there is no class name to register under.
     */
    public final void startWithPairs(Activity context, Intent intent, @NonNull Pair<View, String>[] pairs) {
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            if (instances.containsKey(componentName.getClassName())) {
                instances.remove(componentName.getClassName());
            }
            instances.put(componentName.getClassName(), this);
        } else {
            throw new UnsupportedOperationException();
        }

        // makeSceneTransitionAnimation exists only from API 21, so older devices start the
        // activity without shared elements.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(context, pairs);
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @SuppressWarnings({"unchecked"})
    private Pair<View, String>[] toPairs(@NonNull Map<String, View> sharedViews) {
        // A raw array is built because Java cannot create a generic array. Each entry becomes a
        // (view, transition name) pair, the order makeSceneTransitionAnimation expects.
        Pair[] pairs = new Pair[sharedViews.size()];
        int index = 0;
        for (Map.Entry<String, View> entry : sharedViews.entrySet()) {
            pairs[index] = Pair.create(entry.getValue(), entry.getKey());
            index++;
        }
        return pairs;
    }
}
