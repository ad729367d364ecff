/*
 * Holds the camera screen's state as LiveData: flash, facing, double exposure, camera type,
 * selected lens and a capturing flag. It also holds three fixed lenses and a two-sound SoundPool.
 * A shot goes from onPictureTaken through processCapture, which builds an Image from the current
 * settings and reports it. The shot is then saved on SerialExecutor.secondary, or, in
 * double-exposure mode, held as pendingBitmap until a second shot is merged with it. captureCount
 * and pendingBitmap are changed on the calling thread and reset before work is handed to the
 * executor. Turning double exposure off or changing lens saves a held first frame on its own.
 */
package com.ms.retro.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;

import com.ms.basepack.AppContext;
import com.ms.basepack.BaseViewModel;
import com.ms.basepack.InstanceCache;
import com.ms.basepack.thread.SerialExecutor;
import com.ms.retro.R;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.data.entity.Image;
import com.ms.retro.data.entity.Len;
import com.ms.retro.data.repository.db.ImageRepository;
import com.ms.retro.modles.impl.ImageModel;
import com.ms.retro.mvvm.common.FilterUtils;
import com.ms.retro.mvvm.fragment.FishEyeCameraFragment;
import com.ms.retro.mvvm.fragment.LomoCameraFragment;
import com.ms.retro.mvvm.fragment.RandomLensFragment;
import com.ms.retro.mvvm.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Keeps the camera state: flash, facing, double exposure, lens and filter.
 */
public class CameraViewModel extends BaseViewModel {
    private static final String TAG = "CameraViewModel";
    /**
     * Key 1 holds the capture sound and key 2 the save sound; the values are SoundPool ids from
     * initSounds.
     */
    private final SparseArrayCompat<Integer> soundIds = new SparseArrayCompat<>();
    private final MutableLiveData<Boolean> flashEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> doubleExposure = new MutableLiveData<>();
    private final MutableLiveData<Boolean> facingBack = new MutableLiveData<>();
    /**
     * Carries no data: each setValue(null) in triggerCaptureEvent acts as a fresh event for
     * observers.
     */
    private final MutableLiveData<Void> captureEvent = new MutableLiveData<>();
    private final MutableLiveData<String> cameraType = new MutableLiveData<>();
    private final MutableLiveData<Boolean> capturing = new MutableLiveData<>();
    private final MutableLiveData<Len> selectedLen = new MutableLiveData<>();
    private final List<Len> lenList = new ArrayList<>();
    private SoundPool soundPool;

    /**
     * Counts the shots of the current double-exposure pair. It reaches 1 when the first frame is
     * held and 2 when the merge starts, and it returns to 0 when a shot is handed to the executor.
     */
    private int captureCount = 0;

    /**
     * The first double-exposure frame while it waits for its partner; null otherwise.
     */
    @Nullable
    private Bitmap pendingBitmap;

    //region General
    public CameraViewModel(@NonNull Application application) {
        super(application);
        initLens(application);
        initSounds();
    }

    @Override
    protected void onCleared() {
        soundIds.clear();
        // soundPool is created in the constructor, so it is set by the time the model is cleared.
        soundPool.release();
    }

    private void initLens(Context context) {
        if (lenList.size() != 0) {
            lenList.clear();
        }

        // List positions are the positions selectLen accepts: 0 is the random lens, 1 fish eye and
        // 2 fixed.
        lenList.add(0, new Len(R.drawable.icon_takephotos_default, R.drawable.icon_takephotos_default_clock,
                context.getString(R.string.camera_len_default), RandomLensFragment.class));
        lenList.add(1, new Len(R.drawable.icon_fisheye_normal, R.drawable.icon_fisheye_normal_clock,
                context.getString(R.string.camera_len_fish_eye), FishEyeCameraFragment.class));
        lenList.add(2, new Len(R.drawable.icon_takephotos_default, R.drawable.icon_takephotos_default_clock,
                context.getString(R.string.camera_len_fixed), LomoCameraFragment.class));
    }

    private void initSounds() {
        // At most two sounds play at once, which covers the capture and save sounds.
        soundPool = new SoundPool(2, AudioManager.STREAM_NOTIFICATION, 0);
        soundIds.put(1, soundPool.load(AppContext.getAppContext(), R.raw.capture_p1, 5));
        soundIds.put(2, soundPool.load(AppContext.getAppContext(), R.raw.capture_p2, 4));
    }

