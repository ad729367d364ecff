package com.ms.retro.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp and GlideRequest in this
 * package from it.
 */
@GlideModule
public final class RetroGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Post photos are Firebase Storage references (ViewBindingAdapters.loadFireStorageImage).
        registry.append(com.google.firebase.storage.StorageReference.class, java.io.InputStream.class,
                new com.firebase.ui.storage.images.FirebaseImageLoader.Factory());
    }
}
