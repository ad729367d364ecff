/*
 * Shared helpers for the compose and comment tests. signIn sets a Facebook profile and hands off
 * to TestSupport.signIn for the uid, and signOut clears Firebase, the Facebook token and the
 * profile. fillAlbum writes small JPEG files into the app's files directory and stores them as
 * finished album images. waitUntil pumps the main looper between polls while background work
 * completes, and findAll and findText search a view tree depth-first.
 */
package com.ms.retro;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.firebase.auth.FirebaseAuth;
import com.ms.basepack.AppContext;
import com.ms.retro.data.entity.Image;
import com.ms.retro.modles.impl.ImageModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the compose and comment tests: a signed-in user, album photos, waiting and finding views. */
final class ComposeTestSupport {

    private ComposeTestSupport() {
    }

    /** Signs in with Facebook as a user would; returns the Firebase uid. */
    static String signIn() {
        // The profile is set before signing in, so it matches the Facebook id used.
        Profile.setCurrentProfile(new Profile("50607080", "Grace", null, "Hopper", "Grace Hopper", null));
        return TestSupport.signIn("50607080");
    }

    static void signOut() {
        FirebaseAuth.getInstance().signOut();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Puts count finished photos (small JPEG files) into the album, replacing what it held. */
    static List<Image> fillAlbum(int count) throws Exception {
        List<Image> images = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Image image = new Image();
            // Ids run from 1 to count, and each photo's shade equals its id.
            image.setId(i);
            image.setPath(jpeg("IMG_" + i + ".jpg", i).getPath());
            image.setType("random_filter");
            // Added one hour ago, so the photos don't read as just taken.
            image.setAddTime(System.currentTimeMillis() - 3600_000L);
            image.setCompleted(true);
            images.add(image);
        }
        // The empty list goes in first, then the new photos.
        ImageModel.getInstance().addImages(Collections.<Image>emptyList());
        ImageModel.getInstance().addImages(images);
        return images;
    }

    /** A small JPEG photo in the app's files. */
    static File jpeg(String name, int shade) throws Exception {
        File file = new File(AppContext.getAppContext().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The red channel is 40 × shade, so shades 1 to 6 give 40 to 240 and stay within 0–255.
        bitmap.eraseColor(Color.rgb(40 * shade, 90, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper while background work (Rx, uploads) goes on, until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Deadline of 15 seconds. Each round idles the looper, checks the condition, fails once
        // the deadline has passed, then sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting: " + what);
            Thread.sleep(20);
        }
    }

    static <T extends View> List<T> findAll(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order, depth-first: the root comes first, then each child's subtree in child order.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    static TextView findText(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            // Needs an exact match of the whole text and returns the first view in findAll's
            // order, or null.
            if (text.equals(view.getText().toString())) return view;
        }
        return null;
    }
}
