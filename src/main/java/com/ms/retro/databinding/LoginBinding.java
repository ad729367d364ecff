/*
 * Binds a login card: it maps eight views and shows either the sign-in button or the login
 * container and Facebook button depending on a boolean loggedIn. setLoggedIn sets bit 0x1 and
 * requests a rebind. executeBindings then passes loggedIn or its negation to
 * ViewBindingAdapters.setViewGone, so the two groups always get opposite values. The footer text
 * is written only on a full rebind, since it is a fixed string resource.
 */
package com.ms.retro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.retro.R;

public class LoginBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 to 7 are found by resource id; slots 0 to 4 come from binding tags, with the
        // card at 0 as root.
        sViewsWithIds.put(R.id.appCompatImageView, 5);
        sViewsWithIds.put(R.id.tv_login_title, 6);
        sViewsWithIds.put(R.id.tv_login_sub_title, 7);
    }
    // views
    @NonNull
    public final android.support.v7.widget.AppCompatImageView logoImage;
    @NonNull
    public final com.ms.basepack.ui.widget.StateButton signInButton;
    @NonNull
    public final android.widget.LinearLayout loginContainer;
    @NonNull
    public final com.facebook.login.widget.LoginButton facebookButton;
    @NonNull
    private final android.support.v7.widget.CardView cardView;
    @NonNull
    private final android.widget.TextView footerText;
    @NonNull
    public final android.widget.TextView subTitleText;
    @NonNull
    public final android.widget.TextView titleText;
    // variables
    @Nullable
    private boolean mLoggedIn;
    @Nullable
    private com.ms.retro.mvvm.viewmodel.AuthViewModel mViewModel;
    // bit set of pending rebinds
    private long mDirtyFlags = -1L;


    public LoginBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.logoImage = (android.support.v7.widget.AppCompatImageView) bindings[5];
        this.signInButton = (com.ms.basepack.ui.widget.StateButton) bindings[4];
        this.signInButton.setTag(null);
        this.loginContainer = (android.widget.LinearLayout) bindings[1];
        this.loginContainer.setTag(null);
        this.facebookButton = (com.facebook.login.widget.LoginButton) bindings[3];
        this.facebookButton.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.footerText = (android.widget.TextView) bindings[2];
        this.footerText.setTag(null);
        this.subTitleText = (android.widget.TextView) bindings[7];
        this.titleText = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 loggedIn, 0x2 view model, 0x4 full rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 21 and 35 are the binding ids for loggedIn and viewModel; any other id returns false.
        if (21 == variableId) {
            // The cast unboxes a Boolean, so a null variable throws NullPointerException here.
            setLoggedIn((boolean) variable);
        }
        else if (35 == variableId) {
            setViewModel((com.ms.retro.mvvm.viewmodel.AuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.mLoggedIn = loggedIn;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.ms.retro.mvvm.viewmodel.AuthViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loggedIn = false;
        boolean notLoggedIn = false;

        // 0x5 is 0x1 | 0x4: a loggedIn change or a full rebind. Before any setLoggedIn the field
        // is false, so the first pass gives true to the sign-in button and false to the container
        // and Facebook button.
        if ((dirtyFlags & 0x5L) != 0) {
            // read loggedIn
            loggedIn = mLoggedIn;
            notLoggedIn = !(loggedIn);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Worked case: after setLoggedIn(true), loggedIn is true and notLoggedIn false, so the
            // sign-in button gets false and the container and Facebook button get true.
            com.ms.retro.binding.ViewBindingAdapters.setViewGone(this.signInButton, notLoggedIn);
            com.ms.retro.binding.ViewBindingAdapters.setViewGone(this.loginContainer, loggedIn);
            com.ms.retro.binding.ViewBindingAdapters.setViewGone(this.facebookButton, loggedIn);
        }
        // Resolved through the footer view's own Resources, so the text follows that view's
        // current configuration.
        if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, footerText.getResources().getString(R.string.login_sign_in));
        }
    }

}
