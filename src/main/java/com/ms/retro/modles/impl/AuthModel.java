/*
 * Keeps the signed-in Firebase user in a LiveData for observers, and signs in with a Facebook
 * access token or signs out of both services. onCreate attaches an auth-state listener that posts
 * each change, then posts the current user once, so authState follows Firebase only after onCreate
 * has run. login and logout change Firebase state. Observers learn of the new user through that
 * listener, or through a direct post of null for a null token or a logout.
 */
package com.ms.retro.modles.impl;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ms.basepack.BaseModel;
import com.ms.basepack.InstanceCache;
import com.ms.retro.data.entity.User;
import com.ms.retro.modles.AuthSession;

public class AuthModel extends BaseModel implements AuthSession {
  private final MutableLiveData<FirebaseUser> authState = new MutableLiveData<>();
  private final LiveData<User> currentUser =
      Transformations.map(authState, input -> {
        if (input == null) {
          return null;
        } else {
          User user = new User();
          user.setUid(input.getUid());
          user.setName(input.getDisplayName());
          Uri photo = input.getPhotoUrl();
          user.setAvatar(photo == null ? null : photo.toString());
          return user;
        }
      });

  private AuthModel() {
  }

  public static AuthSession getInstance() {
    return InstanceCache.getInstance(AuthModel.class);
  }

  @Override public void onCreate() {
    getAuth().addAuthStateListener(new FirebaseAuth.AuthStateListener() {
      @Override public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        // postValue hands the value to the main thread, so the listener may be called on any
        // thread.
        authState.postValue(firebaseAuth.getCurrentUser());
      }
    });
    refreshAuthState();
  }

  @Override public void login(AccessToken accessToken) {
    if (accessToken == null) {
      authState.postValue(null);
      return;
    }
    AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
    // The sign-in result is not awaited here; the new user reaches authState through the listener
    // added in onCreate.
    getAuth().signInWithCredential(credential);
  }

  @Override public LiveData<FirebaseUser> getCurrentUser() {
    return authState;
  }

  @Override public void logout() {
    getAuth().signOut();
    LoginManager.getInstance().logOut();
    // Posted directly so observers clear at once instead of waiting for the listener.
    authState.postValue(null);
  }

  @Override public boolean isLoggedIn() {
    // Reads Firebase directly, so it can differ from authState until a pending post is delivered.
    return getAuth().getCurrentUser() != null;
  }

  private FirebaseAuth getAuth() {
    return FirebaseAuth.getInstance();
  }

  private void refreshAuthState() {
    authState.postValue(getAuth().getCurrentUser());
  }
}