    private void playCaptureSound() {
        Integer soundId = soundIds.get(1);
        if (soundId == null) {
            return;
        }
        // Plays once (loop 0) at full volume on both channels and normal rate, with priority 5
        // against the save sound's 4.
        soundPool.play(soundId, 1, 1, 5, 0, 1);
    }

    private void playSaveSound() {
        Integer soundId = soundIds.get(2);
        if (soundId == null) {
            return;
        }
        soundPool.play(soundId, 1, 1, 4, 0, 1);
    }

    public void onPictureTaken(Bitmap bitmap) {
        playCaptureSound();
        processCapture(bitmap);
    }
    //endregion

    //region Capture
    private void processCapture(Bitmap bitmap) {
        // Incremented before the branch. In double-exposure mode the first shot makes it 1 and is
        // held; the second makes it 2 and is merged.
        captureCount++;

        // create meta info
        final Image image = buildImage();

        // report meta info
        reportCapture(image);

        // The Image built here comes from the current shot, so a merged pair is saved with the
        // second shot's settings.
        if (isDoubleExposure()) {
            // the first time is cached
            if (captureCount < 2) {
                pendingBitmap = bitmap;
            } else { // the second one will work with cache
                mergeDoubleExposure(bitmap, image);
            }
        } else { // normal process
            saveImageAsync(bitmap, image);
        }
    }

    /**
     * Runs on the secondary executor, so LiveData is updated with postValue. A null bitmap returns
     * early.
     */
    private void saveImage(Bitmap bitmap, Image image) {
        if (bitmap == null) {
            return;
        }
        // The capturing flag brackets both the filter and the repository save.
        capturing.postValue(true);
        final Bitmap bm = FilterUtils.applyFilter(image, bitmap);

        // The filtered bitmap is saved along with the image metadata built at capture time.
        InstanceCache.getInstance(ImageRepository.class).saveImage(bm, image);
        playSaveSound();
        capturing.postValue(false);

    }

    private void saveImageAsync(Bitmap bitmap, Image image) {
        // Reset on the main thread as the shot is handed over, so the next double exposure starts
        // from a clean pair even while this shot is still saving.
        captureCount = 0;
        pendingBitmap = null;
        SerialExecutor.secondary.execute(() -> {
            saveImage(bitmap, image);
        });
    }

    private void mergeDoubleExposure(Bitmap bitmap, Image image) {
        // The held frame is taken now, and the pair is reset as in saveImageAsync.
        final Bitmap firstBitmap = pendingBitmap;
        captureCount = 0;
        pendingBitmap = null;
        SerialExecutor.secondary.execute(() -> {
            // Checked inside the task, so a null frame skips the save without an error.
            if (bitmap == null || firstBitmap == null) {
                return;
            }
            // Combines the held first frame with the new one before the usual filter-and-save
            // path.
            Bitmap bm = FilterUtils.applyMask(getContext(), firstBitmap, bitmap);
            saveImage(bm, image);
        });
        // After a merge the mode switches itself off, so the next shot is single.
        doubleExposure.postValue(false);
    }

    private void flushPendingBitmap() {
        if (pendingBitmap != null) {
            // Must come before processCapture, and setValue applies at once. Otherwise the held
            // frame would raise captureCount to 2 and be merged with itself. Because the frame
            // goes through processCapture again, it is reported once more and rebuilt from the
            // current settings.
            doubleExposure.setValue(false);
            processCapture(pendingBitmap);
        }
    }
    //endregion

    //region Flash
    public LiveData<Boolean> getFlashLiveData() {
        return flashEnabled;
    }

    public boolean isFlashOn() {
        // No value yet counts as flash off.
        return flashEnabled.getValue() == null ? false : flashEnabled.getValue();
    }

    public void toggleFlash() {
        Analytics.logEvent("camera_toggle_flash");
        flashEnabled.setValue(!isFlashOn());
    }
    //endregion

    //region Double Exposure
    public LiveData<Boolean> getDoubleExposureLiveData() {
        return doubleExposure;
    }

    public boolean isDoubleExposure() {
        return doubleExposure.getValue() == null ? false : doubleExposure.getValue();
    }

    public void toggleDoubleExposure() {
        Analytics.logEvent("camera_toggle_double_exposure");
        doubleExposure.setValue(!isDoubleExposure());
        // once it is turned off, we try to flush the pending bitmap
        if (!isDoubleExposure()) {
            flushPendingBitmap();
        }
    }
    //endregion

    //region Facing
    public LiveData<Boolean> getFacingLiveData() {
        return facingBack;
    }

