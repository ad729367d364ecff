/*
 * Binds a comment-input layout of four views (the root container, the text field, the expand icon
 * and the reply text) and holds an optional Post. The constructor maps the views, then
 * invalidateAll marks a full rebind. executeBindings later takes and clears the pending flags
 * under the object's lock, and no view is written from the Post. A field change on an observed
 * Post sets a flag that hasPendingBindings reports until the next executeBindings.
 */
package com.ms.retro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.retro.R;
import com.ms.retro.data.entity.Post;

public class CommentInputBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by resource id take slots 1 to 3 of the four-slot array the constructor asks
        // mapBindings for; slot 0 is the root container.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_comment, 1);
        sViewsWithIds.put(R.id.iv_comment_expand, 2);
        sViewsWithIds.put(R.id.tv_comment_reply, 3);
    }
    // views
    @NonNull
    public final com.ms.retro.mvvm.widget.LimitEditText commentInput;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView expandIcon;
    @NonNull
    public final android.widget.LinearLayout commentContainer;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView replyText;
    // variables
    @Nullable
    private Post mPost;
    // bit set of pending rebinds
    private long mDirtyFlags = -1L;


    public CommentInputBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable local-field slots; onFieldChange handles slot 0 for
        // the Post.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.commentInput = (com.ms.retro.mvvm.widget.LimitEditText) bindings[1];
        this.expandIcon = (android.support.v7.widget.AppCompatImageView) bindings[2];
        this.commentContainer = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag drops the marker used to locate the root, leaving the view's tag free
        // for other use.
        this.commentContainer.setTag(null);
        this.replyText = (android.support.v7.widget.AppCompatTextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 is set by Post field changes.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the binding id this layout uses for the post variable; any other id returns false
        // so the caller knows it was not handled.
        if (15 == variableId) {
            setPost((Post) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPost(@Nullable Post Post) {
        this.mPost = Post;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPostChanged((Post) object, fieldId);
        }
        return false;
    }
    private boolean onPostChanged(Post Post, int fieldId) {
        // Only field id 0, the whole-object change, marks the Post dirty; other field ids return
        // false and leave no pending rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the same lock means a flag set by another thread is either
            // taken now or left for the next pass, never lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
