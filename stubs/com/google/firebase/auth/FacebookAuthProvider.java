// Stand-in for Firebase Auth's FacebookAuthProvider, not the real library. Where Firebase's server would check the
// Facebook access token with Facebook, this one checks it against the token the Facebook SDK holds on the device and
// takes the user's name and picture from the SDK's current Profile.
package com.google.firebase.auth;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.nio.charset.Charset;
import java.util.UUID;

public class FacebookAuthProvider {

    private static final int PICTURE_SIZE = 200;

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(@NonNull String accessToken) {
        return new FacebookCredential(accessToken);
    }

    private static final class FacebookCredential extends AuthCredential {

        private final String accessToken;

        FacebookCredential(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        FirebaseUser signIn() {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null || token.isExpired() || !token.getToken().equals(accessToken)) {
                throw new IllegalArgumentException("The Facebook access token is not valid");
            }
            String facebookId = token.getUserId();
            String uid = UUID.nameUUIDFromBytes(("facebook.com:" + facebookId).getBytes(Charset.forName("UTF-8")))
                    .toString().replace("-", "");
            Profile profile = Profile.getCurrentProfile();
            if (profile == null || !facebookId.equals(profile.getId())) {
                return new FirebaseUser(uid, null, null, null);
            }
            Uri picture = profile.getProfilePictureUri(PICTURE_SIZE, PICTURE_SIZE);
            return new FirebaseUser(uid, profile.getName(), picture, null);
        }
    }
}
