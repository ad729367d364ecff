/*
 * Binds the post detail screen to a Post, its User, its comment and photo lists and a PostAdapter
 * presenter. Setters and four observable slots (post, user, comments, photos) only set bits in
 * dirtyFlags. executeBindings reads the post graph for the marked bits, re-registers the user and
 * lists it just read, and updates the avatar, name, body, counts, time, like state and both
 * RecyclerViews. The presenter reaches the lists through two reusable callbacks. Bit 0x800 is a
 * full refresh; bits 0x1000 to 0x8000 are added mid-pass to record null checks.
 */
package com.ms.retro.databinding;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.retro.R;
import com.ms.retro.binding.ViewBindingAdapters;
import com.ms.retro.data.entity.Comment;
import com.ms.retro.data.entity.Photo;
import com.ms.retro.data.entity.Post;
import com.ms.retro.data.entity.User;
import com.ms.retro.mvvm.adapter.PostAdapter;

public class PostDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

static {
        // The more icon is the one view found through this id map, at binding index 10; it is also
        // the only view whose tag the constructor leaves alone.
        viewIdMap.put(R.id.iv_comment, 10);
    }

    @NonNull
    public final android.support.v7.widget.AppCompatImageView moreIcon;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView likeButton;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView avatar;
    @NonNull
    public final android.support.v7.widget.RecyclerView commentList;
    @NonNull
    public final android.support.v7.widget.RecyclerView photoList;
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.widget.TextView commentCountText;
    @NonNull
    public final android.widget.TextView likeCountText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView bodyText;
    @NonNull
    public final android.widget.TextView nameText;
    // variables
    @Nullable
    private com.ms.retro.data.entity.Post post;
    @Nullable
    private com.ms.retro.mvvm.adapter.PostAdapter presenter;
    // listeners
    private CommentListener commentListener;

    /**
     * Per-item callback for the comment list: hands each binding, item and position to
     * presenter.unbindItem.
     */
    public static class CommentListener implements com.dalnebex.multitype_binding.adapter.DataBindingItemBinder.BindItemCallback {
        private com.ms.retro.mvvm.adapter.PostAdapter presenter;
        @Override
        public void bind(android.databinding.ViewDataBinding binding, java.lang.Object item, int position) {
            presenter.unbindItem(binding,item,position);
        }
    
        /**
         * Returns null for a null presenter, so no callback is handed out without one; otherwise
         * it returns itself, letting one instance be reused across passes.
         */
        public CommentListener withPresenter(com.ms.retro.mvvm.adapter.PostAdapter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }
    }

    private PhotoListener photoListener;

    /**
     * Same pattern for photo rows, forwarding each bound item to presenter.setupPostClick.
     */
    public static class PhotoListener implements com.dalnebex.multitype_binding.adapter.DataBindingItemBinder.BindItemCallback {
        private com.ms.retro.mvvm.adapter.PostAdapter presenter;
        @Override
        public void bind(android.databinding.ViewDataBinding binding, java.lang.Object item, int position) {
            presenter.setupPostClick(binding,item,position);
        }
    
        public PhotoListener withPresenter(com.ms.retro.mvvm.adapter.PostAdapter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }
    }

    // dirty flag
    private long dirtyFlags = -1;

    public PostDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Four observable slots: 0 post, 1 post.user, 2 post.comments and 3 post.photos.
        super(bindingComponent, root, 4);
        // Eleven views: indices 0 to 9 are the bound views, and index 10 is the id-mapped more
        // icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap);
        // executeBindings needs FragmentBindingAdapters for the avatar.
        ensureBindingComponentIsNotNull(com.ms.retro.binding.FragmentBindingAdapters.class);
        this.moreIcon = (android.support.v7.widget.AppCompatImageView) bindings[10];
        this.likeButton = (android.support.v7.widget.AppCompatImageView) bindings[5];
        this.likeButton.setTag(null);
        this.avatar = (android.support.v7.widget.AppCompatImageView) bindings[1];
        this.avatar.setTag(null);
        this.commentList = (android.support.v7.widget.RecyclerView) bindings[9];
        this.commentList.setTag(null);
        this.photoList = (android.support.v7.widget.RecyclerView) bindings[4];
        this.photoList.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commentCountText = (android.widget.TextView) bindings[7];
        this.commentCountText.setTag(null);
        this.likeCountText = (android.widget.TextView) bindings[6];
        this.likeCountText.setTag(null);
        this.timeText = (android.widget.TextView) bindings[8];
        this.timeText.setTag(null);
        this.bodyText = (android.widget.TextView) bindings[3];
        this.bodyText.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x800 is part of every mask tested in executeBindings, so this refreshes every
                // view and the presenter callbacks.
                dirtyFlags = 0x800L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes the two known variable ids to their setters; any other id returns false.
        if (23 == variableId) {
            setPost((com.ms.retro.data.entity.Post) variable);
        }
        else if (1 == variableId) {
            setPresenter((com.ms.retro.mvvm.adapter.PostAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPost(@Nullable com.ms.retro.data.entity.Post Post) {
        // Registers the new Post in slot 0. The user and the lists are registered later, in
        // executeBindings, once they have been read from it.
        updateRegistration(0, Post);
        this.post = Post;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setPresenter(@Nullable com.ms.retro.mvvm.adapter.PostAdapter Presenter) {
        // The presenter isn't observed; only this setter (0x10) rebuilds the list callbacks.
        this.presenter = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPostChange((com.ms.retro.data.entity.Post) object, fieldId);
            case 1 :
                return onUserChange((com.ms.retro.data.entity.User) object, fieldId);
            case 2 :
                return onCommentsChange((android.databinding.ObservableList<com.ms.retro.data.entity.Comment>) object, fieldId);
            case 3 :
                return onPhotosChange((android.databinding.ObservableList<com.ms.retro.data.entity.Photo>) object, fieldId);
        }
        return false;
    }
    private boolean onPostChange(com.ms.retro.data.entity.Post Post, int fieldId) {
        // Each Post field id maps to one bit that, through the masks in executeBindings, refreshes
        // a single part: 0x2 the user (avatar and name), 0x20 the body, 0x40 the like state, 0x80
        // the like count, 0x100 the comment count and comment visibility, and 0x4 the comment
        // list. fieldId 0 marks 0x1, which every post mask includes.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onUserChange(com.ms.retro.data.entity.User User, int fieldId) {
        // A new or wholly changed User marks 0x2 (avatar and name); 0x200 refreshes only the
        // avatar (mask 0xa03) and 0x400 only the name (mask 0xc03).
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onCommentsChange(android.databinding.ObservableList<com.ms.retro.data.entity.Comment> Comments, int fieldId) {
        // Any change of the comment list marks 0x4, which resets the comment items and rechecks
        // their visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onPhotosChange(android.databinding.ObservableList<com.ms.retro.data.entity.Photo> Photos, int fieldId) {
        // Any change of the photo list marks 0x8, which re-sends the photo items and their
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the pending bits under the lock, so changes during the pass set new
        // bits and schedule another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Post post = this.post;
        PostAdapter presenter = this.presenter;
        String postBody = null;
        boolean postBodyNull = false;
        boolean postIsLike = false;
        int postCommentCount = 0;
        String postUserAvatar = null;
        ObservableList<Comment> postComments = null;
        boolean postCommentsNull = false;
        ObservableList<Photo> postPhotos = null;
        boolean postPhotosNull = false;
        String postCommentCountText = null;
        String postLikeCountText = null;
        Long postCreateTime = null;
        String postUserName = null;

        // evaluate temp variables
        if ((dirtyFlags & 0xfefL) != 0) {
            // Rereads post.user when the post, the user object or either user field changed.
            if ((dirtyFlags & 0xe03L) != 0) {
                // read post.user
                User postUser = null;
                if (post != null) {
                    postUser = post.getUser();
                }
                // Moves slot 1 to the user just read, so later changes on it arrive at
                // onUserChange. This runs even when the user is null.
                updateRegistration(1, postUser);
                if (((dirtyFlags & 0xa03L) != 0) && (postUser != null)) {
                    postUserAvatar = postUser.getAvatar();
                }
                if (((dirtyFlags & 0xc03L) != 0) && (postUser != null)) {
                    postUserName = postUser.getName();
                }
            }
            if ((dirtyFlags & 0x821L) != 0) {
                // read post.body
                if (post != null) {
                    postBody = post.getBody();
                }
                postBodyNull = postBody == null;
                // 0x2000: body is null, 0x1000: body length has to be checked
                dirtyFlags |= postBodyNull ? 0x2000L : 0x1000L;
            }
            if ((dirtyFlags & 0x905L) != 0) {
                // read post.comments
                if (post != null) {
                    postComments = post.getComments();
                }
                // Keeps slot 2 on the comment list the post now holds, so list changes reach
                // onCommentsChange.
                updateRegistration(2, postComments);
                postCommentsNull = postComments == null;
                // 0x8000: comments are null, 0x4000: comment count has to be checked
                dirtyFlags |= postCommentsNull ? 0x8000L : 0x4000L;
            }
            // read post.createTime
            if (((dirtyFlags & 0x801L) != 0) && (post != null)) {
                postCreateTime = post.getCreateTime();
            }
            // read post.likeCount
            if ((dirtyFlags & 0x881L) != 0) {
                // Example: a likeCount of 12 gives "12"; with no post the text is "0".
                postLikeCountText = String.valueOf(post != null ? post.getLikeCount() : 0);
            }
            if ((dirtyFlags & 0x809L) != 0) {
                // read post.photos
                if (post != null) {
                    postPhotos = post.getPhotos();
                }
                // Keeps slot 3 on the photo list the post now holds.
                updateRegistration(3, postPhotos);
                postPhotosNull = postPhotos == null;
            }
            // read post.isLike
            if (((dirtyFlags & 0x841L) != 0) && (post != null)) {
                postIsLike = post.isLike();
            }
            // read post.commentCount
            if ((dirtyFlags & 0x901L) != 0) {
                if (post != null) {
                    postCommentCount = post.getCommentCount();
                }
                // The text comes from the commentCount field, not from the list size; with no post
                // it is "0".
                postCommentCountText = String.valueOf(postCommentCount);
            }
        }

        // Non-zero when the presenter changed (0x10) or on a full refresh (0x800).
        long presenterFlags = dirtyFlags & 0x810L;
        CommentListener commentCallback = null;
        PhotoListener photoCallback = null;
        // Without a presenter both callbacks stay null, and setItemLayout below receives null.
        if ((presenterFlags != 0) && (presenter != null)) {
            if (commentListener == null) {
                commentListener = new CommentListener();
            }
            commentCallback = commentListener.withPresenter(presenter);
            if (photoListener == null) {
                photoListener = new PhotoListener();
            }
            photoCallback = photoListener.withPresenter(presenter);
        }

        // True only when 0x1000 marked a non-null body and that body is empty. Example: "" has
        // length 0, so the result is true.
        boolean postBodyEmpty = ((dirtyFlags & 0x1000L) != 0) && (postBody != null ? postBody.length() : 0) == 0;
        // Evaluated only when the comment list is non-null (0x4000), and it compares commentCount,
        // not the list's size, with 0. Example: a list of three comments with commentCount 0 still
        // gives true.
        boolean postCommentCountZero = ((dirtyFlags & 0x4000L) != 0) && (post != null ? post.getCommentCount() : postCommentCount) == 0;

        long bodyFlags = dirtyFlags & 0x821L;
        boolean hideBody = false;
        if (bodyFlags != 0) {
            // The body is hidden when null or empty; "hi" stays visible.
            hideBody = postBodyNull ? true : postBodyEmpty;
        }
        long commentFlags = dirtyFlags & 0x905L;
        boolean hideComments = false;
        if (commentFlags != 0) {
            // Comments are hidden when the list is null or commentCount is 0.
            hideComments = postCommentsNull ? true : postCommentCountZero;
        }

        // batch finished
        if ((dirtyFlags & 0x841L) != 0) {
            // isLike is passed directly as the like button's checked state.
            ViewBindingAdapters.setCheckState(this.likeButton, postIsLike);
        }
        if ((dirtyFlags & 0xa03L) != 0) {
            // The avatar goes through the component's rounded-image loader; the URL is null when
            // there is no user.
            this.mBindingComponent.getFragmentBindingAdapters().setRoundedImageUrl(this.avatar, postUserAvatar);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            // Items are set only on post, comment-list or full refresh (0x805). A commentCount
            // change alone (0x100) rechecks visibility but leaves the items as they are.
            com.dalnebex.multitype_binding.attributes.BindingAdapters.setItems(this.commentList, postComments);
        }
        if (commentFlags != 0) {
            ViewBindingAdapters.setViewInvisible(this.commentList, hideComments);
        }
        if (presenterFlags != 0) {
            // Sets the row layouts together with the callbacks built above, so each bound row
            // reaches the current presenter.
            com.dalnebex.multitype_binding.attributes.BindingAdapters.setItemLayout(this.commentList, R.layout.item_comment_simple, commentCallback);
            com.dalnebex.multitype_binding.attributes.BindingAdapters.setItemLayout(this.photoList, R.layout.item_social_photo, photoCallback);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            // Photos are hidden only when the list is null; an empty list stays visible, unlike
            // the comment rule.
            ViewBindingAdapters.setViewInvisible(this.photoList, postPhotosNull);
            com.dalnebex.multitype_binding.attributes.BindingAdapters.setItems(this.photoList, postPhotos);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            TextViewBindingAdapter.setText(this.commentCountText, postCommentCountText);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            TextViewBindingAdapter.setText(this.likeCountText, postLikeCountText);
        }
        if ((dirtyFlags & 0x801L) != 0) {
            // createTime is null when there is no post, and the formatting of that case is left to
            // the adapter.
            ViewBindingAdapters.setFormattedDate(this.timeText, postCreateTime);
        }
        if (bodyFlags != 0) {
            TextViewBindingAdapter.setText(this.bodyText, postBody);
            // Text and visibility come from the same body value, so both change together.
            ViewBindingAdapters.setViewInvisible(this.bodyText, hideBody);
        }
        if ((dirtyFlags & 0xc03L) != 0) {
            // The name is null when the post has no user.
            TextViewBindingAdapter.setText(this.nameText, postUserName);
        }
    }
}
