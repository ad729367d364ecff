// Stand-in for me.yokeyword.fragmentation.SupportActivityDelegate of the Fragmentation library (not
// served); written for this project from its callers, not the real library.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * The activity side of the fragment stack: loads the root fragment, routes back presses to the
 * fragments and keeps the default fragment animator.
 */
public class SupportActivityDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;
    /**
     * Touches are held back while a fragment animation runs.
     */
    boolean fragmentClickable = true;

    public SupportActivityDelegate(ISupportActivity support) {
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        // The stack is restored by the FragmentManager itself; nothing is left to do here.
    }

    public void onDestroy() {
        fragmentClickable = true;
    }

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    /**
     * The default animator of the activity's fragments. This stand-in brings no animation
     * resources, so fragments switch without animation unless they create their own animator.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /**
     * @return true while a fragment animation runs: the touch is swallowed
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !fragmentClickable;
    }

    /**
     * Offers the back press to the fragment the user sees, then to its parents; if none consumes
     * it, the activity's onBackPressedSupport runs.
     */
    public void onBackPressed() {
        ISupportFragment active = SupportHelper.getActiveFragment(getSupportFragmentManager());
        if (dispatchBackPressedEvent(active)) {
            return;
        }
        support.onBackPressedSupport();
    }

    private boolean dispatchBackPressedEvent(ISupportFragment fragment) {
        if (fragment == null) {
            return false;
        }
        if (fragment.onBackPressedSupport()) {
            return true;
        }
        Fragment parent = ((Fragment) fragment).getParentFragment();
        return parent instanceof ISupportFragment && dispatchBackPressedEvent((ISupportFragment) parent);
    }

    /**
     * Pops the top fragment while more than the root is on the stack; otherwise closes the activity.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            TransactionDelegate.pop(getSupportFragmentManager());
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    /**
     * Loads the root fragment of the activity's stack into the container.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(getSupportFragmentManager(), containerId, toFragment, true, false);
    }

    private FragmentManager getSupportFragmentManager() {
        return activity.getSupportFragmentManager();
    }
}
