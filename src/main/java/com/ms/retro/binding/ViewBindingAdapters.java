/*
 * Static binding adapters for common views. They cover visibility toggles, a faded show or hide,
 * images loaded by Firebase Storage path through Glide with an optional thumbnail, formatted date
 * text, and a checked image state. Each adapter acts only on the view it is given and keeps no
 * state apart from two constant drawable-state arrays.
 */
package com.ms.retro.binding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.ms.basepack.binding.StringUtils;
import com.ms.retro.R;
import com.ms.retro.view.GlideApp;
import com.ms.retro.view.GlideRequest;

import java.text.SimpleDateFormat;

public class ViewBindingAdapters {

    @BindingAdapter("view_gone")
    public static void setViewGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    @BindingAdapter("view_invisible")
    public static void setViewInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    @BindingAdapter("viewToGoneWithAnimate")
    public static void setViewToGoneWithAnimate(View view, boolean isGone) {
        // isGone is inverted because fadeView takes a show flag. true fades the view out to GONE,
        // and false fades it in to VISIBLE.
        fadeView(view, !isGone);
    }

    private static void fadeView(final View view, boolean show) {
        if (show) {
            // A shown view starts fully transparent and rises only to alpha 0.35 over 300 ms. It
            // becomes VISIBLE when the animation starts, so the fade-in can be seen.
            view.setAlpha(0f);
            view.animate()
                .alpha(0.35f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                })
                .start();
        } else {
            // Hiding starts from the same 0.35 alpha and fades to 0 over 300 ms. GONE is set only
            // when the animation ends, so the fade-out stays on screen until it finishes.
            view.setAlpha(0.35f);
            view.animate()
                .alpha(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                })
                .start();
        }
    }

    @BindingAdapter(value = {"fireStorageUrl","fireStorageThumbUrl"}, requireAll = false)
    public static void loadFireStorageImage(ImageView view, String firebaseStorageUrl, String firebaseThumbUrl){
        // Nothing loads when the main path is empty. A null thumbnail path only skips building the
        // thumbnail request, and the full load then gets a null thumbnail.
        if(StringUtils.isEmpty(firebaseStorageUrl)){
            return;
        }
        GlideRequest<Drawable> thumbRequest = null;
        if(null != firebaseThumbUrl) {
            StorageReference thumbReference = FirebaseStorage.getInstance().getReference()
                    .child(firebaseThumbUrl);
            thumbRequest = GlideApp.with(view)
                    .load(thumbReference)
                    .priority(Priority.NORMAL);
        }

        // Both paths are resolved as children of the root reference of the default storage bucket.
        StorageReference reference = FirebaseStorage.getInstance().getReference()
                .child(firebaseStorageUrl);
        Context context = view.getContext();
        // The main request is started from the view's context, while the thumbnail request is
        // started from the view itself. It runs at low priority and shows the bg_color placeholder
        // until an image arrives.
        GlideApp.with(context)
                .load(reference)
                .thumbnail(thumbRequest)
                .priority(Priority.LOW)
                .placeholder(new ColorDrawable(context.getResources().getColor(R.color.bg_color)))
                .into(view);
    }

    @BindingAdapter(value = {"formatDate"})
    public static void setFormattedDate(TextView textView, Long longTime) {
        if (longTime == null) {
            return;
        }
        // Formats epoch milliseconds as month-day, then a space, then hour:minute on the 24-hour
        // clock, in the default time zone and locale. No year is shown. A new formatter is built
        // on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd' 'HH:mm");
        String stringDate = dateFormat.format(longTime);
        textView.setText(stringDate);
    }

    private static final int[] EMPTY_STATE_SET = {};
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};


    @BindingAdapter(value = {"setCheck"})
    public static void setCheckState(ImageView imageView, boolean isCheck) {
        // CHECKED_STATE_SET holds only state_checked. With merge set to true, setImageState
        // combines the chosen set with the view's own drawable state, and the empty set leaves
        // only that own state.
        int[] state = isCheck ? CHECKED_STATE_SET : EMPTY_STATE_SET;
        imageView.setImageState(state, true);
    }
}
