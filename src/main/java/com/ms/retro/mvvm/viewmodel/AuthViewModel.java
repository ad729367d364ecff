/*
 * Reports and ends the login state by passing through to the AuthModel singleton.
 */
package com.ms.retro.mvvm.viewmodel;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ms.basepack.BaseViewModel;
import com.ms.retro.modles.impl.AuthModel;

public class AuthViewModel extends BaseViewModel {

    public AuthViewModel(@NonNull Application application) {
        super(application);
    }

    public boolean isLoggedIn() {
        return AuthModel.getInstance().isLoggedIn();
    }

    public void logout() {
        AuthModel.getInstance().logout();
    }
}
