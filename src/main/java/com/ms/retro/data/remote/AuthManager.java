/*
 * Reads the signed-in Firebase user and copies its id, display name and photo URL into a UserInfo.
 */
package com.ms.retro.data.remote;

import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ms.retro.data.remote.model.UserInfo;

/**
 * Xác thực firebase
 */
public class AuthManager {

    /**
     * User id
     */
    String getCurrentUid() {
        // This is null when no user is signed in.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return auth.getUid();
    }

    /**
     * Lấy thông tin user
     */
    UserInfo getCurrentUser() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser firebaseUser = auth.getCurrentUser();
        // Returns null when no one is signed in. The avatar is null when the user has no photo
        // URL.
        if (firebaseUser == null) {
            return null;
        }
        UserInfo u = new UserInfo();
        Uri uri = firebaseUser.getPhotoUrl();
        u.setAvatar(uri == null ? null : uri.toString());
        u.setUid(getCurrentUid());
        u.setName(firebaseUser.getDisplayName());
        return u;
    }
}
