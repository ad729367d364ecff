package com.ms.retro.data.repository.db;

import android.arch.lifecycle.LiveData;

import com.ms.retro.data.entity.Image;

import java.util.List;

/**
 * Image表对应的DAO
 */
public interface ImageDao {
    /**
     * 获取全部的images
     *
     * @return images
     */
    LiveData<List<Image>> getAllImages();

    /**
     * 根据type获取images
     *
     * @param photoType type
     * @return images
     */
    LiveData<List<Image>> getImagesByType(String photoType);

    /**
     * Takes a bare id rather than an Image, so callers need only the stored photo_id.
     */
    void deleteImage(int photoId);

    /**
     * 插入图片
     *
     * @param image image
     */
    void insertImage(Image image);

    void updateImage(Image image);
}
