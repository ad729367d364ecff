// Stand-in for Fabric (io.fabric.sdk.android), not the real library: Fabric is not served here. It starts the kits it
// is given, keeps them for lookup by class and logs what it starts (tag "Fabric").
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Fabric {

    private static final String TAG = "Fabric";
    private static final Map<Class<? extends Kit>, Kit> kits = new ConcurrentHashMap<>();

    private final Context context;
    private final Kit[] kitList;

    private Fabric(Context context, Kit[] kitList) {
        this.context = context;
        this.kitList = kitList;
    }

    public static Fabric with(Fabric fabric) {
        for (Kit kit : fabric.kitList) {
            kits.put(kit.getClass(), kit);
            kit.onStart(fabric.context);
            Log.i(TAG, "started kit " + kit.getClass().getName());
        }
        return fabric;
    }

    /**
     * The started kit of the given class, or null before Fabric.with started one.
     */
    public static <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }

    public static class Builder {

        private final Context context;
        private Kit[] kits = new Kit[0];

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits);
        }
    }
}
