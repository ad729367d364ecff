/*
 * Backs a compose screen. Image reads come from the cached ImageModel, and observableCount is
 * exposed for binding. uploadImages turns the images into PhotoData on the computation scheduler
 * and switches to the main thread. It then passes the post text and photo list to
 * PostWriter.uploadPhotos. Failures are shown through the PhotoHolder passed in.
 */
package com.ms.retro.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ms.basepack.BaseViewModel;
import com.ms.basepack.InstanceCache;
import com.ms.basepack.binding.StringUtils;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.remote.PostWriter;
import com.ms.retro.data.remote.model.PhotoData;
import com.ms.retro.modles.ImageStore;
import com.ms.retro.modles.Observable;
import com.ms.retro.modles.impl.ImageModel;
import com.ms.retro.mvvm.contract.PhotoHolder;

import java.util.ArrayList;
import java.util.List;

public class SocialComposeViewModel extends BaseViewModel {

  /**
   * A bindable counter handed out by getObservableCount; no method in this class changes its
   * value.
   */
  private ObservableInt observableCount = new ObservableInt();

  public SocialComposeViewModel(@NonNull Application application) {
    super(application);
  }

  @Nullable
  public Image getImage(int position) {
    return getImageModel().getImage(position);
  }

  public LiveData<List<Image>> getImages() {
    return getImageModel().getCompletedImages();
  }

  public Observable<Image> getImageSource() {
    return getImageModel().getChangeNotifier();
  }

  private ImageStore getImageModel() {
    return InstanceCache.getInstance(ImageModel.class);
  }

  public ObservableInt getObservableCount() {
    return observableCount;
  }

  public void uploadImages(PhotoHolder holder, final String content, final List<Image> images) {
    // Builds one PhotoData per image, in the order of images. Any Throwable, including one thrown
    // while building the list, goes to the handler, which writes "Internal error" through
    // holder.showError. The upload callback ignores postId, so nothing is reported back on
    // success.
    io.reactivex.Observable.create((ObservableOnSubscribe<List<PhotoData>>) emitter -> {
      List<PhotoData> photos = new ArrayList<>();
      for (Image image : images) {
        // Each image is first saved to cache through the holder's photo manager. The cached file
        // path and PostWriter's uid then form the PhotoData.
        PhotoData photo = new PhotoData(PostWriter.getInstance().getUid(), holder.getPhotoManager().saveToCache(image).getPath());
        if (StringUtils.isEmpty(photo.getAuthorUid()) || StringUtils.isEmpty(photo.getPhotoPath())) {
          emitter.onError(null);
        }
        photos.add(photo);
      }
      // The whole list is emitted as one item, so uploadPhotos is called once per uploadImages
      // call.
      emitter.onNext(photos);
      emitter.onComplete();
    }).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.computation())
        .subscribe(photos ->
                PostWriter.getInstance().uploadPhotos(content, photos, postId -> {
                }),
            e -> holder.showError("Internal error")
        );
  }
}
