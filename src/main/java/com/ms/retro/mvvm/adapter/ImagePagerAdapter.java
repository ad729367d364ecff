/*
 * Supplies one preview fragment per position to a view pager; the fragment gets only its index,
 * and the image list serves only to size the pager.
 */
package com.ms.retro.mvvm.adapter;

import android.support.annotation.MainThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ms.retro.data.entity.Image;
import com.ms.retro.mvvm.fragment.PreviewItemFragment;

import java.util.List;

public class ImagePagerAdapter extends FragmentPagerAdapter {
    private static String TAG = "f";

    private List<Image> images;

    public ImagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewItemFragment.newInstance(position);
    }

    @MainThread
    public void setImages(List<Image> newImages) {
        if (images == null) {
            if (newImages == null) {
                return;
            }
            images = newImages;
        } else {
            if (newImages == null) {
                images = null;
            }

        }
    }

    public boolean isEmpty() {
        return images == null || images.isEmpty();
    }
}
