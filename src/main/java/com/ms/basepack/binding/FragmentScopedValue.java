/*
 * Holds a value for as long as its owning fragment lives. The constructor registers lifecycle
 * callbacks on the owner's fragment manager, without listening to child fragments. When that
 * fragment is destroyed, the callback drops the value and unregisters itself, so getValue returns
 * null from then on.
 */
package com.ms.basepack.binding;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentScopedValue<T> {

    @Nullable
    private T value;

    public FragmentScopedValue(final Fragment owner, T value) {
        final FragmentManager fragmentManager = owner.getFragmentManager();
        fragmentManager.registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                        // Only the owner's destruction counts, because other fragments in the same
                        // manager fire this callback too.
                        if (f == owner) {
                            FragmentScopedValue.this.value = null;
                            fragmentManager.unregisterFragmentLifecycleCallbacks(this);
                        }
                    }
                }, false);

        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
