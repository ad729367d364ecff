/*
 * Shows the feedback survey as one fragment under a toolbar and closes the activity once the
 * fragment back stack is empty. handleIntent adds the fragment, and initView wires the toolbar and
 * the back stack listener.
 */
package com.ms.retro.mvvm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ms.basepack.BaseViewModel;
import com.ms.retro.R;
import com.ms.retro.SupportActivity;
import com.ms.retro.databinding.ToolbarContainerBinding;
import com.ms.retro.mvvm.fragment.FeedbackFragment;

/**
 * Hosts the feedback survey under a toolbar with a back arrow.
 */
public class FeedbackActivity extends SupportActivity<ToolbarContainerBinding, BaseViewModel> {

    @Override
    protected void handleIntent(Intent intent, @Nullable Bundle savedInstanceState) {
        // The check keeps a recreated activity, whose fragment manager has already restored the
        // survey, from stacking a second copy.
        if (findFragment(FeedbackFragment.class) == null) {
            loadRootFragment(R.id.container, FeedbackFragment.newInstance());
        }
    }

    @Override
    protected void initView(ToolbarContainerBinding binding) {
        binding.toolbar.setTitle(R.string.survey_page_title);
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_while_24dp);
        // The arrow takes the same route as the system back key.
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The survey closes itself with popFragment(); the activity goes with it.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // The listener runs on every back stack change, and only a count of zero ends the
            // activity.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }
}
