/*
 * Binds a profile layout to a FirebaseUser and a MainNavigator. A non-null user shows the name,
 * the email and a rounded photo. A null user swaps in a camera placeholder drawable and flips the
 * visibility flags of the action text against those of the name and email. Clicks on the avatar
 * and the action text go through two OnClickListener wrappers into _internalCallbackOnClick, which
 * calls showLoginDialog on whatever view model is set at click time. Dirty bits are 0x1 for the
 * user, 0x2 for the view model and 0x4 for a full refresh. executeBindings reads and clears them
 * under the object lock.
 */
package com.ms.retro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.ms.retro.R;
import com.ms.retro.mvvm.contract.MainNavigator;

public class ProfileBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only profile_root is mapped by id, to slot 5. mapBindings fills slots 0 to 4 without
        // this table, and the constructor clears those views' tags below.
        viewsWithIds.put(com.ms.retro.R.id.profile_root, 5);
    }

    /**
     * All bits set at first. The constructor's invalidateAll replaces them with 0x4.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private FirebaseUser user;
    @Nullable
    private MainNavigator viewModel;

    @NonNull
    public final AppCompatImageView avatar;
    @NonNull
    private final FrameLayout frame;
    @NonNull
    private final TextView actionText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final LinearLayout profileRoot;

    @Nullable
    private final View.OnClickListener avatarClickListener;

    @Nullable
    private final View.OnClickListener actionClickListener;

    public ProfileBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        // Fails early when the binding component does not supply FragmentBindingAdapters, which
        // executeBindings calls through mBindingComponent.
        this.ensureBindingComponentIsNotNull(com.ms.retro.binding.FragmentBindingAdapters.class);
        this.avatar = ((AppCompatImageView) bindings[1]);
        this.avatar.setTag(null);
        this.frame = ((FrameLayout) bindings[0]);
        this.frame.setTag(null);
        this.actionText = ((TextView) bindings[4]);
        this.actionText.setTag(null);
        this.emailText = ((TextView) bindings[3]);
        this.emailText.setTag(null);
        this.nameText = ((TextView) bindings[2]);
        this.nameText.setTag(null);
        this.profileRoot = ((LinearLayout) bindings[5]);
        setRootTag(root);
        // Source ids 1 and 2 are the values _internalCallbackOnClick switches on.
        this.avatarClickListener = new OnClickListener(this, 1);
        this.actionClickListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the only bit that attaches the click listeners. Because it also falls inside
            // the 0x5 mask, a full refresh updates every user-derived view as well.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 34 and 18 are the ids the two setters pass to notifyPropertyChanged. Any other id leaves
        // the binding unchanged and returns false.
        if (34 == variableId) {
            setUser((com.google.firebase.auth.FirebaseUser) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.ms.retro.mvvm.contract.MainNavigator) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The user is not registered for observation, so only calling this setter again, or
     * invalidateAll, refreshes the views.
     */
    public void setUser(@Nullable final FirebaseUser user) {
        this.user = user;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    /**
     * executeBindings never tests the 0x2 bit, because the view model is read only when a click
     * arrives.
     */
    public void setViewModel(@Nullable final MainNavigator viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drawable avatarPlaceholder = null;
        boolean userIsNull = false;
        Uri userPhotoUrl = null;
        java.lang.String userDisplayName = null;
        java.lang.String userEmail = null;
        boolean userIsNotNull = false;
        com.google.firebase.auth.FirebaseUser user = this.user;
        com.ms.retro.mvvm.contract.MainNavigator viewModel = this.viewModel;

        // 0x5 is the user bit 0x1 plus the full-refresh bit 0x4. Example: after setUser alone the
        // flags are 0x1, and 0x1 & 0x5 is nonzero, so every user-derived view is updated while the
        // click listeners are left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            // read user == null
            userIsNull = (user) == (null);
            if ((dirtyFlags & 0x5L) != 0) {
                if (userIsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // With a null user, the photo URL, email and display name stay null, and the adapters
            // below receive those nulls.
            if (user != null) {
                // read user.photoUrl
                userPhotoUrl = user.getPhotoUrl();
                // read user.email
                userEmail = user.getEmail();
                // read user.displayName
                userDisplayName = user.getDisplayName();
            }

            // camera avatar placeholder only while no user is signed in
            if (userIsNull) {
                avatarPlaceholder = getDrawableFromResource(avatar, R.drawable.icon_camera_avatar);
            }
            // read !userIsNull
            userIsNotNull = !userIsNull;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs on the first bind after construction, when invalidateAll has set 0x4, so the
            // listeners are attached once rather than on every user change.
            this.avatar.setOnClickListener(avatarClickListener);
            this.actionText.setOnClickListener(actionClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // setImageDrawable runs before setRoundedImageUri. With no user, the placeholder is
            // passed and the uri is null. With a user, the drawable is null and the photo URL is
            // passed.
            this.mBindingComponent.getFragmentBindingAdapters().setImageDrawable(this.avatar, avatarPlaceholder);
            this.mBindingComponent.getFragmentBindingAdapters().setRoundedImageUri(this.avatar, userPhotoUrl);
            // The action text gets userIsNotNull while the email and name get userIsNull, so the
            // two groups always receive opposite flags.
            com.ms.retro.binding.ViewBindingAdapters.setViewGone(this.actionText, userIsNotNull);
            TextViewBindingAdapter.setText(this.emailText, userEmail);
            com.ms.retro.binding.ViewBindingAdapters.setViewGone(this.emailText, userIsNull);
            TextViewBindingAdapter.setText(this.nameText, userDisplayName);
            com.ms.retro.binding.ViewBindingAdapters.setViewGone(this.nameText, userIsNull);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Both sources call showLoginDialog. A click while no view model is set does nothing.
        switch(sourceId) {
            case 1: {
                com.ms.retro.mvvm.contract.MainNavigator viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.showLoginDialog();
                }
                break;
            }
            case 2: {
                com.ms.retro.mvvm.contract.MainNavigator viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.showLoginDialog();
                }
                break;
            }
        }
    }
}
