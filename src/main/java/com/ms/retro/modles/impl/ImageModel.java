/*
 * Holds the session's in-memory list of images, tells observers when it changes, and shares that
 * same list with a ShakeFadeController that fades the items over time and on shakes. Adding images
 * fills the list and starts the fade timer. Removing one drops it from memory, logs an analytics
 * event, and deletes its database row and file on an io thread. Queries for all images, or for
 * images of one camera type, go to ImageRepository, while the selection is an index kept in a
 * LiveData. onDestroy empties the list, stops the fading and closes the database.
 */
package com.ms.retro.modles.impl;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ms.basepack.BaseModel;
import com.ms.basepack.InstanceCache;
import com.ms.basepack.binding.EmptyLiveData;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.repository.db.AppDataBase;
import com.ms.retro.data.repository.db.ImageRepository;
import com.ms.retro.modles.ImageStore;
import com.ms.retro.modles.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class ImageModel extends BaseModel implements ImageStore {
  private final ShakeFadeController<Image> fadeController = new ShakeFadeController<>();
  private final MutableLiveData<String> cameraType = new MutableLiveData<>();
  private final MutableLiveData<List<Image>> imagesLiveData = new MutableLiveData<>();
  private final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();

  private final List<Image> imageList = new ArrayList<>();

  private final LiveData<List<Image>> searchResults =
      Transformations.switchMap(cameraType, input -> {
        if (StringUtils.isTrimEmpty(input)) {
          // A blank or whitespace-only type gives an empty LiveData and no repository query.
          return EmptyLiveData.empty();
        }
        return InstanceCache.getInstance(ImageRepository.class).getImagesByType(input);
      });

  private ImageModel() {
    // The controller holds this same list instance, so every add or remove here changes what the
    // fade timer and the shake handler iterate over.
    this.fadeController.setItems(imageList);
  }

  public static ImageStore getInstance() {
    return InstanceCache.getInstance(ImageModel.class);
  }

  @Override
  public LiveData<List<Image>> getImages() {
    return InstanceCache.getInstance(ImageRepository.class).getAllImages();
  }

  @Override
  public void addImages(List<Image> images) {
    // Only an empty list accepts a batch. When images already exist, a null or empty batch clears
    // the list and any other batch is ignored. Example: list [a] with batch [b, c] stays [a]; list
    // [a] with an empty batch becomes [].
    if (!imageList.isEmpty()) {
      if (images == null || images.isEmpty()) {
        imageList.clear();
        notifyImagesChanged();
      }
      return;
    }
    if (images == null || images.isEmpty()) {
      return;
    }
    imageList.addAll(images);
    notifyImagesChanged();
    fadeController.start();
  }

  @Override
  public void addImage(Image image) {
    if (!imageList.contains(image)) {
      // New images go to the front at index 0, and an image already present (by equals) is
      // skipped.
      imageList.add(0, image);
      notifyImagesChanged();
      fadeController.start();
    }
  }

  @Override @Nullable
  public Image getImage(int index) {
    if (imageList == null) {
      return null;
    }
    if (imageList.size() == 0) {
      return null;
    }
    // An index past the end is clamped to the last image: with three images, index 5 returns the
    // one at index 2.
    if (index > imageList.size() - 1) {
      index = imageList.size() - 1;
    }
    return imageList.get(index);
  }

  @Override
  public void removeImage(int index) {
    Image image = removeImageAt(index);
    if (image == null) {
      return;
    }
    // The camera type is read from cameraType, which holds null until a value has been set.
    Analytics.logEvent("album_delete_photo",
            "camera_capture_facing_status", image.isFacingBack() ? "camera_back" : "camera_front",
            "camera_capture_flash_status", image.isFlash() ? "flash_on" : "flash_off",
            "camera_capture_double_exposure_status", image.isDoubleExposure() ?
                    "double_exposure_on" : "double_exposure_off",
            "camera_capture_camera_type", cameraType.getValue(),
            "camera_capture_filter_name",
            image.getFilterName());
    deleteImageFile(image);
  }

  @Override
  public void updateImage(Image image) {
    InstanceCache.getInstance(ImageRepository.class).updateImage(image);
  }

  @Override
  public boolean isEmpty() {
    return imageList.isEmpty();
  }

  @Override
  public LiveData<List<Image>> getCompletedImages() {
    return imagesLiveData;
  }

  @Override
  public int getSelectedIndex() {
    // selectedIndex stays null until selectImage is first called, and that reads as index 0.
    Integer value = selectedIndex.getValue();
    if (value == null) {
      return 0;
    }
    return value;
  }

  @Override
  public void selectImage(int index) {
    // setValue is the LiveData call that must run on the main thread.
    selectedIndex.setValue(index);
  }

  @Override
  public Observable<Image> getChangeNotifier() {
    return fadeController;
  }

  // Removes the database entry and the file in the background
  private void deleteImageFile(Image image) {
    // Anything thrown in this block is swallowed by onErrorComplete, so a failed delete is not
    // reported anywhere.
    Completable.create(emitter -> {
      InstanceCache.getInstance(ImageRepository.class).deleteImage(image.getId());
      FileUtils.delete(image.getPath());
    }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
  }

  private void notifyImagesChanged() {
    // Posts the internal list itself, not a copy, so observers get the same instance that later
    // adds and removes change.
    imagesLiveData.postValue(imageList);
  }

  @Nullable private Image removeImageAt(int index) {
    Image image = null;
    // An index past the end removes nothing and returns null: with three images, index 3 fails the
    // check 2 >= 3.
    if (imageList.size() - 1 >= index) {
      image = imageList.remove(index);
      notifyImagesChanged();
    }
    return image;
  }

  @Override
  public void onDestroy() {
    imageList.clear();
    fadeController.stop();
    fadeController.clearListeners();
    AppDataBase.getInstance().close();
  }
}
