package com.ms.retro.mvvm.contract;

import com.ms.retro.mvvm.common.PhotoManager;

/**
 * Lets a view take a photo path and expose its PhotoManager.
 */
public interface PhotoHolder {

    void setPhotoPath(String path);

    PhotoManager getPhotoManager();
}
