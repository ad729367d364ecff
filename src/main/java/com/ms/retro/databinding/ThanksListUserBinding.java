/*
 * Shows one ThanksListUser as an avatar image and a name. setThanksListUser stores the item and
 * sets bit 0x1. executeBindings reads iconRes and name and pushes them through the
 * FragmentBindingAdapters image adapter and the text adapter. The item is not registered for
 * observation, so only the setter or invalidateAll refreshes the views.
 */
package com.ms.retro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ms.retro.data.entity.ThanksListUser;

public class ThanksListUserBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    /**
     * Initially all bits are set. The constructor's invalidateAll narrows this to the full-refresh
     * bit 0x2.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private ThanksListUser thanksUser;

    @NonNull
    public final AppCompatImageView avatar;
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final TextView name;

    public ThanksListUserBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        // Fails early if the binding component does not supply FragmentBindingAdapters, used for
        // the avatar image.
        this.ensureBindingComponentIsNotNull(com.ms.retro.binding.FragmentBindingAdapters.class);
        this.avatar = ((AppCompatImageView) bindings[1]);
        this.avatar.setTag(null);
        this.root = ((FrameLayout) bindings[0]);
        this.root.setTag(null);
        this.name = ((TextView) bindings[2]);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside the 0x3 mask, so a full refresh rereads and redraws both the avatar
            // and the name.
            dirtyFlags = 0x2L;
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
        // Id 23 matches the notifyPropertyChanged call in the setter. Other ids return false.
        if (23 == variableId) {
            setThanksListUser((com.ms.retro.data.entity.ThanksListUser) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setThanksListUser(@Nullable final ThanksListUser thanksUser) {
        // Unlike the survey bindings, no updateRegistration is made, so changes inside the item do
        // not trigger a rebind.
        this.thanksUser = thanksUser;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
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
        // Example: with a null user, setImageRes receives 0 and the name text is set to null.
        int thanksUserIconRes = 0;
        String thanksUserName = null;
        com.ms.retro.data.entity.ThanksListUser thanksUser = this.thanksUser;

        // 0x3 combines the item bit 0x1 and the full-refresh bit 0x2, so either cause refreshes
        // both views.
        if ((dirtyFlags & 0x3L) != 0) {
            if (thanksUser != null) {
                // read thanksUser.iconRes
                thanksUserIconRes = thanksUser.getIconRes();
                // read thanksUser.name
                thanksUserName = thanksUser.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mBindingComponent.getFragmentBindingAdapters().setImageRes(this.avatar, thanksUserIconRes);
            TextViewBindingAdapter.setText(this.name, thanksUserName);
        }
    }
}
