/*
 * Shows one photo path full screen with a shared-element transition from the tapped thumbnail.
 * startWithView puts the path in the intent and tags the thumbnail with TRANSITION_NAME. onCreate
 * tags its own image with that same name, loads the path through ViewBindingAdapters and finishes
 * with the reverse transition on a tap.
 */
package com.ms.retro.mvvm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ms.retro.R;
import com.ms.retro.binding.ViewBindingAdapters;

/**
 * Shows one photo of a post full screen, growing out of the thumbnail that was tapped. A tap
 * closes it.
 */
public class ImageShowActivity extends AppCompatActivity {

    private static final String EXTRA_PHOTO_PATH = "photo_path";
    private static final String TRANSITION_NAME = "image_show";

    public static void startWithView(Activity activity, View thumbnail, String photoPath) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        intent.putExtra(EXTRA_PHOTO_PATH, photoPath);
        // The thumbnail and the full-screen image must carry the same transition name, or the
        // scene transition has no pair of views to animate between.
        ViewCompat.setTransitionName(thumbnail, TRANSITION_NAME);
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, thumbnail, TRANSITION_NAME);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        ImageView photo = findViewById(R.id.iv_photo_show);
        ViewCompat.setTransitionName(photo, TRANSITION_NAME);
        ViewBindingAdapters.loadFireStorageImage(photo, getIntent().getStringExtra(EXTRA_PHOTO_PATH), null);
        // supportFinishAfterTransition plays the transition back to the thumbnail before the
        // activity closes.
        photo.setOnClickListener(v -> supportFinishAfterTransition());
    }
}
