/*
 * Data binding component that gives generated bindings one FragmentBindingAdapters instance tied
 * to the given fragment, so its instance adapters can load images in that fragment's scope.
 */
package com.ms.retro.binding;

import android.databinding.DataBindingComponent;
import android.support.v4.app.Fragment;

public class BindingComponentImpl implements DataBindingComponent {

    private final FragmentBindingAdapters fragmentBindingAdapters;

    public BindingComponentImpl(Fragment fragment) {
        fragmentBindingAdapters = new FragmentBindingAdapters(fragment);
    }

    @Override
    public FragmentBindingAdapters getFragmentBindingAdapters() {
        return fragmentBindingAdapters;
    }
}
