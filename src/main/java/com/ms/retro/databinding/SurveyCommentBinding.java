/*
 * Two-way binds a card with a title TextView and a comment EditText to an observable
 * SurveyCommentItem. setSurveyComment registers the item in observer slot 0. Property changes then
 * arrive through onFieldChange and onItemChanged, which map each changed field id to its own dirty
 * bit. executeBindings re-reads and sets only the affected texts. In the other direction, text
 * watchers attached on the first bind call commentListener and titleListener, which write the
 * edited text back into the current item.
 */
package com.ms.retro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.retro.data.entity.SurveyCommentItem;

public class SurveyCommentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    /**
     * Bits used: 0x1 for a new or wholly changed item, 0x2 for field 33, 0x4 for field 9, and 0x8
     * for a full refresh.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private SurveyCommentItem surveyComment;

    @NonNull
    public final EditText comment;
    @NonNull
    private final CardView card;
    @NonNull
    public final TextView title;

    public SurveyCommentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The final 1 reserves one observed-field slot, the one updateRegistration(0, ...) uses.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.comment = ((EditText) bindings[2]);
        this.comment.setTag(null);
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
            // 0x8 alone lies inside every mask in executeBindings (0xf, 0xd, 0xb, 0x8), so a full
            // refresh rereads both texts and attaches the watchers.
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
        // Id 12 matches the id passed to notifyPropertyChanged in setSurveyComment. Other ids
        // return false.
        if (12 == variableId) {
            setSurveyComment((com.ms.retro.data.entity.SurveyCommentItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSurveyComment(@Nullable final SurveyCommentItem surveyComment) {
        // Registering before the field is assigned moves observation from the old item to the new
        // one. Passing null only drops the old registration.
        updateRegistration(0, surveyComment);
        this.surveyComment = surveyComment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed slot. Changes from anything else report false, so no
        // rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onItemChanged((SurveyCommentItem) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(SurveyCommentItem surveyComment, int fieldId) {
        switch (fieldId) {
            // Field id 0 stands for a change to all properties and sets the same bit as a new
            // item, which both masks include.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Example: fieldId 33 sets 0x2. Then 0x2 & 0xb is nonzero and 0x2 & 0xd is zero, so
            // only the title is read and set.
            case 33: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            // fieldId 9 sets 0x4, which lies in 0xd but not in 0xb, so only the comment is
            // re-read.
            case 9: {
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
        String surveyCommentComment = null;
        String surveyCommentTitle = null;
        com.ms.retro.data.entity.SurveyCommentItem surveyComment = this.surveyComment;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (surveyComment != null) {
                    // read surveyComment.comment
                    surveyCommentComment = surveyComment.getComment();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (surveyComment != null) {
                    // read surveyComment.title
                    surveyCommentTitle = surveyComment.getTitle();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.comment, surveyCommentComment);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only when the full-refresh bit is set, so item changes do not add further
            // watchers.
            TextViewBindingAdapter.setTextWatcher(this.comment, null, null, null, commentListener);
            TextViewBindingAdapter.setTextWatcher(this.title, null, null, null, titleListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.title, surveyCommentTitle);
        }
    }
    /**
     * Field initializers run before the constructor body, so both listeners exist before
     * invalidateAll queues the first bind.
     */
    private InverseBindingListener commentListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of surveyComment.comment
            //         is surveyComment.setComment(text)
            java.lang.String text = TextViewBindingAdapter.getTextString(comment);
            com.ms.retro.data.entity.SurveyCommentItem surveyComment = SurveyCommentBinding.this.surveyComment;
            // With no item set, typed text is not stored anywhere.
            if (surveyComment != null) {
                surveyComment.setComment(text);
            }
        }
    };
    private InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of surveyComment.title
            //         is surveyComment.setTitle(text)
            java.lang.String text = TextViewBindingAdapter.getTextString(title);
            com.ms.retro.data.entity.SurveyCommentItem surveyComment = SurveyCommentBinding.this.surveyComment;
            if (surveyComment != null) {
                surveyComment.setTitle(text);
            }
        }
    };
}
