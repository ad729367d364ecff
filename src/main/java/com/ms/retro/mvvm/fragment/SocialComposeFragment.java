package com.ms.retro.mvvm.fragment;

import android.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;

import com.ms.basepack.binding.StringUtils;
import com.ms.basepack.recyclerview.GridSpacingDecoration;
import com.ms.basepack.ui.widget.ToastUtils;
import com.ms.retro.R;
import com.ms.retro.binding.BindingComponentImpl;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.holder.DataHolder;
import com.ms.retro.data.holder.FlagHolder;
import com.ms.retro.data.holder.ItemList;
import com.ms.retro.databinding.SocialComposeBinding;
import com.ms.retro.mvvm.adapter.ImageAdapter;
import com.ms.retro.mvvm.common.PhotoManager;
import com.ms.retro.mvvm.contract.PhotoHolder;
import com.ms.retro.mvvm.fragment.base.BaseToolbarFragment;
import com.ms.retro.mvvm.viewmodel.SocialComposeViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialComposeFragment extends BaseToolbarFragment<SocialComposeBinding, SocialComposeViewModel>
        implements PhotoHolder {

    private PhotoManager photoManager;

    private ImageAdapter adapter;

    // menu item
    private MenuItem publishMenuItem;

    private LoadingDialogFragment loadingDialog;

    public static SocialComposeFragment newInstance() {

        Bundle args = new Bundle();

        SocialComposeFragment fragment = new SocialComposeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<SocialComposeViewModel> getViewModelClass() {
        return SocialComposeViewModel.class;
    }

    @Override
    protected void initArguments(@NonNull Bundle arguments, @Nullable Bundle savedInstanceState) {
        photoManager = new PhotoManager(this);
    }

    @Override
    protected void initView(@NonNull SocialComposeBinding binding) {
        binding.setViewModel(getViewModel());

        loadingDialog = LoadingDialogFragment.newInstance(getString(R.string.social_publish_tips));

        // init adapter
        adapter = new ImageAdapter(getDataBindingComponent(), getViewModel().getImageSource());
        binding.recyclerView.setAdapter(adapter);

        adapter.setSelectMode(true);
        adapter.setOnItemClickListener((itemBinding, view, position) -> {
            Image image = getViewModel().getImage(position);

            // limit select max to 3.
            if (adapter.getSelectedCount() >= 3 && !adapter.isSelected(image)) {
                showSnackbar(getString(R.string.social_compose_photo_limit_error, 3));
                return;
            }

            // toggle select state
            itemBinding.checkBox.toggle();

            // check publishable: photos or text
            updatePublishEnabled(adapter.getSelectedCount() > 0
                    || getViewModel().getObservableCount().get() != 140);
        });

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3,
                GridLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(gridLayoutManager);

        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(3,
                getResources().getDimensionPixelSize(R.dimen.compose_album_spacing),
                true));
        binding.recyclerView.setHasFixedSize(true);

        // init state
        updateCharCount(binding.editText.getText().toString().trim());
        binding.editText.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                previousText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int selectionStart = getBinding().editText.getSelectionStart();
                int selectionEnd = getBinding().editText.getSelectionEnd();

                // check input count
                while (countWeightedChars(charSequence.toString()) > 140) {
                    ((Editable) charSequence).delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCharCount(previousText.toString());
            }
        });
    }

    @Override
    protected void observeViewModel(@NonNull SocialComposeViewModel viewModel) {
        getViewModel().getImages().observe(this, images -> {
            if (images == null) return;

            adapter.setItems(images);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void showLoading() {
        loadingDialog.show(getChildFragmentManager());
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Nullable
    @Override
    public DataBindingComponent getDataBindingComponent() {
        return new BindingComponentImpl(this);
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

        toolbar.inflateMenu(R.menu.toolbar_social_compose);

        publishMenuItem = getToolbarBinding().toolbar.getMenu().findItem(R.id.toolbar_social_publish);

        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() != R.id.toolbar_social_publish) return false;

            // click publish
            publish();

            return true;
        });
    }

    public void updateCharCount(final String s) {
        long count = countWeightedChars(s);
        getViewModel().getObservableCount().set((int) (140 - count));

        // update count view
        if (getViewModel().getObservableCount().get() < 10) {
            getBinding().countText.setTextColor(getResources().getColor(R.color.compose_residue_error));
        } else {
            getBinding().countText.setTextColor(getResources().getColor(R.color.compose_text_hint));
        }

        // update publish enabled: text or photos
        updatePublishEnabled(count != 0 || adapter.getSelectedCount() > 0);
    }

    private void updatePublishEnabled(final boolean enabled) {
        if (enabled) {
            publishMenuItem.setEnabled(true);
            Drawable drawable = publishMenuItem.getIcon();
            //noinspection ConstantConditions
            drawable.setAlpha(255);
        } else {
            publishMenuItem.setEnabled(false);
            Drawable drawable = publishMenuItem.getIcon();
            //noinspection ConstantConditions
            drawable.setAlpha(76);
        }
    }

    // ASCII characters count as half, all others as one
    private long countWeightedChars(final CharSequence input) {
        double count = 0;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c > '\u0000' && c < '\u007F') {
                count += 0.5;
            } else {
                count += 1;
            }
        }

        return Math.round(count);
    }

    public void onPublishSuccess() {
        ToastUtils.showSuccess(R.string.success);
        hideLoading();
        popFragment();

        EventBus.getDefault().post(new FlagHolder(true));
    }

    @Override
    public void showError(String s) {
        showSnackbar(s);
        hideLoading();
    }

    public void publish() {
        showLoading();

        // call view model
        getViewModel().uploadImages(this, getBinding().editText.getText().toString().trim(),
                adapter.getSelectedImages());
    }

    public void showSnackbar(final String s) {
        if (StringUtils.isEmpty(s)) return;

        Snackbar.make(getToolbarBinding().toolbar, s, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public PhotoManager getPhotoManager() {
        return photoManager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComposePublishEvent(DataHolder response) {
        if (response.data.isSuccess()) {
            onPublishSuccess();
        } else {
            showError(response.data.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadFailedEvent(final ItemList event) {
        showError(event.items.get(0).getMessage());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_compose;
    }
}
