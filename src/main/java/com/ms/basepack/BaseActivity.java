/*
 * Base activity that, in onCreate, inflates the data-binding layout, gets its ViewModel, then
 * passes the launch Intent and saved state to handleIntent before initView. Subclasses supply the
 * layout id and ViewModel class and override the empty hooks. The binding is cleared in onDestroy.
 */
package com.ms.basepack;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity基类
 *
 * @param <DB> 布局
 * @param <VM> ViewModel
 */
public abstract class BaseActivity<DB extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    public final String className = getClass().getName();
    private DB binding;
    private VM viewModel;

    /**
     * 初始数据绑定，子类可覆写
     */
    protected DB initBinding() {
        // Sets the layout from getLayoutId as the content view and returns its binding; subclasses
        // may override to create the binding another way.
        return DataBindingUtil.setContentView(this, getLayoutId());
    }

    public DB getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    protected ViewModelProvider getViewModelProvider() {
        return ViewModelProviders.of(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = initBinding();
        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so the same instance
        // comes back after a configuration change.
        viewModel = getViewModelProvider().get(getViewModelClass());
        // handleIntent runs before initView so views can be set up from data read from the Intent
        // or from restored state.
        handleIntent(getIntent(), savedInstanceState);
        initView(binding);
    }

    /**
     * 根据Intent判断后续流程，包含数据恢复
     */
    protected void handleIntent(Intent intent, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 初始View<br>
     * (可安全进行View事件监听)
     */
    protected void initView(DB binding) {
    }

    //// implement of base view

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract Class<VM> getViewModelClass();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference lets the views be collected; getBinding returns null from here
        // on.
        binding = null;
    }
}
