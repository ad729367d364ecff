/*
 * Declares session sign-in: check login state, observe the current FirebaseUser, log in with a
 * Facebook AccessToken, and log out.
 */
package com.ms.retro.modles;

import android.arch.lifecycle.LiveData;

import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseUser;

public interface AuthSession {

    boolean isLoggedIn();

    LiveData<FirebaseUser> getCurrentUser();

    void login(AccessToken accessToken);

    void logout();
}
