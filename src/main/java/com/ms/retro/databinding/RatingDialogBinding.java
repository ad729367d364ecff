/*
 * Binds a rating dialog card of seven views: a header image, content text, two state buttons, a
 * guideline and a close icon inside a card root. It has no variables, so its binding work is
 * mapping the views once in the constructor and clearing the single full-rebind flag when
 * executeBindings runs. Clicks and text for these views are not set here.
 */
package com.ms.retro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ms.retro.R;

public class RatingDialogBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 6 are found by resource id; only the card at slot 0 comes from a binding tag,
        // which is why it alone has its tag cleared.
        sViewsWithIds.put(R.id.iv_rating_header, 1);
        sViewsWithIds.put(R.id.tv_rating_content, 2);
        sViewsWithIds.put(R.id.bt_jump_google_play, 3);
        sViewsWithIds.put(R.id.bt_rating_survey, 4);
        sViewsWithIds.put(R.id.guideline, 5);
        sViewsWithIds.put(R.id.iv_close, 6);
    }
    // bit set of pending rebinds
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final com.ms.basepack.ui.widget.StateButton jumpGooglePlayButton;
    @NonNull
    public final com.ms.basepack.ui.widget.StateButton ratingSurveyButton;
    @NonNull
    public final android.support.constraint.Guideline guideline;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView closeIcon;
    @NonNull
    public final android.widget.ImageView headerImage;
    /**
     * Private, so callers reach the card only through the binding's root view.
     */
    @NonNull
    private final android.support.v7.widget.CardView cardView;
    @NonNull
    public final android.widget.TextView contentText;


    public RatingDialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the card root plus the six views mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.jumpGooglePlayButton = (com.ms.basepack.ui.widget.StateButton) bindings[3];
        this.ratingSurveyButton = (com.ms.basepack.ui.widget.StateButton) bindings[4];
        this.guideline = (android.support.constraint.Guideline) bindings[5];
        this.closeIcon = (android.support.v7.widget.AppCompatImageView) bindings[6];
        this.headerImage = (android.widget.ImageView) bindings[1];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.contentText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit; no setter or field change here adds another.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

}
