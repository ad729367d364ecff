// Stand-in for me.yokeyword.fragmentation.SupportFragmentDelegate of the Fragmentation library (not
// served); written for this project from its callers, not the real library.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * The fragment side of the stack: tracks whether the user can see the fragment
 * (onSupportVisible / onSupportInvisible), picks its animations, and starts and pops fragments.
 * The methods named like ISupportFragment's hooks are their default behaviour.
 */
public class SupportFragmentDelegate {
    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;
    private Bundle savedInstanceState;
    private boolean supportVisible;
    private boolean lazyInitDone;
    private boolean enterAnimationRunning;
    private boolean enterAnimationEnded;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SupportFragmentDelegate(ISupportFragment support) {
        this.support = support;
        this.fragment = (Fragment) support;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // Without an enter animation (known once the transaction has run) the end is reported
        // right after it.
        handler.post(() -> {
            if (!enterAnimationRunning) {
                dispatchEnterAnimationEnd();
            }
        });
    }

    public void onResume() {
        updateVisibility();
    }

    public void onPause() {
        updateVisibility();
    }

    public void onHiddenChanged(boolean hidden) {
        updateVisibility();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        updateVisibility();
    }

    public void onSaveInstanceState(Bundle outState) {
        // The request code and the result travel in the arguments, which the FragmentManager saves.
    }

    public void onDestroyView() {
        // A new view gets its own onLazyInitView.
        lazyInitDone = false;
        enterAnimationEnded = false;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (fragment.isRemoving()) {
            TransactionDelegate.deliverResult(fragment);
        }
    }

    /**
     * The fragment's own animator: enter/exit when a fragment is started, popEnter/popExit when
     * the stack is popped.
     */
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        int animationRes;
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            animationRes = enter ? fragmentAnimator.getEnter() : fragmentAnimator.getExit();
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            animationRes = enter ? fragmentAnimator.getPopEnter() : fragmentAnimator.getPopExit();
        } else {
            return null;
        }
        if (animationRes == 0) {
            // An empty animation keeps the FragmentManager from using its own default one.
            Animation none = new AlphaAnimation(1f, 1f);
            none.setDuration(0);
            return none;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, animationRes);
        final SupportActivityDelegate activityDelegate = activity instanceof ISupportActivity
                ? ((ISupportActivity) activity).getSupportDelegate() : null;
        if (enter) {
            enterAnimationRunning = true;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (activityDelegate != null) {
                    activityDelegate.fragmentClickable = false;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (activityDelegate != null) {
                    activityDelegate.fragmentClickable = true;
                }
                if (enter) {
                    enterAnimationRunning = false;
                    dispatchEnterAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        if (activity instanceof ISupportActivity) {
            return ((ISupportActivity) activity).getFragmentAnimator();
        }
        return new DefaultNoAnimator();
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    /**
     * Default: the back press is not consumed.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    /**
     * Loads a fragment into a container of this fragment's own child stack, in place of what is
     * there.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack,
                                 boolean allowAnimation) {
        TransactionDelegate.loadRoot(fragment.getChildFragmentManager(), containerId, toFragment,
                addToBackStack, allowAnimation);
    }

    /**
     * Starts toFragment on top of this fragment; when it is popped, this fragment's
     * onFragmentResult gets requestCode and the result toFragment set.
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.start(support, toFragment, requestCode);
    }

    /**
     * The result handed to the starting fragment when this fragment is popped.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        Bundle args = fragment.getArguments();
        if (args == null || !args.containsKey(TransactionDelegate.KEY_REQUEST_CODE)) {
            return;
        }
        args.putInt(TransactionDelegate.KEY_RESULT_CODE, resultCode);
        args.putBundle(TransactionDelegate.KEY_RESULT_DATA, bundle);
    }

    /**
     * Pops the top of the stack this fragment belongs to.
     */
    public void pop() {
        TransactionDelegate.pop(fragment.getFragmentManager());
    }

    private void dispatchEnterAnimationEnd() {
        if (enterAnimationEnded || fragment.getView() == null) {
            return;
        }
        enterAnimationEnded = true;
        support.onEnterAnimationEnd(savedInstanceState);
    }

    /**
     * Visible means resumed, not hidden, the current page of a pager, and inside a visible parent.
     * A change is reported to the fragment and then handed down to its child fragments (children
     * go invisible before their parent is told).
     */
    void updateVisibility() {
        boolean visible = fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint()
                && isParentVisible();
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                support.onLazyInitView(savedInstanceState);
            }
            support.onSupportVisible();
            updateChildren();
        } else {
            updateChildren();
            support.onSupportInvisible();
        }
    }

    private boolean isParentVisible() {
        Fragment parent = fragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).isSupportVisible();
        }
        return parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint();
    }

    private void updateChildren() {
        if (!fragment.isAdded()) {
            return;
        }
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ISupportFragment) {
                ((ISupportFragment) child).getSupportDelegate().updateVisibility();
            }
        }
    }
}
