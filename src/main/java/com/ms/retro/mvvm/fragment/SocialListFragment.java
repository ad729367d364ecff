/*
 * Feed of posts with pull-to-refresh and load-more on a RecyclerViewPlus. Each post row gets like
 * and comment handlers that require a login first. A like calls the view model and updates the
 * post's count and flag locally at the same time. Each post list from the view model replaces the
 * adapter's items, and certain load statuses turn off further loading until the next refresh turns
 * it back on. A FlagHolder event triggers a refresh, and if its flag is set the list scrolls to
 * the top once the refreshed posts arrive.
 */
package com.ms.retro.mvvm.fragment;

import android.databinding.DataBindingComponent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import com.ms.basepack.recyclerview.BottomSpacingDecoration;
import com.ms.basepack.recyclerview.RecyclerViewPlus;
import com.ms.retro.R;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.binding.BindingComponentImpl;
import com.ms.retro.data.holder.FlagHolder;
import com.ms.retro.databinding.AlbumBinding;
import com.ms.retro.mvvm.NavHelper;
import com.ms.retro.mvvm.adapter.PostAdapter;
import com.ms.retro.mvvm.fragment.base.BaseToolbarFragment;
import com.ms.retro.mvvm.viewmodel.SocialViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialListFragment extends BaseToolbarFragment<AlbumBinding, SocialViewModel> {

    private PostAdapter adapter;

    /**
     * Set by a flagged refresh event and cleared after the next post list has scrolled the view to
     * the top.
     */
    private boolean refreshPending = false;

    public static SocialListFragment newInstance() {

        Bundle args = new Bundle();

        SocialListFragment fragment = new SocialListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<SocialViewModel> getViewModelClass() {
        return SocialViewModel.class;
    }

    @Override
    protected void initArguments(@NonNull Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);
    }

    @Override
    protected void initView(AlbumBinding binding) {
        adapter = new PostAdapter(getDataBindingComponent());
        adapter.setItemBinder((itemBinding, post, position, viewType) -> {
            itemBinding.likeButton.setOnClickListener(v -> {
                if (!NavHelper.requireLogin(getChildFragmentManager())) {
                    return;
                }
                // The local count changes together with the view model call. A decrement stops at
                // 0, so 5 becomes 4 and 0 stays 0. The like flag flips last.
                if (post.isLike()) {
                    getViewModel().dislikePost(post.getId());
                    post.setLikeCount(post.getLikeCount() == 0 ? 0 : post.getLikeCount() - 1);
                } else {
                    getViewModel().likePost(post.getId());
                    post.setLikeCount(post.getLikeCount() + 1);
                }
                post.setLike(!post.isLike());
            });
            itemBinding.moreIcon.setOnClickListener(v -> {
                if (!NavHelper.requireLogin(getChildFragmentManager())) {
                    return;
                }
                // A single comment dialog is reused through its tag and rebound to the tapped
                // post. It is shown only when it is not already added.
                CommentDialogFragment dialog = (CommentDialogFragment) getChildFragmentManager().findFragmentByTag(CommentDialogFragment.getDialogTag());
                if (dialog == null) {
                    dialog = CommentDialogFragment.newInstance(post);
                } else {
                    dialog.bindPost(post);
                }
                if (!dialog.isAdded()) {
                    dialog.show(getChildFragmentManager());
                }
            });
        });
        binding.recyclerView.setFooterViewText(R.string.loading);
        binding.recyclerView.initLayout();
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new BottomSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.social_list_item_spacing)));
        binding.recyclerView.setOnPullLoadMoreListener(new RecyclerViewPlus.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                getViewModel().loadMorePosts();
            }
        });
        binding.recyclerView.setColorSchemeResources(
                R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        // The refresh spinner shows and the first page starts loading as soon as the view is
        // built.
        getBinding().recyclerView.setRefreshing(true);
        refreshList();
    }

    @Override
    protected void observeViewModel(SocialViewModel socialViewModel) {
        socialViewModel.getPosts().observe(this, postList -> {
            // Each emission replaces the whole item list and ends any loading indicator.
            adapter.setItems(postList);
            getBinding().recyclerView.finishLoading();
            if (refreshPending) {
                getBinding().recyclerView.scrollToTop();
                refreshPending = false;
            }
        });
        socialViewModel.getLoadStatus().observe(this, status -> {
            // A null status counts as 11. Statuses 11 and 13 turn off loading more; other statuses
            // only reach the adapter.
            status = status != null ? status : 11;
            adapter.setLoadMoreState(status);
            // these statuses stop loading further pages
            switch (status) {
                case 11:
                case 13:
                    getBinding().recyclerView.setPushRefreshEnable(false);
                    break;
            }
        });
    }

    @Override
    @Nullable
    public DataBindingComponent getDataBindingComponent() {
        // A new component is built on each call.
        return new BindingComponentImpl(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Analytics.trackPageStart("PAGE_SOCIAL_LIST");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Analytics.trackPageEnd("PAGE_SOCIAL_LIST");
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.inflateMenu(R.menu.toolbar_social_list);
        toolbar.setTitle(R.string.social_list_title);
        toolbar.setOnMenuItemClickListener(item -> {
            // Only the compose item is consumed; other items return false.
            if (item.getItemId() != R.id.toolbar_social_compose) {
                return false;
            } else {
                openComposer();
                return true;
            }
        });
    }

    public void openComposer() {
        if (!NavHelper.requireLogin(getChildFragmentManager())) {
            return;
        }
        // An existing composer page is reused if one is found; otherwise a new one is made.
        SocialComposeFragment fragment = findFragment(SocialComposeFragment.class);
        if (fragment == null) {
            fragment = SocialComposeFragment.newInstance();
        }
        startFragment(fragment);
    }

    public void refreshList() {
        getViewModel().onRefresh();
        // Loading more is switched back on here, because statuses 11 and 13 switch it off.
        getBinding().recyclerView.setPushRefreshEnable(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(FlagHolder event) {
        // Without the flag, the list refreshes but keeps its scroll position.
        if (event.flag) {
            refreshPending = true;
        }
        refreshList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social;
    }

}
