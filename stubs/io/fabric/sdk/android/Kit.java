// Stand-in for Fabric's Kit (io.fabric.sdk.android), not the real library: a component that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /**
     * Called by Fabric.with when the kit starts.
     */
    protected void onStart(Context context) {
    }
}
