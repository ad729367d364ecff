// Stand-in for Firebase Auth's FirebaseUser, not the real library: the profile of the signed-in account.
package com.google.firebase.auth;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Fixed values, unlike the library's abstract FirebaseUser, whose profile updateProfile can
 * change.
 */
public class FirebaseUser {

    private final String uid;
    private final String displayName;
    private final Uri photoUrl;
    private final String email;

    FirebaseUser(String uid, String displayName, Uri photoUrl, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.email = email;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Nullable
    public String getEmail() {
        return email;
    }
}
