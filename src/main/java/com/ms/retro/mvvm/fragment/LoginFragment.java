/*
 * A dialog that shows the login state, handles Facebook login and confirms sign-out. AuthViewModel
 * is created in onCreate and read by configDialog. The login button reports to a CallbackManager,
 * which only gets the login result because onActivityResult forwards it there. A successful login
 * hands the access token to AuthModel and dismisses the dialog; a cancel only logs, and an error
 * shows a toast. Sign-out asks for confirmation, then logs out and dismisses. Page tracking starts
 * in onResume and ends in onPause.
 */
package com.ms.retro.mvvm.fragment;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.ms.basepack.BaseDialogFragment;
import com.ms.basepack.check.Logger;
import com.ms.basepack.ui.widget.ToastUtils;
import com.ms.retro.R;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.databinding.LoginBinding;
import com.ms.retro.modles.impl.AuthModel;
import com.ms.retro.mvvm.viewmodel.AuthViewModel;

public class LoginFragment extends BaseDialogFragment<LoginBinding> {

    private static final String TAG = "aa";

    /**
     * Assigned in onCreate; configDialog reads it to set the binding's logged-in flag and view
     * model.
     */
    private AuthViewModel authViewModel;

    /**
     * Created in configDialog and used by onActivityResult to deliver login results to the
     * registered callback.
     */
    private CallbackManager callbackManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_login;
    }

    @Override
    protected void configDialog() {

        // The dialog can be dismissed with back or a tap outside.
        setCancelable(true);

        // The logged-in flag is set once here and is not refreshed while the dialog stays open.
        getBinding().setLoggedIn(authViewModel.isLoggedIn());
        getBinding().setViewModel(authViewModel);

        callbackManager = CallbackManager.Factory.create();
        // Asks for the "email" and "public_profile" read permissions at login.
        getBinding().facebookButton.setReadPermissions("email", "public_profile");
        // Callback registration
        getBinding().facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.logDebug(TAG, "onSuccess");
                AuthModel.getInstance().login(loginResult.getAccessToken());

                dismiss();
            }

            @Override
            public void onCancel() {
                Logger.logDebug(TAG, "onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Logger.logDebug(TAG, "onError " + exception.toString());
                ToastUtils.show(R.string.login_sign_in_failed);
            }
        });

        // Routes the login activity result to this fragment's onActivityResult, where
        // callbackManager receives it.
        getBinding().facebookButton.setFragment(this);

        getBinding().facebookButton.setOnClickListener(v -> Analytics.logEvent("login_facebook_click"));

        // Opens a sign-out confirmation. Only the positive button logs out and dismisses this
        // dialog; the negative button just closes the alert.
        getBinding().signInButton.setOnClickListener(v -> {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getContext());

            builder.setMessage(R.string.login_sign_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.login_sign_out, (dialog, id) -> {
                        authViewModel.logout();

                        dismiss();

                        Analytics.logEvent("login_sign_out");
                    })
                    .setNegativeButton(R.string.cancel, null);

            builder.create().show();
        });

        // Logs the application id the SDK is configured with.
        Logger.logDebug(TAG, "ApplicationId=" + FacebookSdk.getApplicationId());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackPageStart("page_login");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authViewModel = ViewModelProviders.of(this).get(AuthViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded before super, so the login callback handles it first.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.trackPageEnd("page_login");
    }
}
