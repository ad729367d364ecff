/*
 * Binds one String variable to the text view inside a LinearLayout root. setText stores the value,
 * marks bit 0x1 and requests a rebind. executeBindings writes the stored text when either that bit
 * or the 0x2 set by invalidateAll is present. No observable objects are registered, so only
 * setText or invalidateAll lead to a rebind.
 */
package com.ms.retro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextItemBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDED_LAYOUTS = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    private final LinearLayout rootLayout;
    private final TextView textView;
    private String mText;

    /**
     * Bit 0x1 means the text changed and 0x2 means a full invalidation. All bits are set at first.
     */
    private long dirtyFlags = -1;

    public TextItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are zero observed local fields, which is why onFieldChange returns false for every
        // id.
        super(bindingComponent, root, 0);
        // Uses two slots: the root in slot 0 and the text view in slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDED_LAYOUTS,
                VIEWS_WITH_IDS);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Variable id 32 must carry a String or null; any other object fails the cast.
        if (32 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // mText is read after the flags are cleared, so a setText that runs during this call still
        // leaves 0x1 set for the next pass.
        String Text = mText;

        if ((dirtyFlags & 0x3L) != 0) {
            // Null text is passed through to the adapter unchanged.
            TextViewBindingAdapter.setText(this.textView, Text);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
