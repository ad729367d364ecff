/*
 * Gives a preview screen access to the cached ImageModel. Each method looks the model up through
 * InstanceCache and delegates to it. This view model keeps no state of its own, so the selected
 * index and image list live in the model.
 */
package com.ms.retro.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.basepack.BaseViewModel;
import com.ms.basepack.InstanceCache;
import com.ms.retro.data.entity.Image;
import com.ms.retro.modles.ImageStore;
import com.ms.retro.modles.Observable;
import com.ms.retro.modles.impl.ImageModel;

import java.util.List;

public class PreviewViewModel extends BaseViewModel {

  public PreviewViewModel(@NonNull Application application) {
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

  public int getSelectedIndex() {
    return getImageModel().getSelectedIndex();
  }

  public void selectImage(int position) {
    getImageModel().selectImage(position);
  }

  /**
   * The model is fetched on every call rather than kept in a field.
   */
  private ImageStore getImageModel() {
    return InstanceCache.getInstance(ImageModel.class);
  }
}
