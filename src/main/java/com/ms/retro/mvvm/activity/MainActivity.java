package com.ms.retro.mvvm.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

import com.ms.basepack.BaseViewModel;
import com.ms.basepack.InstanceCache;
import com.ms.retro.R;
import com.ms.retro.SupportActivity;
import com.ms.retro.data.holder.SystemUiFlags;
import com.ms.retro.data.holder.EmptyModel;
import com.ms.retro.data.holder.EmptyState;
import com.ms.retro.databinding.FrameBinding;
import com.ms.retro.modles.impl.AuthModel;
import com.ms.retro.mvvm.common.PermissionConstants;
import com.ms.retro.mvvm.fragment.MainFragment;
import com.ms.retro.mvvm.fragment.RatingDialog;
import com.ms.retro.mvvm.util.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: hosts MainFragment (camera and album pages, drawer), asks for the camera and
 * storage permissions and lets the camera start once they are granted.
 */
public class MainActivity extends SupportActivity<FrameBinding, BaseViewModel> {

    private static final int REQUEST_CAMERA_PERMISSIONS = 1;

    private float lastTouchX;
    private float lastTouchY;

    @Override
    protected void handleIntent(Intent intent, @Nullable Bundle savedInstanceState) {
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.main_container, MainFragment.newInstance());
        }
        // Counted once per launch, not again when the activity is recreated.
        if (savedInstanceState == null) {
            AppSettings.incrementLaunchTime();
        }
    }

    @Override
    protected void initView(FrameBinding binding) {
        // The sign-in state (drawer header, login checks) follows Firebase while this activity lives.
        getLifecycle().addObserver(InstanceCache.getInstance(AuthModel.class));
        // Registered until onDestroy: EmptyState and SystemUiFlags are posted while other screens are on top.
        EventBus.getDefault().register(this);
        onSystemUiFlagsEvent(SystemUiFlags.createFirst());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Where the last touch of this window was, in window coordinates.
     */
    public float getLastTouchX() {
        return lastTouchX;
    }

    public float getLastTouchY() {
        return lastTouchY;
    }

    /**
     * Lets the camera start (EmptyModel) if the camera and storage permissions are granted;
     * otherwise asks for them, and the camera starts once they are granted.
     */
    public void requestCameraPermissions() {
        if (hasPermissions(PermissionConstants.CAMERA_PERMISSIONS)) {
            EventBus.getDefault().post(new EmptyModel());
        } else {
            ActivityCompat.requestPermissions(this, PermissionConstants.CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSIONS && grantResults.length > 0
                && hasPermissions(PermissionConstants.CAMERA_PERMISSIONS)) {
            EventBus.getDefault().post(new EmptyModel());
        }
    }

    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for a rating (posted by the preview on the second launch while no rating was asked).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRatingEvent(EmptyState event) {
        new RatingDialog().show(getSupportFragmentManager(), RatingDialog.class.getName());
        AppSettings.setRatingShown(true);
    }

    /**
     * Applies the system UI flags a screen asks for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemUiFlagsEvent(SystemUiFlags event) {
        getWindow().getDecorView().setSystemUiVisibility(event.getValue());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }
}
