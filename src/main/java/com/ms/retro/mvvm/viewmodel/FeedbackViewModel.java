package com.ms.retro.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.firebase.auth.FirebaseUser;
import com.ms.basepack.BaseViewModel;
import com.ms.retro.modles.impl.AuthModel;

/**
 * Exposes the signed-in user to the feedback screen from AuthModel.
 */
public class FeedbackViewModel extends BaseViewModel {
    private final MutableLiveData<Integer> resultState = new MutableLiveData<>();

    public FeedbackViewModel(@NonNull Application application) {
        super(application);
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        // Reads the LiveData's current value once, so it is null when no user value has been set.
        return AuthModel.getInstance().getCurrentUser().getValue();
    }
}
