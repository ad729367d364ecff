/*
 * Shows the count held in a SocialComposeViewModel's ObservableInt as text, next to an edit text
 * and a recycler view that are only exposed as fields. setViewModel stores the view model and
 * schedules a rebind. executeBindings reads the counter, registers it in observer slot 0 and
 * writes its value to the count text as a string. Each later change of the counter comes back
 * through onFieldChange and triggers the same path.
 */
package com.ms.retro.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.retro.R;
import com.ms.retro.mvvm.viewmodel.SocialComposeViewModel;

public class SocialComposeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray sparseIds;

    static {
        sparseIds = new android.util.SparseIntArray();
        // These two views carry no binding expression, so they are looked up by id into indexes 2
        // and 3.
        sparseIds.put(R.id.compose_content, 2);
        sparseIds.put(R.id.list_album, 3);
    }

    @NonNull
    public final android.support.v7.widget.AppCompatEditText editText;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView countText;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // variables
    @Nullable
    private SocialComposeViewModel viewModel;
    @Override
    public void invalidateAll() {
        // The bits are 0x1 for a counter change, 0x2 for the view model being replaced, and 0x4
        // for a full invalidate; all three lead to the same refresh of the count text.
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    // status
    private long mDirtyFlags = -1;

    public SocialComposeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot is reserved, for the counter.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, sparseIds);
        this.editText = (android.support.v7.widget.AppCompatEditText) bindings[2];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countText = (android.support.v7.widget.AppCompatTextView) bindings[1];
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (35 == variableId) {
            setViewModel((SocialComposeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The view model itself is not observed, so nothing is registered here; the counter is
     * registered on the next executeBindings.
     */
    public void setViewModel(@Nullable SocialComposeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCountChanged((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Any field id other than 0 is ignored and returns false.
     */
    private boolean onCountChanged(android.databinding.ObservableInt observableInt, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ms.retro.mvvm.viewmodel.SocialComposeViewModel viewModel = this.viewModel;
        int viewModelObservableCountGet = 0;
        String countTextAndroidStringValueOfViewModelObservableCountGet = null;
        android.databinding.ObservableInt viewModelObservableCount = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.observableCount
                viewModelObservableCount = viewModel.getObservableCount();
            }
            // Registering again on every pass follows the counter of the current view model and
            // drops the previous one; with a null view model or counter the slot is emptied.
            updateRegistration(0, viewModelObservableCount);


            // A missing view model or counter leaves the value at 0, so the text reads "0"; a
            // count of 12 is shown as "12".
            if (viewModelObservableCount != null) {
                // read viewModel.observableCount.get()
                viewModelObservableCountGet = viewModelObservableCount.get();
            }


            // read String.valueOf(viewModel.observableCount.get())
            countTextAndroidStringValueOfViewModelObservableCountGet = String.valueOf(viewModelObservableCountGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countTextAndroidStringValueOfViewModelObservableCountGet);
        }
    }
}
