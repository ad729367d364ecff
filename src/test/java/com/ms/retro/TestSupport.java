package com.ms.retro;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ms.basepack.thread.SerialExecutor;
import com.ms.retro.data.entity.Post;
import com.ms.retro.modles.impl.PostStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

/** Helpers shared by the tests: a Facebook sign-in as the SDK hands it, an empty feed, and finding views. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The access token the Facebook SDK hands over after a login of that user; valid for an hour. */
    public static AccessToken facebookToken(String facebookUserId) {
        Date inAnHour = new Date(System.currentTimeMillis() + 3600_000L);
        return new AccessToken("EAAB-token-of-" + facebookUserId, FacebookSdk.getApplicationId(), facebookUserId,
                Arrays.asList("email", "public_profile"), Collections.<String>emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, inAnHour, new Date(), inAnHour);
    }

    /** Signs that user in to the app's account with a Facebook token; returns the account's uid. */
    public static String signIn(String facebookUserId) {
        AccessToken token = facebookToken(facebookUserId);
        AccessToken.setCurrentAccessToken(token);
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(token.getToken()));
        return FirebaseAuth.getInstance().getUid();
    }

    /** Empties the Firestore stand-in and the feed's posts, which are kept app-wide, so a test meets none of the one before. */
    public static void emptyFeed() throws Exception {
        Field instance = FirebaseFirestore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PostStore.getInstance().replacePosts(new ArrayList<Post>());
    }

    /** Keeps the camera's save queue busy, as a long filter run does, until the latch is counted down. */
    public static CountDownLatch holdSaveQueue() {
        CountDownLatch release = new CountDownLatch(1);
        SerialExecutor.secondary.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return release;
    }

    /** The first view of that type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
