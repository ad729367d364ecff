/*
 * Holds one comment for data binding: its text, its author, the id and type of what it answers,
 * and nullable creation and update times.
 */
package com.ms.retro.data.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.util.UUID;

/**
 * 评论. A new comment already has its id, which is used as its document id when it is stored.
 */
public class Comment extends BaseObservable {
    /**
     * Each new instance gets a fresh random UUID string, so the comment has an id before it is
     * stored; setId replaces it.
     */
    private String id = UUID.randomUUID().toString();
    private String body;
    private Long createTime;
    private Long updateTime;
    private User user;
    private String toId;
    private String toType;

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
        // Only body and user notify bound views. The id, target and time setters change their
        // field silently, so views bound to those won't refresh on their own.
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
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        notifyPropertyChanged(34);
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToType() {
        return toType;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }
}
