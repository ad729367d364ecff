/*
 * Collects Image objects during the view model's lifetime and writes them to ImageRepository when
 * the view model is cleared. queueImage adds to the shared pendingImages list, and
 * flushPendingImages drains it through saveImage. saveImage can also be called directly for a
 * single write.
 */
package com.ms.retro.mvvm.viewmodel;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ms.basepack.BaseViewModel;
import com.ms.basepack.InstanceCache;
import com.ms.basepack.check.Logger;
import com.ms.basepack.thread.SerialExecutor;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.repository.db.ImageRepository;

import java.util.ArrayList;
import java.util.List;

public class PreviewImgViewModel extends BaseViewModel {

  private static String TAG = "PreviewImgViewModel";

  /**
   * Filled only by queueImage and emptied after each flush, so an image is written at most once
   * per flush.
   */
  private final List<Image> pendingImages = new ArrayList<>();

  public PreviewImgViewModel(@NonNull Application application) {
    super(application);
  }

  public void saveImage(Image image) {
    // The update is handed to SerialExecutor.primary as a task instead of running inline on the
    // caller's thread.
    SerialExecutor.primary.execute(() -> {
      InstanceCache.getInstance(ImageRepository.class).updateImage(image);
    });
  }

  @Override
  protected void onCleared() {
    flushPendingImages();
  }

  public void queueImage(Image captureImage) {
    // contains compares with Image.equals, so queueing an equal image twice keeps a single entry.
    if (!pendingImages.contains(captureImage)) {
      pendingImages.add(captureImage);
      Logger.logDebug(TAG, captureImage.toString());
    }
  }

  private void flushPendingImages() {
    if (pendingImages.size() == 0) {
      return;
    }
    Logger.logDebug(TAG, "processUpdate");
    for (Image capture : pendingImages) {
      saveImage(capture);
      Logger.logDebug(TAG, capture.toString());
    }
    // Clearing after the loop lets a later flush skip images that were already handed to the
    // executor.
    pendingImages.clear();
  }
}
