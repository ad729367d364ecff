/*
 * Data-binding class for an error layout that exposes its message text, progress bar and retry
 * button as public fields. The layout declares no variables and no observed fields. Binding
 * therefore only clears the dirty flag and writes nothing to the views, so any content must be set
 * through the public view fields.
 */
package com.ms.retro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.retro.R;

public class ErrorLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDED_LAYOUTS = null;

    /**
     * Maps each view id to its slot in the array returned by mapBindings. Slot 0 is the root.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.error_msg, 1);
        VIEWS_WITH_IDS.put(R.id.progress_bar, 2);
        VIEWS_WITH_IDS.put(R.id.retry_button, 3);
    }

    public final TextView errorMsg;
    private final LinearLayout rootLayout;
    public final ProgressBar progressBar;
    public final Button retryButton;

    /**
     * Starts with every bit set, so bindings count as pending from the start. invalidateAll in the
     * constructor then narrows this to 0x1.
     */
    private long dirtyFlags = -1;

    public ErrorLayoutBinding(@NonNull DataBindingComponent bindingComponent,
                              @NonNull View root) {
        super(bindingComponent, root, 0);
        // Uses four slots: the root plus the three ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, INCLUDED_LAYOUTS,
                VIEWS_WITH_IDS);
        this.errorMsg = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.retryButton = (Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        // Every variable id is accepted and reported as set, although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock ends the pending state. There are no
        // expressions to evaluate, so the copied flags are not used further.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
