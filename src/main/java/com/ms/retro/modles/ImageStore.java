/*
 * Declares an index-addressed store of Image objects: LiveData views of all images and of
 * completed ones, a selected index, and an Observable of Image for changes, so Image must
 * implement Fadeable.
 */
package com.ms.retro.modles;

import android.arch.lifecycle.LiveData;

import com.ms.retro.data.entity.Image;

import java.util.List;

public interface ImageStore {

    LiveData<List<Image>> getImages();

    Image getImage(int index);

    void addImage(Image image);

    void addImages(List<Image> images);

    void removeImage(int index);

    void updateImage(Image image);

    boolean isEmpty();

    LiveData<List<Image>> getCompletedImages();

    void selectImage(int index);

    int getSelectedIndex();

    Observable<Image> getChangeNotifier();
}
