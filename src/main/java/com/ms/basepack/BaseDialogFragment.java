/*
 * Base dialog fragment that inflates an optional data-binding layout and keeps the binding in a
 * FragmentScopedValue owned by this fragment. If getLayoutId returns 0 it falls back to the
 * superclass view. configDialog runs in onActivityCreated and by default makes the dialog
 * non-cancelable. An animation duration is 400 at first and after dismissal, and 200 once resumed.
 */
package com.ms.basepack;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.basepack.binding.FragmentScopedValue;

/**
 * 支持动态配置及复用的DialogFragment
 */

public abstract class BaseDialogFragment<DB extends ViewDataBinding> extends AppCompatDialogFragment {
    private int animDuration = 400;
    private FragmentScopedValue<DB> bindingDelegate;

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 配置dialog
     */
    protected void configDialog() {
        setCancelable(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configDialog();
    }

    @Nullable
    protected DB inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means no binding layout, and onCreateView then uses the superclass
        // view.
        if (getLayoutId() == 0) return null;
        return DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DB binding = inflateBinding(inflater, container, savedInstanceState);
        if (binding == null) return super.onCreateView(inflater, container, savedInstanceState);
        // The binding is held through FragmentScopedValue with this fragment as its owner, and
        // getBinding reads it back.
        bindingDelegate = new FragmentScopedValue<>(this, binding);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        animDuration = 200;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        animDuration = 400;
    }

    protected DB getBinding() {
        // bindingDelegate is set only when a layout was inflated, so with layout id 0 or before
        // onCreateView this throws NullPointerException.
        return bindingDelegate.getValue();
    }
}
