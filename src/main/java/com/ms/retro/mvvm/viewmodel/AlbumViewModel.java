/*
 * Gives the album screen access to the ImageModel singleton: completed images as LiveData, a
 * change notifier, lookup and removal by position, and the selected index. Filter choices are
 * saved through AppSettings, but only for names FilterUtils recognises.
 */
package com.ms.retro.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.basepack.BaseViewModel;
import com.ms.retro.data.entity.Image;
import com.ms.retro.modles.Observable;
import com.ms.retro.modles.impl.ImageModel;
import com.ms.retro.mvvm.common.FilterUtils;
import com.ms.retro.mvvm.util.AppSettings;

import java.util.List;

public class AlbumViewModel extends BaseViewModel {

    public AlbumViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Unknown names leave the stored filter unchanged, and the method returns false.
     */
    public boolean selectFilter(String filterName) {
        if (FilterUtils.isKnownFilter(filterName)) {
            AppSettings.setFixedLenFilter(filterName);
            return true;
        }
        return false;
    }

    public void deleteImage(int position) {
        ImageModel.getInstance().removeImage(position);
    }

    /**
     * May return null for a position ImageModel does not resolve.
     */
    @Nullable
    public Image getImage(int position) {
        return ImageModel.getInstance().getImage(position);
    }

    public Observable<Image> getImageStore() {
        return ImageModel.getInstance().getChangeNotifier();
    }

    public int getSelectedIndex() {
        return ImageModel.getInstance().getSelectedIndex();
    }

    /**
     * These are the completed images only, while MainViewModel exposes the full image list.
     */
    public LiveData<List<Image>> getImagesLiveData() {
        return ImageModel.getInstance().getCompletedImages();
    }
}
