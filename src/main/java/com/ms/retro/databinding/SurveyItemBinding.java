/*
 * Two-way binds a card with a title TextView and a check box to an observable SurveyItem.
 * setSurveyItem registers the item in observer slot 0. Its property changes come back through
 * onFieldChange and onItemChanged as separate dirty bits, and executeBindings uses them to refresh
 * only the title or only the checked state. On the first bind, checkListener and titleListener are
 * attached; they write user edits back into whichever item is current.
 */
package com.ms.retro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ms.retro.data.entity.SurveyItem;

public class SurveyItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    /**
     * Bits: 0x1 new or wholly changed item, 0x2 field 33, 0x4 field 6, 0x8 full refresh. The
     * constructor's invalidateAll replaces the initial all-ones value with 0x8.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private SurveyItem surveyItem;

    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    private final CardView card;
    @NonNull
    public final TextView title;

    public SurveyItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 1 reserves the single observed slot that setSurveyItem registers into.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.checkBox = ((AppCompatCheckBox) bindings[2]);
        this.checkBox.setTag(null);
        this.card = ((CardView) bindings[0]);
        this.card.setTag(null);
        this.title = ((TextView) bindings[1]);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
        // 23 is the id this class also passes to notifyPropertyChanged. Any other id returns
        // false.
        if (23 == variableId) {
            setSurveyItem((com.ms.retro.data.entity.SurveyItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSurveyItem(@Nullable final SurveyItem surveyItem) {
        // Moves the change observer from the previous item to this one before storing it. A null
        // item only unregisters.
        updateRegistration(0, surveyItem);
        this.surveyItem = surveyItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((SurveyItem) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(SurveyItem surveyItem, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets the item bit, which both the title mask 0xb and the checked mask 0xd
            // contain, so both values are re-read.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 33: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            // Example: fieldId 6 sets 0x4, and 0x4 & 0xd is nonzero while 0x4 & 0xb is zero, so
            // only the check box is updated.
            case 6: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With a null item, the check box is set to false and the title to null.
        boolean surveyItemChecked = false;
        String surveyItemTitle = null;
        com.ms.retro.data.entity.SurveyItem surveyItem = this.surveyItem;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0) {
                if (surveyItem != null) {
                    // read surveyItem.title
                    surveyItemTitle = surveyItem.getTitle();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (surveyItem != null) {
                    // read surveyItem.checked
                    surveyItemChecked = surveyItem.isChecked();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, surveyItemChecked);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Done only on a full refresh, so the checked-change listener and text watcher are
            // attached once rather than on each item update.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkListener);
            TextViewBindingAdapter.setTextWatcher(this.title, null, null, null, titleListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.title, surveyItemTitle);
        }
    }
    /**
     * Initialized with the other fields before the constructor body, so it exists by the time the
     * first bind runs.
     */
    private InverseBindingListener checkListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of surveyItem.checked
            //         is surveyItem.setChecked(checked)
            boolean checked = checkBox.isChecked();
            com.ms.retro.data.entity.SurveyItem surveyItem = SurveyItemBinding.this.surveyItem;
            // A toggle made while no item is set is not recorded.
            if (surveyItem != null) {
                surveyItem.setChecked(checked);
            }
        }
    };
    private InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of surveyItem.title
            //         is surveyItem.setTitle(text)
            java.lang.String text = TextViewBindingAdapter.getTextString(title);
            com.ms.retro.data.entity.SurveyItem surveyItem = SurveyItemBinding.this.surveyItem;
            if (surveyItem != null) {
                surveyItem.setTitle(text);
            }
        }
    };
}
