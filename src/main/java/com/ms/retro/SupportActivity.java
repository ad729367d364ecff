/*
 * Base activity that sends the fragment stack library's activity hooks to one
 * SupportActivityDelegate. This gives data-binding BaseActivity subclasses managed fragment
 * navigation, back handling and fragment animators. Creation and destruction call the delegate
 * before super, while onPostCreate calls super first. Resume and pause also report to Analytics
 * with this activity. Two helpers load a root fragment and look up a fragment by class through the
 * delegate and the support fragment manager.
 */
package com.ms.retro;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.ms.basepack.BaseActivity;
import com.ms.basepack.BaseViewModel;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import com.ms.retro.analytics.Analytics;

public abstract class SupportActivity<DB extends ViewDataBinding, VM extends BaseViewModel>
    extends BaseActivity<DB, VM>
    implements ISupportActivity {

    /**
     * Created by the field initializer, so it exists before onCreate runs. Every override below
     * routes through this one instance.
     */
    final SupportActivityDelegate delegate = new SupportActivityDelegate(this);

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return delegate;
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return delegate.getFragmentAnimator();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }

    @Override
    public void onBackPressedSupport() {
        delegate.onBackPressedSupport();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The delegate is set up before super.onCreate and torn down in onDestroy before
        // super.onDestroy, so the two ends mirror each other.
        delegate.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the delegate consumes the touch, the short-circuit skips normal dispatch. Otherwise
        // the event goes through the activity as usual.
        return delegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override protected void onPause() {
        super.onPause();
        Analytics.pause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        Analytics.resume(this);
    }

    /////////////////////////////////////////////////////////////////////////
    //                          Fragment's Helper                          //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Loads the root fragment into the given container.
     *
     * @param containerId container id
     * @param toFragment   target fragment
     */
    public void loadRootFragment(int containerId, @NonNull ISupportFragment toFragment) {
        delegate.loadRootFragment(containerId, toFragment);
    }

    /**
     * Finds a fragment of the given class in the support fragment manager.
     *
     * @param fragmentClass target class
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Searches the activity-level support fragment manager. SupportFragment.findFragment
        // searches the manager that holds that fragment instead.
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }
}
