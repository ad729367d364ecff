/*
 * Wraps each subclass's content view in a shared layout with a toolbar whose navigation button
 * goes back. onCreateView first lets the superclass build the content. It then inflates the
 * toolbar layout, puts the content into its includedLayout slot and returns the toolbar layout's
 * root as the fragment's view.
 */
package com.ms.retro.mvvm.fragment.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.basepack.BaseViewModel;
import com.ms.retro.R;
import com.ms.retro.SupportActivity;
import com.ms.retro.SupportFragment;
import com.ms.retro.databinding.ToolbarBinding;

public abstract class BaseToolbarFragment<DB extends ViewDataBinding, VM extends BaseViewModel> extends SupportFragment<DB, VM> {
    private ToolbarBinding toolbarBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        // Not attached here: the container only supplies layout params, and the fragment manager
        // adds the returned root itself.
        toolbarBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_base_toolbar, container, false);
        toolbarBinding.includedLayout.addView(content);

        setupToolbar(toolbarBinding.toolbar);

        return toolbarBinding.getRoot();
    }

    /**
     * Subclasses can override this to change the toolbar; it runs during onCreateView, before the
     * view is returned.
     */
    protected void setupToolbar(Toolbar toolbar){
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_while_24dp);
        // Back goes through the activity's onBackPressed, so its back handling applies. The
        // host must be a SupportActivity or the cast throws.
        toolbar.setNavigationOnClickListener((v)-> ((SupportActivity)getSupportActivity()).onBackPressed());
    }

    /**
     * Null until onCreateView has run.
     */
    protected ToolbarBinding getToolbarBinding() {
        return toolbarBinding;
    }
}
