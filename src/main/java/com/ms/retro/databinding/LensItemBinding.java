/*
 * Binds a lens list item to a Len entity: its name goes to the title, and its selected flag picks
 * the icon resource, the background drawable and which of the icon and the container is clickable.
 * setLen and property callbacks set bits in dirtyFlags, and executeBindings applies them in one
 * pass. Bit 0x1 means a new Len or a whole-object change, 0x2 a change reported as field 30 and
 * 0x4 a full refresh. During the pass, 0x8 or 0x10 is added to choose the icon getter.
 */
package com.ms.retro.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.retro.R;

public class LensItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = null;

    @NonNull
    public final android.support.v7.widget.AppCompatImageView icon;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    private final android.widget.FrameLayout container;
    @NonNull
    private final android.widget.FrameLayout background;
    // variables
    @Nullable
    private com.ms.retro.data.entity.Len len;
    // dirty flag
    private long dirtyFlags = -1;

    public LensItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // One observable slot, 0, holds the Len.
        super(bindingComponent, root, 1);
        // Four views: root container at index 0, background at 1, icon at 2 and title at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        // Required because the icon resource is set through getFragmentBindingAdapters().
        ensureBindingComponentIsNotNull(com.ms.retro.binding.FragmentBindingAdapters.class);
        this.icon = (android.support.v7.widget.AppCompatImageView) bindings[2];
        this.icon.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.background = (android.widget.FrameLayout) bindings[1];
        this.background.setTag(null);
        this.title = (android.widget.TextView) bindings[3];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Every mask tested in executeBindings includes 0x4, so this refreshes all views.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (24 == variableId) {
            // Any other id returns false, telling the caller the variable isn't used by this
            // layout.
            setLen((com.ms.retro.data.entity.Len) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLen(@Nullable com.ms.retro.data.entity.Len Len) {
        // Observes the new Len in slot 0 so its changes reach onLenChange.
        updateRegistration(0, Len);
        this.len = Len;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLenChange((com.ms.retro.data.entity.Len) object, fieldId);
        }
        return false;
    }
    private boolean onLenChange(com.ms.retro.data.entity.Len Len, int fieldId) {
        // Field 0 means any property may have changed and marks 0x1, which also refreshes the
        // title. Field 30 marks 0x2, which refreshes only the selection-dependent views because
        // the title mask 0x5 leaves it out.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the pending bits under the lock so changes during the pass schedule
            // a fresh one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field variables
        com.ms.retro.data.entity.Len len = this.len;
        // temp variables
        boolean lenSelected = false;
        android.graphics.drawable.Drawable backgroundDrawable = null;
        java.lang.String lenName = null;
        boolean notLenSelected = false;
        int iconRes = 0;
        int lenIconRes = 0;
        int lenSelectedIconRes = 0;

        // evaluate temp variables
        if ((dirtyFlags & 0x7L) != 0) {
            // read len.selected
            if (len != null) {
                // With no Len, lenSelected stays false and the item is drawn unselected with icon
                // resource 0.
                lenSelected = len.isSelected();
            }
            // decides whether len.selectedIconRes or len.iconRes is read below
            dirtyFlags |= lenSelected ? 0x10L | 0x40L : 0x8L | 0x20L;

            // A selected item uses bg_box and an unselected one selector_lens_box, both loaded
            // from resources against the background view.
            if (lenSelected) {
                backgroundDrawable = getDrawableFromResource(this.background, R.drawable.bg_box);
            } else {
                backgroundDrawable = getDrawableFromResource(this.background, R.drawable.selector_lens_box);
            }
            notLenSelected = !lenSelected;
            // read len.name
            if (((dirtyFlags & 0x5L) != 0) && (len != null)) {
                lenName = len.getName();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // read len.iconRes
            if (len != null) {
                // read len.iconRes
                lenIconRes = len.getIconRes();
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // read len.selectedIconRes
            if (len != null) {
                // read len.selectedIconRes
                lenSelectedIconRes = len.getSelectedIconRes();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a selected Len whose selectedIconRes is R1 gives iconRes R1, and its
            // iconRes getter is never called; unselected, the reverse.
            iconRes = lenSelected ? lenSelectedIconRes : lenIconRes;
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // Clickability is opposite: a selected item has a clickable icon and a non-clickable
            // container, and an unselected one the reverse.
            this.icon.setClickable(lenSelected);
            this.mBindingComponent.getFragmentBindingAdapters().setImageRes(this.icon, iconRes);
            this.container.setClickable(notLenSelected);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.background, backgroundDrawable);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The title is null when no Len is set.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, lenName);
        }
    }
}
