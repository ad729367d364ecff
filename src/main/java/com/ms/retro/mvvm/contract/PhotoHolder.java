package com.ms.retro.mvvm.contract;

import com.ms.retro.mvvm.common.PhotoManager;

/**
 * Lets a view show an upload error and expose its PhotoManager.
 */
public interface PhotoHolder {

    void showError(String message);

    PhotoManager getPhotoManager();
}
