/*
 * Shows a Comment's body and its author's name in two TextViews and keeps them current as either
 * object reports changes. setComment stores the comment, raises a dirty bit and schedules a
 * rebind. Change events from the comment (observer slot 1) and from its user (slot 0) are turned
 * into bits of mDirtyFlags by onFieldChange. executeBindings then takes those bits and refreshes
 * only the text views they affect. The user observer is moved to whichever user the comment
 * currently holds each time the name is re-read.
 */
package com.ms.retro.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.retro.data.entity.Comment;
import com.ms.retro.data.entity.User;

public class CommentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray sparseIds = null;
    @NonNull
    public final android.widget.TextView bodyText;
    @NonNull
    public final android.widget.TextView userName;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // variables
    @Nullable
    private Comment comment;
    // status
    private long mDirtyFlags = -1;

    public CommentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observer slots are reserved: 0 for the comment's user and 1 for the comment. The
        // dirty bits are 0x1 for a user change or comment field 34, 0x2 for the comment being
        // replaced or fully changed, 0x4 for user field 27, 0x8 for comment field 4, and 0x10 for
        // a full invalidate. The field starts at -1, and invalidateAll at the end of this
        // constructor sets it to 0x10.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sparseIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bodyText = (android.widget.TextView) bindings[2];
        this.bodyText.setTag(null);
        this.userName = (android.widget.TextView) bindings[1];
        this.userName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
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
        if (15 == variableId) {
            setComment((Comment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setComment(@Nullable Comment comment) {
        // Moves observer slot 1 from the old comment to the new one, so change events from the
        // replaced comment no longer reach this binding.
        updateRegistration(1, comment);
        this.comment = comment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when a dirty bit was raised, which lets the base class schedule a
        // rebind; unknown slots or field ids return false.
        switch (localFieldId) {
            case 0:
                return onUserChanged((User) object, fieldId);
            case 1:
                return onCommentChanged((Comment) object, fieldId);
        }
        return false;
    }

    private boolean onUserChanged(User user, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 27: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onCommentChanged(Comment comment, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 34: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 4: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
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
        com.ms.retro.data.entity.Comment comment = this.comment;
        com.ms.retro.data.entity.User commentUser = null;
        java.lang.String commentUserName = null;
        java.lang.String commentBody = null;

        // The mask 0x1a covers the body (0x2, 0x8, 0x10) and 0x17 covers the name (0x1, 0x2, 0x4,
        // 0x10). For example, when comment field 4 fires only 0x8 is set, so the body is re-read
        // and the name is left alone.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x1aL) != 0) {

                // A null comment leaves both strings null, so both text views are given null text.
                if (comment != null) {
                    // read comment.body
                    commentBody = comment.getBody();
                }
            }
            if ((dirtyFlags & 0x17L) != 0) {

                if (comment != null) {
                    // read comment.user
                    commentUser = comment.getUser();
                }
                // Runs even when the user is null, which drops the observer from the previous
                // user.
                updateRegistration(0, commentUser);


                if (commentUser != null) {
                    // read comment.user.name
                    commentUserName = commentUser.getName();
                }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, commentBody);
        }
        if ((dirtyFlags & 0x17L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.userName, commentUserName);
        }
    }
}
