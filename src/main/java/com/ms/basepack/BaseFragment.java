/*
 * Base fragment tying a data-binding layout to a ViewModel. onCreate fetches the ViewModel and
 * passes the arguments, never null, to initArguments. onCreateView then inflates the binding, and
 * onActivityCreated calls initView and observeViewModel, so both see a ready binding and
 * ViewModel. Loading calls are forwarded to the host activity, cast to BaseActivity. Subclasses
 * provide the layout id and ViewModel class and may supply a DataBindingComponent.
 */
package com.ms.basepack;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 *
 * @param <DB> 布局
 * @param <VM> ViewModel
 */
public abstract class BaseFragment<DB extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    private DB binding;
    private VM viewModel;

    protected ViewModelProvider getViewModelProvider() {
        return ViewModelProviders.of(this);
    }

    protected DB inflateBinding(@NonNull LayoutInflater inflater,
                                @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The component overload is used only when getDataBindingComponent returns one; otherwise
        // the default inflate is used.
        if (getDataBindingComponent() == null)
            return DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        else
            return DataBindingUtil.inflate(inflater, getLayoutId(), container, false, getDataBindingComponent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModelProvider().get(getViewModelClass());
        Bundle arguments = getArguments();
        // Creating and attaching an empty Bundle means initArguments always gets a non-null entry,
        // and values put into it stay as the fragment's arguments.
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        initArguments(arguments, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container, savedInstanceState);
        // There is no fallback here: a null result from inflateBinding makes getRoot throw.
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(binding);
        observeViewModel(getViewModel());
    }

    /**
     * 初始View<br>
     * (可安全进行View事件监听)
     */
    protected void initView(DB binding) {
    }

    /**
     * 初始化Fragment参数
     */
    protected void initArguments(@NonNull Bundle entry, @Nullable Bundle saveInstanceState) {
    }

    /**
     * 观测ViewModel数据变化等
     */
    protected void observeViewModel(VM viewModel) {
    }

    protected DB getBinding() {
        return binding;
    }

    protected VM getViewModel() {
        return viewModel;
    }

    //// implement of base view

    public void showLoading() {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).showLoading();
    }

    public void hideLoading() {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).hideLoading();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract Class<VM> getViewModelClass();

    @Nullable
    public DataBindingComponent getDataBindingComponent() {
        // Returning null makes inflateBinding use the default inflate without a component.
        return null;
    }
}
