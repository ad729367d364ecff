/*
 * Photo record that Room stores in the image table and that data binding observes, holding where
 * the file lives, its capture settings and a fade level. Setting the add time derives a starting
 * alpha as a fraction of 90000, and a completed image always reports an alpha of zero. Setting a
 * signature also renames the image with a freshly generated file name. Identity is the id alone,
 * so equality and hashing both ignore every other field.
 */
package com.ms.retro.data.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ms.retro.modles.Fadeable;
import com.ms.retro.mvvm.util.PhotoUtils;
import com.ms.retro.mvvm.util.TimeUtils;

/**
 * 图片模型
 */

public class Image extends BaseObservable implements Fadeable {
    /*id*/
    private int id;
    /*图片存储路径*/
    private String path;
    /*图片名称*/
    private String name;
    /*图片加入时间*/
    private long addTime;
    /*图片存储类型*/
    private String type;
    /*图片是否完成*/
    private boolean isCompleted = false;
    /*图片签名*/
    private String signString;
    /*图片源是否开启闪光灯*/
    private boolean isFlash = false;
    /*图片源是否for环境*/
    private boolean isFacingBack = true;
    /*图片镜头名称*/
    private String filterName;
    /*图片框框id*/
    private int frameId;
    /*图片是否双重曝光*/
    private boolean isDoubleExposure = false;

    /**
     * Current fade level. It starts at 1 and is replaced by beginningAlpha whenever setAddTime
     * runs.
     */
    private float alpha = 1.0f;
    private float beginningAlpha = 1.0f;

    /**
     * Side effect: once the image is completed, the stored alpha is overwritten with 0. It stays 0
     * even if completion is later cleared, until setAlpha or setAddTime sets it again.
     */
    @Bindable
    @Override
    public float getAlpha() {
        if (isCompleted()) alpha = 0f;
        return alpha;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        notifyPropertyChanged(2);
    }

    @Override
    public float getBeginningAlpha() {
        return beginningAlpha;
    }

    @Bindable
    @Override
    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        this.isCompleted = completed;
        notifyPropertyChanged(14);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
        // Start alpha is the remaining amount divided by 90000, done in float. For example, if
        // remainingMillis returns 45000, this gives 0.5.
        beginningAlpha = TimeUtils.remainingMillis(90000L, addTime) / 90000.0F;
        // Resets the live alpha so the fade restarts from the computed start rather than from any
        // earlier value.
        alpha = beginningAlpha;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Bindable
    public String getSignString() {
        // A null signature is reported as an empty string, so bound text never receives null.
        if (signString == null) return "";
        return signString;
    }

    public void setSignString(String signString) {
        this.signString = signString;
        // Setting a signature also replaces the name with a new generated file name, so any name
        // set earlier, such as the one saveImage assigns, is discarded.
        setName(PhotoUtils.generateFileName());
        notifyPropertyChanged(31);
    }

    public boolean isFlash() {
        return isFlash;
    }

    public void setFlash(boolean flash) {
        isFlash = flash;
    }

    public boolean isFacingBack() {
        return isFacingBack;
    }

    public void setFacingBack(boolean facingBack) {
        isFacingBack = facingBack;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public boolean isDoubleExposure() {
        return isDoubleExposure;
    }

    public void setDoubleExposure(boolean doubleExposure) {
        isDoubleExposure = doubleExposure;
    }

    /**
     * The id alone, as equals compares only ids, so an image stays found in a hash map after its
     * sign or name changes.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires an exact class match, so a subclass instance never equals an Image with the
        // same id.
        if (obj == null || getClass() != obj.getClass())
            return false;

        Image image = (Image) obj;
        return id == image.id;
    }

    @Override
    public String toString() {
        // Uses the inherited toString, so field values are not printed.
        return super.toString();
    }
}
