/*
 * Holds an author's uid, display name and avatar for data binding. The name and avatar setters
 * notify bound views, while a uid change is silent.
 */
package com.ms.retro.data.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * 帖子或评论的作者
 */
public class User extends BaseObservable {
    /**
     * Post's parcel code copies exactly these three fields, so a field added here would be dropped
     * when a post is parceled.
     */
    private String uid;
    private String name;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(27);
    }

    @Bindable
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        notifyPropertyChanged(3);
    }
}
