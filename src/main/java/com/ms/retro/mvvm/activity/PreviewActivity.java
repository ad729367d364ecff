package com.ms.retro.mvvm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ms.retro.R;
import com.ms.retro.SupportActivity;
import com.ms.retro.databinding.PlainFrameBinding;
import com.ms.retro.mvvm.fragment.PreviewPagerFragment;
import com.ms.retro.mvvm.viewmodel.PreviewViewModel;

/**
 * Full-screen pager over the album's photos, opened at the int extra "position". Its
 * PreviewViewModel is the one the pager and its pages share.
 */
public class PreviewActivity extends SupportActivity<PlainFrameBinding, PreviewViewModel> {

    @Override
    protected void handleIntent(Intent intent, @Nullable Bundle savedInstanceState) {
        // Held until the first page is drawn; PreviewItemFragment starts it.
        supportPostponeEnterTransition();

        if (findFragment(PreviewPagerFragment.class) == null) {
            loadRootFragment(R.id.container,
                    PreviewPagerFragment.newInstance(intent.getIntExtra("position", 0)));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected Class<PreviewViewModel> getViewModelClass() {
        return PreviewViewModel.class;
    }
}
