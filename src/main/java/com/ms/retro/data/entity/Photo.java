/*
 * Holds one photo of a post as an observable object: its id, its path and its thumbnail path. Only
 * a path change notifies bound views, and thumbPath can only be read.
 */
package com.ms.retro.data.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * 帖子的照片, path 是云端存储路径
 */
public class Photo extends BaseObservable {
    private String id;
    private String path;
    private String thumbPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Bindable
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        notifyPropertyChanged(28);
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
