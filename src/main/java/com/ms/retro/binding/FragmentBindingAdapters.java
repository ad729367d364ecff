/*
 * Instance binding adapters that load images into ImageViews with Glide, with each request started
 * from the fragment given at construction. Because the methods are not static, generated bindings
 * reach them through a DataBindingComponent. Every adapter except imageRes returns early on an
 * empty or null source and leaves the current image untouched.
 */
package com.ms.retro.binding;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.ms.basepack.binding.StringUtils;
import com.ms.retro.view.GlideApp;

public class FragmentBindingAdapters {

    final Fragment fragment;

    public FragmentBindingAdapters(Fragment fragment) {
        this.fragment = fragment;
    }

    @BindingAdapter(value = {"imageUrl"})
    public void setImageUrl(ImageView imageView, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Plain URL loads use normal priority. The rounded, drawable and resource loads use high
        // priority.
        GlideApp.with(fragment)
            .load(url)
            .priority(Priority.NORMAL)
            .into(imageView);
    }

    @BindingAdapter({"roundedImageSrc"})
    public void setRoundedImageUrl(ImageView imageView, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The string URL is parsed to a Uri and passed to the Uri overload, so both forms get the
        // same circle crop and priority. The two adapters share roundedImageSrc and differ only by
        // the bound value's type.
        setRoundedImageUri(imageView, Uri.parse(url));
    }

    @BindingAdapter({"roundedImageSrc"})
    public void setRoundedImageUri(ImageView imageView, Uri uri) {
        if (null == uri) {
            return;
        }
        GlideApp.with(fragment)
            .load(uri)
            .priority(Priority.HIGH)
            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
            .into(imageView);
    }


    @BindingAdapter(value = {"imageDrawable"})
    public void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (null == drawable) {
            return;
        }
        GlideApp.with(fragment)
            .load(drawable)
            .priority(Priority.HIGH)
            .into(imageView);
    }

    /**
     * set image from res
     */
    @BindingAdapter(value = {"imageRes"})
    public void setImageRes(ImageView imageView, @DrawableRes int res) {
        // This adapter has no early return, so any resource id, including 0, is handed to Glide.
        GlideApp.with(fragment)
            .load(res)
            .priority(Priority.HIGH)
            .into(imageView);
    }

}
