/*
 * Helpers for the photo screens. They give three folders (internal files, external storage, cache)
 * for the same Pictures/LOMO subpath, derive file names, and pick frame overlay drawables. They
 * also save a photo through PhotoManager off the main thread. The number of frame drawables is
 * counted once by reflection when the class loads. randomFrameIndex draws frame ids from that
 * count, and getFrameDrawable turns a frame id back into a drawable through the same naming
 * scheme.
 */
package com.ms.retro.mvvm.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.basepack.check.Logger;
import com.ms.basepack.ui.widget.ToastUtils;
import com.ms.retro.R;
import com.ms.retro.data.entity.Image;
import com.ms.retro.mvvm.common.PhotoManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PhotoUtils {
    public static final String TAG = "d";
    private static int frameCount;

    static {
        Field[] fields = R.drawable.class.getDeclaredFields();
        int count = 0;
        for (Field field : fields) {
            if (field.getName().matches("pic_gallery_detail_front_([0-9]+)")) {
                count++;
            }
        }
        frameCount = count;
    }

    private PhotoUtils() {
    }

    /**
     * Each of the photo folders is made with its missing parents on first use.
     */
    public static File getInternalPhotoDir(@NonNull Context context) {
        File photoDir = new File(context.getFilesDir(), "Pictures/LOMO/");

        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        return photoDir;
    }

    public static File getExternalPhotoDir() {
        // Uses the shared external storage root, unlike the context-based internal and cache
        // folders.
        File photoDir = new File(Environment.getExternalStorageDirectory(), "Pictures/LOMO/");

        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        return photoDir;
    }

    public static File getCachePhotoDir(@NonNull Context context) {
        File photoDir = new File(context.getCacheDir(), "Pictures/LOMO/");

        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        return photoDir;
    }

    public static String extractFileName(Image photoDocument) {
        String path = photoDocument.getPath();
        String fileName;

        // The first group is greedy, so it ends at the last slash. For a/b/c.jpg the second group
        // is c.jpg.
        Pattern p = Pattern.compile("(.*/)(.*)");
        Matcher m = p.matcher(path);

        if (m.find()) {
            fileName = m.group(2);
        } else {
            // A path without any slash gets a time-based name, the same as generateFileName.
            fileName = "IMG_" + System.currentTimeMillis();
        }

        return fileName;
    }

    public static String generateFileName() {
        return "IMG_" + System.currentTimeMillis();
    }

    public static int getFrameCount() {
        return frameCount;
    }

    public static int randomFrameIndex() {
        // Returns 0 directly with probability 0.75. Otherwise it returns a uniform index from 0 to
        // frameCount minus 1, which can also be 0. With 5 frames, values 0 to 4 are possible.
        if (Math.random() <= 0.75d) {     // most photos get the default frame
            return 0;
        } else {
            return (int) (Math.random() * getFrameCount());
        }
    }

    public static Drawable getFrameDrawable(@NonNull Context currentActivityContext, @Nullable Image photoDocument) {
        int frameDrawableId;
        Drawable drawable;

        // A null image gets the first front frame.
        if (photoDocument == null) {
            drawable = currentActivityContext.getResources()
                    .getDrawable(R.drawable.pic_gallery_detail_front_0);
        } else {
            String type = photoDocument.getType();
            // Fish-eye photos use their own overlay regardless of frame id.
            if ("fish_eye".equals(type)) {
                drawable = currentActivityContext.getResources()
                        .getDrawable(R.drawable.pic_gallery_detail_fish_eye);
            } else {
                try {
                    // Builds the field name from the frame id, so frame id 3 resolves
                    // pic_gallery_detail_front_3. An id with no such drawable falls back to
                    // front_0.
                    Field field = R.drawable.class.getField("pic_gallery_detail_front_" + photoDocument.getFrameId());
                    frameDrawableId = field.getInt(R.drawable.class);
                    drawable = currentActivityContext.getResources()
                            .getDrawable(frameDrawableId);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                    drawable = currentActivityContext.getResources()
                            .getDrawable(R.drawable.pic_gallery_detail_front_0);
                }
            }
        }

        return drawable;
    }

    /**
     * Saving runs on Schedulers.computation(), and the toast is shown on the main thread.
     */
    public static void saveToGallery(PhotoManager photoManager, Image photoDocument) {
        Completable.create(emitter -> {
            // A false result from PhotoManager takes the error path, which logs and shows the
            // failure toast.
            if (photoManager.saveToGallery(photoDocument)) {
                emitter.onComplete();
            } else {
                emitter.onError(null);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onComplete() {
                        Logger.logDebug(TAG, "Save PhotoDocument To Gallery Success");
                        ToastUtils.show(R.string.preview_save_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(TAG, "Save PhotoDocument To Gallery Failed");
                        ToastUtils.show(R.string.preview_save_failed);
                    }
                });
    }
}
