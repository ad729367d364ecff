/*
 * Gateway from app code to the image table. Reads return LiveData from ImageDao, and saveImage
 * writes a captured bitmap to the internal photo directory before recording it. Every call fetches
 * the DAO through AppDataBase.getInstance, so a closed database is reopened rather than used.
 */
package com.ms.retro.data.repository.db;

import android.arch.lifecycle.LiveData;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.ms.basepack.AppContext;
import com.ms.basepack.check.Logger;
import com.ms.basepack.thread.SerialExecutor;
import com.ms.retro.data.entity.Image;
import com.ms.retro.mvvm.util.PhotoUtils;

import java.io.File;
import java.util.List;

public class ImageRepository {
    private static String TAG = "a";

    private ImageRepository() {
    }

    public LiveData<List<Image>> getImagesByType(String type) {
        return AppDataBase.getInstance().imageDao().getImagesByType(type);
    }

    public LiveData<List<Image>> getAllImages() {
        return AppDataBase.getInstance().imageDao().getAllImages();
    }

    /**
     * Writes the JPEG on the calling thread, then queues the database insert; a JPEG that could
     * not be written gets no row. The bitmap is recycled afterwards, so callers must not use it
     * again.
     */
    public void saveImage(Bitmap bitmap, Image image) {
        // Taken before compression, so the add time, and the fade start derived from it, reflect
        // when saving began.
        long captureStartTime = System.currentTimeMillis();

        final String name = PhotoUtils.generateFileName();
        File photoFile = new File(PhotoUtils.getInternalPhotoDir(AppContext.getAppContext()), name);

        boolean saved = ImageUtils.save(bitmap, photoFile, Bitmap.CompressFormat.JPEG);
        bitmap.recycle();
        if (!saved) {
            return;
        }

        image.setAddTime(captureStartTime);
        image.setName(name);
        image.setFrameId(PhotoUtils.randomFrameIndex());
        image.setPath(photoFile.getPath());
        Logger.logDebug(TAG, image.toString());

        SerialExecutor.primary.execute(() -> insertImage(image));
    }

    /**
     * This and the update and delete methods run the DAO call on the calling thread. Room rejects
     * this on the main thread, because the builder does not allow main-thread queries.
     */
    public void insertImage(Image image) {
        AppDataBase.getInstance().imageDao().insertImage(image);
    }

    public void updateImage(Image image) {
        AppDataBase.getInstance().imageDao().updateImage(image);
    }

    public void deleteImage(int imageId) {
        AppDataBase.getInstance().imageDao().deleteImage(imageId);
    }

}
