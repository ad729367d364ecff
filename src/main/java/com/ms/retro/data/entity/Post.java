/*
 * Models one post for data binding and for passing between Android components. Setters for body,
 * counts, like flag and user notify bound views, while id and times change silently. The parcel
 * constructor and writeToParcel must read and write in the same order, with the author sent as a
 * presence byte and then uid, name and avatar.
 */
package com.ms.retro.data.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子. Photos and comments are filled in after the post is shown, so they are observable lists.
 * A parcel carries the post's own fields and its author, not its photos or comments.
 */
public class Post extends BaseObservable implements Parcelable {
    private String id;
    private String body;
    private Long createTime;
    private Long updateTime;
    private int likeCount;
    private int commentCount;
    private boolean like;
    private User user;
    /**
     * Both lists are final and created with the post, so their getters never return null and
     * callers fill the same list in place. Bound views follow the items through list change
     * callbacks.
     */
    private final ObservableList<Photo> photos = new ObservableArrayList<>();
    private final ObservableList<Comment> comments = new ObservableArrayList<>();

    public Post() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A new field must go at the same position in
     * both methods, or every later value is read shifted.
     */
    protected Post(Parcel in) {
        id = in.readString();
        body = in.readString();
        // readValue returns null for a null written by writeValue, so missing times survive the
        // round trip.
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        updateTime = (Long) in.readValue(Long.class.getClassLoader());
        likeCount = in.readInt();
        commentCount = in.readInt();
        // The flag travels as one byte: 1 for true, 0 for false.
        like = in.readByte() != 0;
        // A zero byte means the post had no author: user stays null and no author strings are
        // read.
        if (in.readByte() != 0) {
            user = new User();
            user.setUid(in.readString());
            user.setName(in.readString());
            user.setAvatar(in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(body);
        dest.writeValue(createTime);
        dest.writeValue(updateTime);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeByte((byte) (like ? 1 : 0));
        // The presence byte comes first, so the reader knows whether three author strings follow.
        dest.writeByte((byte) (user != null ? 1 : 0));
        if (user != null) {
            dest.writeString(user.getUid());
            dest.writeString(user.getName());
            dest.writeString(user.getAvatar());
        }
    }

    @Override
    public int describeContents() {
        // Nothing written here needs special content flags such as file descriptors, so this
        // returns 0.
        return 0;
    }

    /**
     * Android uses this creator to rebuild posts and arrays of posts from a parcel, and Parcelable
     * requires it.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Bindable
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
        notifyPropertyChanged(4);
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    @Bindable
    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        notifyPropertyChanged(26);
    }

    @Bindable
    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        notifyPropertyChanged(11);
    }

    @Bindable
    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
        notifyPropertyChanged(25);
    }

    @Bindable
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        notifyPropertyChanged(34);
    }

    public ObservableList<Photo> getPhotos() {
        return photos;
    }

    /**
     * The list reference never changes, so bound views see new comments through list change
     * callbacks rather than through a property change.
     */
    @Bindable
    public ObservableList<Comment> getComments() {
        return comments;
    }
}
