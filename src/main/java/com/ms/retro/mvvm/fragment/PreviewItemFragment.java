/*
 * Shows one page of the photo preview pager. It looks up its image by position in the
 * activity-scoped PreviewViewModel, binds it into the item layout, and wires the sign text, the
 * photo and the root view to actions. Taps on the sign and on the root are posted on the EventBus
 * as ImageViewPair events, which PreviewPagerFragment handles. Tapping the photo shares it through
 * the parent fragment's PhotoManager. initView relies on the image field that initArguments sets,
 * and once the page is about to draw it releases the activity's postponed enter transition.
 */
package com.ms.retro.mvvm.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ms.basepack.AppContext;
import com.ms.basepack.binding.StringUtils;
import com.ms.basepack.ui.widget.ToastUtils;
import com.ms.retro.R;
import com.ms.retro.SupportFragment;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.binding.BindingComponentImpl;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.holder.ImageViewPair;
import com.ms.retro.databinding.PhotoItemBinding;
import com.ms.retro.mvvm.util.AppSettings;
import com.ms.retro.mvvm.util.FontUtils;
import com.ms.retro.mvvm.util.PhotoUtils;
import com.ms.retro.mvvm.viewmodel.PreviewImgViewModel;
import com.ms.retro.mvvm.viewmodel.PreviewViewModel;

import org.greenrobot.eventbus.EventBus;

public class PreviewItemFragment extends SupportFragment<PhotoItemBinding, PreviewImgViewModel> {

    private static final String TAG = "aj";

    /**
     * Built once per fragment and passed to DataBindingUtil.inflate, so the item layout's binding
     * adapters are resolved through BindingComponentImpl with this fragment.
     */
    private final DataBindingComponent bindingComponent = new BindingComponentImpl(this);
    /**
     * May be null. initView then shows an empty sign, and the context menu disables saving.
     */
    @Nullable
    protected Image image;

    /**
     * The position is stored in the arguments Bundle under "image_position", so it survives
     * recreation. initArguments reads it back with the same key.
     */
    public static PreviewItemFragment newInstance(int position) {
        final Bundle args = new Bundle();
        args.putInt("image_position", position);

        final PreviewItemFragment f = new PreviewItemFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    protected Class<PreviewImgViewModel> getViewModelClass() {
        return PreviewImgViewModel.class;
    }

    @Override
    protected void initArguments(@NonNull Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);

        // getInt returns 0 when the key is absent, so a fragment built without newInstance shows
        // the image at index 0.
        final int position = arguments.getInt("image_position");
        // The view model is scoped to the activity, so this page and the pager fragment read the
        // same image list.
        image = ViewModelProviders.of(getSupportActivity())
                .get(PreviewViewModel.class)
                .getImage(position);
    }

    @Override
    protected PhotoItemBinding inflateBinding(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup container,
                                             @Nullable Bundle savedInstanceState) {
        return inflateWithBindingComponent(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(@NonNull PhotoItemBinding binding) {
        // The image can be read back from the root view with getTag.
        binding.getRoot().setTag(image);
        binding.setImage(image);

        final TextView signView = binding.signedImageBinding.signView;
        FontUtils.applyFont(signView, AppContext.getAppContext().getAssets());
        signView.setText(image == null ? "" : image.getSignString());

        // Opens the keyboard and posts the sign view. The pager fragment queues the image when the
        // posted view's id is tv_sign.
        signView.setOnClickListener(view -> {
            KeyboardUtils.showSoftInput(signView);
            EventBus.getDefault().post(new ImageViewPair(image, signView));
        });

        // The hint is set only while the launch counter is 0 or 1; from a count of 2 upward the
        // sign has no hint.
        if (AppSettings.getLaunchTime() < 2) {
            signView.setHint(R.string.preview_modify_sign_title);
        }

        // On the IME Done action the image is saved through PreviewImgViewModel. Every branch
        // returns false, so the editor still runs its default Done handling.
        signView.setOnEditorActionListener((view, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (image == null) {
                    return false;
                }

                getViewModel().saveImage(image);
            }
            return false;
        });

        // Tapping the photo shares it. An empty sign field is made INVISIBLE only for the duration
        // of the share call, and it is set VISIBLE again afterwards in every case.
        binding.imageView.setOnClickListener(v -> {

            final View view = getBinding().signedImageBinding.container;

            if (view != null) {
                final EditText signEditText = view.findViewById(R.id.tv_sign);
                if (StringUtils.isEmpty(signEditText.getText().toString())) {
                    signEditText.setVisibility(View.INVISIBLE);
                }

                ((PreviewPagerFragment) getParentFragment())
                        .getPhotoManager().share(image);

                Analytics.logEvent("preview_share_photo");

                signEditText.setVisibility(View.VISIBLE);
            } else {
                // Reached only when the sign sub-binding has no container view.
                ToastUtils.showError(R.string.preview_share_image_failed);
            }
        });

        FrameLayout frameView = binding.signedImageBinding.container;
        // PhotoUtils chooses the frame drawable from the image, and it is bound to the sign
        // sub-binding.
        binding.signedImageBinding.setDrawable(PhotoUtils.getFrameDrawable(getSupportActivity(), image));

        // A long press on the frame container opens the menu built in onCreateContextMenu.
        registerForContextMenu(frameView);

        // Drops sign focus and posts the root view. The pager fragment finishes the activity when
        // the posted view's id is preview_root.
        binding.root.setOnClickListener(view -> {
            clearSignFocus();
            EventBus.getDefault().post(new ImageViewPair(image, getBinding().root));
        });

        // The postponed enter transition resumes only when this page's ratio image view is about
        // to draw its first frame.
        startTransitionOnDraw(binding.signedImageBinding.ratioImageView);
    }

    @NonNull
    protected PhotoItemBinding inflateWithBindingComponent(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
        // inflate
        return DataBindingUtil.inflate(inflater, getLayoutId(),
                container, false, bindingComponent);
    }

    @Override
    public void onSupportVisible() {
        // Clears sign focus and the keyboard each time this page becomes visible, before the base
        // class runs.
        clearSignFocus();

        super.onSupportVisible();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Every back press also hides the keyboard as a side effect.
        KeyboardUtils.hideSoftInput(getSupportActivity());
        return super.onBackPressedSupport();
    }

    public void clearSignFocus() {
        // Returns early when the layout has no sign view.
        if (getBinding().signedImageBinding.signView == null) return;

        getBinding().signedImageBinding.signView.clearFocus();
        getBinding().signedImageBinding.signView.setCursorVisible(false);
        // hideSoftInput is called only while the keyboard is showing.
        if (KeyboardUtils.isSoftInputVisible(getSupportActivity())) {
            KeyboardUtils.hideSoftInput(getBinding().signedImageBinding.signView);
        }
    }

    protected void startTransitionOnDraw(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on the first pre-draw pass, so the transition starts
                // once. Returning true lets that frame draw.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // Postponed enter transitions exist only from Lollipop on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getSupportActivity().startPostponedEnterTransition();
                }
                return true;
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item id 1 is the save action, and onContextItemSelected matches the same id.
        menu.add(0, 1, 0, R.string.album_save);

        // The save item stays listed but is disabled until the image is completed, and on a page
        // without an image.
        if (image == null || !image.isCompleted()) {
            menu.findItem(1).setEnabled(false);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every loaded page is offered the item; only the page on screen saves its photo and
        // consumes it.
        if (getUserVisibleHint() && item.getItemId() == 1) {
            PhotoUtils.saveToGallery(((PreviewPagerFragment) getParentFragment()).getPhotoManager(), image);
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_preview_item;
    }
}
