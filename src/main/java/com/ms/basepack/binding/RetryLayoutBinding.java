/*
 * Binding for a retry layout: a root LinearLayout holding an error TextView, a ProgressBar and a
 * retry Button. The constructor finds the views by id through mapBindings and then calls
 * invalidateAll. invalidateAll sets a dirty flag and requests a rebind, and executeBindings later
 * clears that flag. No variables are declared, so a rebind updates no views.
 */
package com.ms.basepack.binding;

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

import com.ms.basepack.R;

public class RetryLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // mapBindings keeps slot 0 for the root view, so these ids fill slots 1 to 3 and four
        // slots are requested below.
        viewIdMap.put(R.id.error_msg, 1);
        viewIdMap.put(R.id.progress_bar, 2);
        viewIdMap.put(R.id.retry_button, 3);
    }

    @NonNull
    public final TextView errorMsg;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button retryButton;

    @NonNull
    private final LinearLayout rootLayout;

    public RetryLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        this.errorMsg = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding as the root's tag.
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.retryButton = (Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings resets
            // it to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no declared variables, every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and reset under the same lock that invalidateAll uses; the copy
            // goes unused because nothing is bound.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