    public boolean isFacingBack() {
        // No value yet counts as back facing, the same default buildImage uses.
        return facingBack.getValue() == null ? true : facingBack.getValue();
    }

    public void toggleFacing() {
        Analytics.logEvent("camera_toggle_facing");
        facingBack.setValue(!isFacingBack());
    }
    //endregion

    //region Capture Event
    public void triggerCaptureEvent() {
        // setValue must be called on the main thread.
        captureEvent.setValue(null);
    }

    public LiveData<Void> getCaptureEvent() {
        return captureEvent;
    }
    //endregion

    //region Camera Type
    public void setCameraType(String cameraType) {
        // postValue applies later on the main thread, so a capture in between still reads the
        // previous type.
        this.cameraType.postValue(cameraType);
    }
    //endregion

    //region Lens
    public List<Len> getLenList() {
        // Returns the internal list itself, not a copy.
        return lenList;
    }

    public MutableLiveData<Len> getSelectedLen() {
        return selectedLen;
    }

    public void selectLen(int position) {
        // Positions outside the list are ignored; with three lenses only 0 to 2 are accepted.
        if (position > lenList.size() - 1 || position < 0) {
            return;
        }

        Len newLen = lenList.get(position);

        // Choosing the lens that is already selected does nothing, so the modes are not reset.
        if (newLen.isSelected()) {
            return;
        }

        Len previous = getSelectedLen().getValue();
        if (previous != null) {
            previous.setSelected(false);
        }

        // Every lens change returns to back camera, single exposure and flash off. A held first
        // double-exposure frame is saved on its own, with the lens it was taken with.
        resetModes();

        selectedLen.postValue(newLen);
        Analytics.logEvent("camera_change_lens_" + newLen.getName());
    }

    private void resetModes() {
        if (!isFacingBack()) {  // back facing on
            // The resets use postValue, so the values change later on the main thread, except
            // double exposure, which flushPendingBitmap sets at once.
            facingBack.postValue(true);
        }
        if (isDoubleExposure()) { // double exposure off
            doubleExposure.postValue(false);
            flushPendingBitmap();
        }
        if (isFlashOn()) {  // flash off
            flashEnabled.postValue(false);
        }
    }

    public GPUImageFilter getFilter() {
        // Reads the saved name on every call, so a filter chosen in the album applies the next
        // time this is called.
        String name = AppSettings.getFixedLenFilter();
        return FilterUtils.createFilter(getContext(), name);
    }
    //endregion

    //region Report
    private void reportCapture(Image image) {
        // The camera type is reported as stored and may be null, while buildImage substitutes
        // random_filter.
        Analytics.logEvent("camera_capture",
                "camera_capture_facing_status",
                image.isFacingBack() ? "camera_back" : "camera_front",
                "camera_capture_flash_status",
                image.isFlash() ? "flash_on" : "flash_off",
                "camera_capture_double_exposure_status",
                image.isDoubleExposure() ? "double_exposure_on" : "double_exposure_off",
                "camera_capture_camera_type",
                cameraType.getValue());
    }

    private Image buildImage() {
        Image image = new Image();

        String type = cameraType.getValue();
        if (type == null) {
            type = "random_filter";
        }

        boolean doubleExposure = this.doubleExposure.getValue() == null ? false : this.doubleExposure.getValue();
        boolean facingBack = this.facingBack.getValue() == null ? true : this.facingBack.getValue();
        boolean isFlashOn = this.flashEnabled.getValue() == null ? false : this.flashEnabled.getValue();

        // Only fish-eye images are marked completed when they are created.
        image.setCompleted(type.equals("fish_eye"));
        image.setType(type);
        image.setFlash(isFlashOn);
        image.setFacingBack(facingBack);
        image.setDoubleExposure(doubleExposure);

        String filterName;

        // Example: the type fixed uses the saved filter, random_filter draws a new random name per
        // shot, and any unknown type gets filter_Origin.
        switch (image.getType()) {
            case "fixed":
                filterName = AppSettings.getFixedLenFilter();
                break;
            case "random_filter":
                filterName = FilterUtils.randomFilterName();
                break;
            case "fish_eye":
                filterName = "filter_Fisheye";
                break;
            default:
                filterName = "filter_Origin";
                break;
        }

        image.setFilterName(filterName);
        return image;
    }
    //endregion


    public LiveData<List<Image>> getImages() {
        return ImageModel.getInstance().getCompletedImages();
    }
}
