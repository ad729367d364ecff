/*
 * Lays out a survey screen with a title, two check boxes, a submit button and four included item
 * layouts: one multiple-choice item binding and one comment binding for each side. Four variables
 * (left and right SurveyItem, left and right SurveyCommentItem) are held here. executeBindings
 * passes each down to the matching child binding and then flushes all four children. Setters and
 * observed change events raise bits in mDirtyFlags. invalidateAll and hasPendingBindings reach
 * into the children as well, and setLifecycleOwner is forwarded to each of them.
 */
package com.ms.retro.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.retro.R;

public class SurveyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final android.util.SparseIntArray sparseIds;

    static {
        // There are ten binding slots. The LinearLayout at index 1 contains four includes at
        // indexes 2 to 5, in the order left item, right item, left comment, right comment, which
        // matches the casts in the constructor.
        includes = new ViewDataBinding.IncludedLayouts(10);
        includes.setIncludes(1,
                new String[]{"item_survey_multiple_choice", "item_survey_multiple_choice", "item_survey_comment",
                        "item_survey_comment"},
                new int[]{2, 3, 4, 5},
                new int[]{R.layout.item_survey_multiple_choice, R.layout.item_survey_multiple_choice,
                        R.layout.item_survey_comment, R.layout.item_survey_comment});
        // These views have no binding expression, so they are found by id into indexes 6 to 9.
        sparseIds = new android.util.SparseIntArray();
        sparseIds.put(R.id.tv_survey_title, 6);
        sparseIds.put(R.id.cb_survey_check_left, 7);
        sparseIds.put(R.id.cb_survey_check_right, 8);
        sparseIds.put(R.id.bt_submit, 9);
    }

    @NonNull
    public final android.support.v7.widget.AppCompatButton submitButton;
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox checkLeft;
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox checkRight;
    @Nullable
    public final com.ms.retro.databinding.SurveyItemBinding leftItem;
    @Nullable
    public final com.ms.retro.databinding.SurveyItemBinding rightItem;
    @Nullable
    public final com.ms.retro.databinding.SurveyCommentBinding leftCommentItem;
    @Nullable
    public final com.ms.retro.databinding.SurveyCommentBinding rightCommentItem;
    @NonNull
    private final android.support.v4.widget.NestedScrollView scrollView;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private com.ms.retro.data.entity.SurveyCommentItem leftComment;
    @Nullable
    private com.ms.retro.data.entity.SurveyCommentItem rightComment;
    @Nullable
    private com.ms.retro.data.entity.SurveyItem leftSurvey;
    @Nullable
    private com.ms.retro.data.entity.SurveyItem rightSurvey;
    @Override
    public void invalidateAll() {
        // Bit n stands for observer slot n (0x1 to 0x80 for slots 0 to 7, as dispatched in
        // onFieldChange), and 0x100 is the full invalidate. Setting 0x100 here also replaces the
        // field's starting value of -1.
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        // Each child is invalidated too, so a full rebind of this screen redraws the included
        // layouts as well.
        leftItem.invalidateAll();
        rightItem.invalidateAll();
        leftCommentItem.invalidateAll();
        rightCommentItem.invalidateAll();
        requestRebind();
    }

    // status
    private long mDirtyFlags = -1;

    public SurveyBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight observer slots are reserved: 0 and 1 for the left and right comment bindings, 2
        // for leftComment, 3 for the left item binding, 4 for rightComment, 5 for leftSurvey, 6
        // for rightSurvey, and 7 for the right item binding.
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, sparseIds);
        this.submitButton = (android.support.v7.widget.AppCompatButton) bindings[9];
        this.checkLeft = (android.support.v7.widget.AppCompatCheckBox) bindings[7];
        this.checkRight = (android.support.v7.widget.AppCompatCheckBox) bindings[8];
        this.leftItem = (com.ms.retro.databinding.SurveyItemBinding) bindings[2];
        // Links each child to this binding, so a rebind the child requests is routed through this
        // binding.
        setContainedBinding(this.leftItem);
        this.rightItem = (com.ms.retro.databinding.SurveyItemBinding) bindings[3];
        setContainedBinding(this.rightItem);
        this.leftCommentItem = (com.ms.retro.databinding.SurveyCommentBinding) bindings[4];
        setContainedBinding(this.leftCommentItem);
        this.rightCommentItem = (com.ms.retro.databinding.SurveyCommentBinding) bindings[5];
        setContainedBinding(this.rightCommentItem);
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.title = (android.widget.TextView) bindings[6];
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
        // Reports pending work if this binding or any of its four children still has some; this
        // binding's own flags are checked first, under the lock.
        if (leftItem.hasPendingBindings()) {
            return true;
        }
        if (rightItem.hasPendingBindings()) {
            return true;
        }
        if (leftCommentItem.hasPendingBindings()) {
            return true;
        }
        if (rightCommentItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 10, 16, 7 and 8 map to the left comment, right comment, left survey and right
        // survey; any other id returns false.
        if (10 == variableId) {
            setLeftComment((com.ms.retro.data.entity.SurveyCommentItem) variable);
        } else if (16 == variableId) {
            setRightComment((com.ms.retro.data.entity.SurveyCommentItem) variable);
        } else if (7 == variableId) {
            setLeftSurvey((com.ms.retro.data.entity.SurveyItem) variable);
        } else if (8 == variableId) {
            setRightSurvey((com.ms.retro.data.entity.SurveyItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLeftComment(@Nullable com.ms.retro.data.entity.SurveyCommentItem leftComment) {
        // Each setter moves its observer slot to the new object, raises the bit of that slot and
        // schedules a rebind; the slot and the bit always match, as with slot 2 and bit 0x4 here.
        updateRegistration(2, leftComment);
        this.leftComment = leftComment;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setRightComment(@Nullable com.ms.retro.data.entity.SurveyCommentItem rightComment) {
        updateRegistration(4, rightComment);
        this.rightComment = rightComment;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setLeftSurvey(@Nullable com.ms.retro.data.entity.SurveyItem leftSurvey) {
        updateRegistration(5, leftSurvey);
        this.leftSurvey = leftSurvey;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setRightSurvey(@Nullable com.ms.retro.data.entity.SurveyItem rightSurvey) {
        updateRegistration(6, rightSurvey);
        this.rightSurvey = rightSurvey;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner down ties the children to the same lifecycle as this screen.
        super.setLifecycleOwner(lifecycleOwner);
        leftItem.setLifecycleOwner(lifecycleOwner);
        rightItem.setLifecycleOwner(lifecycleOwner);
        leftCommentItem.setLifecycleOwner(lifecycleOwner);
        rightCommentItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot to a handler that raises that slot's bit when field id 0 arrives; any
        // other field id returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onLeftCommentItemChanged((com.ms.retro.databinding.SurveyCommentBinding) object, fieldId);
            case 1:
                return onRightCommentItemChanged((com.ms.retro.databinding.SurveyCommentBinding) object, fieldId);
            case 2:
                return onLeftCommentChanged((com.ms.retro.data.entity.SurveyCommentItem) object, fieldId);
            case 3:
                return onLeftSurveyItemChanged((com.ms.retro.databinding.SurveyItemBinding) object, fieldId);
            case 4:
                return onRightCommentChanged((com.ms.retro.data.entity.SurveyCommentItem) object, fieldId);
            case 5:
                return onLeftSurveyChanged((com.ms.retro.data.entity.SurveyItem) object, fieldId);
            case 6:
                return onRightSurveyChanged((com.ms.retro.data.entity.SurveyItem) object, fieldId);
            case 7:
                return onRightSurveyItemChanged((com.ms.retro.databinding.SurveyItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onLeftCommentItemChanged(com.ms.retro.databinding.SurveyCommentBinding surveyCommentBinding, int fieldId) {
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

    private boolean onRightCommentItemChanged(com.ms.retro.databinding.SurveyCommentBinding surveyCommentBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each handler for a variable slot raises the same bit as its setter, so a change reported by
     * leftComment reruns the same pass as calling setLeftComment.
     */
    private boolean onLeftCommentChanged(com.ms.retro.data.entity.SurveyCommentItem surveyCommentItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLeftSurveyItemChanged(com.ms.retro.databinding.SurveyItemBinding surveyItemBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onRightCommentChanged(com.ms.retro.data.entity.SurveyCommentItem surveyCommentItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLeftSurveyChanged(com.ms.retro.data.entity.SurveyItem surveyItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onRightSurveyChanged(com.ms.retro.data.entity.SurveyItem surveyItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onRightSurveyItemChanged(com.ms.retro.databinding.SurveyItemBinding surveyItemBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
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
        com.ms.retro.data.entity.SurveyCommentItem leftComment = this.leftComment;
        com.ms.retro.data.entity.SurveyCommentItem rightComment = this.rightComment;
        com.ms.retro.data.entity.SurveyItem leftSurvey = this.leftSurvey;
        com.ms.retro.data.entity.SurveyItem rightSurvey = this.rightSurvey;

        // Each mask pairs one variable's bit with the full-invalidate bit 0x100. For example,
        // setRightSurvey raises 0x40, the mask 0x140 matches, and so only rightItem receives its
        // new item. The bits 0x1, 0x2, 0x8 and 0x80 raised for the child bindings match no mask
        // here and lead only to the flushes below.
        if ((dirtyFlags & 0x120L) != 0) {

            this.leftItem.setSurveyItem(leftSurvey);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            this.rightItem.setSurveyItem(rightSurvey);
        }
        if ((dirtyFlags & 0x104L) != 0) {

            this.leftCommentItem.setSurveyComment(leftComment);
        }
        if ((dirtyFlags & 0x110L) != 0) {

            this.rightCommentItem.setSurveyComment(rightComment);
        }
        // Runs each child's pending bindings within this pass, so the values pushed above reach
        // the child views at once.
        executeBindingsOn(this.leftItem);
        executeBindingsOn(this.rightItem);
        executeBindingsOn(this.leftCommentItem);
        executeBindingsOn(this.rightCommentItem);
    }
}
