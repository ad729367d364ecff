/*
 * Page that lists thanked users. The list comes from ThanksListModel through InstanceCache. It is
 * fetched on an IO thread and handed to the adapter on the main thread. The toolbar's back arrow
 * pops the page, page analytics follow visibility, and the page uses a plain BaseViewModel.
 */
package com.ms.retro.mvvm.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ms.basepack.BaseViewModel;
import com.ms.basepack.InstanceCache;
import com.ms.basepack.adapter.BindingListAdapter;
import com.ms.retro.R;
import com.ms.retro.SupportFragment;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.binding.BindingComponentImpl;
import com.ms.retro.data.entity.ThanksListUser;
import com.ms.retro.databinding.ThanksBinding;
import com.ms.retro.databinding.ThanksListUserBinding;
import com.ms.retro.modles.impl.ThanksListModel;
import com.ms.retro.mvvm.util.ObjectUtils;

import java.util.List;

public class ThanksListFragment extends SupportFragment<ThanksBinding, BaseViewModel> {

    /**
     * Created in initView before loading starts, so the loaded list has an adapter to go to.
     */
    private ThanksListAdapter thanksAdapter;

    public static ThanksListFragment newInstance() {

        Bundle args = new Bundle();

        ThanksListFragment fragment = new ThanksListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    protected void initView(ThanksBinding binding) {
        binding.list.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
        thanksAdapter = new ThanksListAdapter();
        binding.list.setAdapter(thanksAdapter);
        setupToolbar(binding.toolbar);
        // load the list off the main thread and show it on the main thread
        Observable.create((ObservableOnSubscribe<List>) e -> {
            // The emitter sends a single list. subscribeOn moves the model call onto
            // Schedulers.io, and observeOn brings the result back to the main thread for setItems.
            e.onNext(InstanceCache.getInstance(ThanksListModel.class).getThanksListUsers());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> thanksAdapter.setItems(value),
                        error -> {
                            // load errors are ignored
                        });

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Analytics.trackPageStart("page_thanks_list");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Analytics.trackPageEnd("page_thanks_list");
    }

    /**
     * The back arrow pops this page, and the title comes from a string resource.
     */
    private void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_while_24dp);
        toolbar.setNavigationOnClickListener(v -> popFragment());
        toolbar.setTitle(getResources().getString(R.string.nav_thanks_list));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thanks_list;
    }


    /**
     * This is an inner class so that each row's binding component can be built with the enclosing
     * fragment.
     */
    private class ThanksListAdapter extends BindingListAdapter<ThanksListUser, ThanksListUserBinding> {

        @Override
        protected ThanksListUserBinding createBinding(ViewGroup parent, int viewType) {
            // Rows are inflated from item_thanks_list without being attached to the parent.
            return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_thanks_list,
                    parent,
                    false,
                    new BindingComponentImpl(ThanksListFragment.this));

        }

        @Override
        protected void bindItem(ThanksListUserBinding binding, final ThanksListUser user,
                                final int position, final int viewType) {
            binding.setThanksListUser(user);
        }

        @Override
        protected boolean isSameItem(ThanksListUser oldUser, ThanksListUser newUser) {
            // Users match on name alone, and equal names also count as equal content. A user whose
            // name is unchanged therefore counts as unchanged, even if other fields differ.
            return ObjectUtils.isEqual(oldUser.getName(), newUser.getName());
        }

        @Override
        protected boolean isSameContent(ThanksListUser oldUser, ThanksListUser newUser) {
            return ObjectUtils.isEqual(oldUser.getName(), newUser.getName());
        }
    }

}
