/*
 * Backs the main screen. It exposes the current user from AuthModel, and the full image list,
 * change notifier and add operations from ImageModel. It forwards navigation taps to a
 * MainNavigator.
 */
package com.ms.retro.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.google.firebase.auth.FirebaseUser;
import com.ms.basepack.BaseViewModel;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.data.entity.Image;
import com.ms.retro.modles.Observable;
import com.ms.retro.modles.impl.AuthModel;
import com.ms.retro.modles.impl.ImageModel;
import com.ms.retro.mvvm.contract.MainNavigator;

import java.util.List;

public class MainViewModel extends BaseViewModel {

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<FirebaseUser> getUserLiveData() {
        return AuthModel.getInstance().getCurrentUser();
    }

    public LiveData<List<Image>> getImageList() {
        // The full list, unlike the completed-only LiveData the album and camera models use.
        return ImageModel.getInstance().getImages();
    }

    public void addImage(Image image) {
        ImageModel.getInstance().addImage(image);
    }

    public boolean hasImages() {
        return !ImageModel.getInstance().isEmpty();
    }

    public void addImages(List<Image> images) {
        ImageModel.getInstance().addImages(images);
    }

    public Observable<Image> getImageStore() {
        return ImageModel.getInstance().getChangeNotifier();
    }

    public void onNavIconClick(MainNavigator navigator) {
        // The navigator acts first, and the analytics event is logged after it.
        navigator.openDrawer();
        Analytics.logEvent("camera_nav_icon_click");
    }

    public void onSocialClick(MainNavigator navigator) {
        navigator.openSocialPage();
        Analytics.logEvent("social_enter_icon_click");
    }
}
