/*
 * Keeps an Image together with the View that shows it. Both references are fixed at construction
 * and read back through getters.
 */
package com.ms.retro.data.holder;

import android.view.View;

import com.ms.retro.data.entity.Image;

/**
 * Cặp ảnh view tương ứng
 */
public class ImageViewPair {

    private final Image image;
    private final View view;

    public ImageViewPair(Image image, View view) {
        this.image = image;
        this.view = view;
    }

    public Image getImage() {
        return image;
    }

    public View getView() {
        return view;
    }
}
