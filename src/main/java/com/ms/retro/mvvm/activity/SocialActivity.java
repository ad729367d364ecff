package com.ms.retro.mvvm.activity;

import com.ms.basepack.BaseViewModel;
import com.ms.retro.R;
import com.ms.retro.SupportActivity;
import com.ms.retro.databinding.WrapperFrameBinding;
import com.ms.retro.mvvm.fragment.SocialListFragment;

/**
 * Hosts the social feed; the composer is pushed on top of it by the feed itself.
 */
public class SocialActivity extends SupportActivity<WrapperFrameBinding, BaseViewModel> {

    @Override
    protected void initView(WrapperFrameBinding binding) {
        if (findFragment(SocialListFragment.class) == null) {
            loadRootFragment(R.id.container, SocialListFragment.newInstance());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social;
    }

    @Override
    protected Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }
}
