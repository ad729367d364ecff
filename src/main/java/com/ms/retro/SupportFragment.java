/*
 * Base fragment that sends each fragment stack library hook and the Android lifecycle callbacks
 * below to one SupportFragmentDelegate. This gives data-binding BaseFragment subclasses visibility
 * callbacks, lazy view init, fragment results and stack navigation. Most lifecycle callbacks call
 * super first and then the delegate. onDestroyView and onDestroy call the delegate first, so
 * teardown unwinds in reverse. The public helpers replace, start, pop and find fragments through
 * the same delegate, so they all act on the stack it manages.
 */
package com.ms.retro;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;

import com.ms.basepack.BaseFragment;
import com.ms.basepack.BaseViewModel;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class SupportFragment<DB extends ViewDataBinding, VM extends BaseViewModel>
    extends BaseFragment<DB, VM>
    implements ISupportFragment {

    /**
     * Built at construction, so callbacks that arrive before onCreate, such as onAttach, already
     * have a delegate to forward to.
     */
    final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return delegate;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        delegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        delegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        delegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        delegate.onSupportInvisible();
    }

    @Override
    public final boolean isSupportVisible() {
        // Final, so subclasses cannot replace the visibility state that the delegate tracks and
        // reports through onSupportVisible and onSupportInvisible.
        return delegate.isSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Receives results from fragments started with startForResult, matched by requestCode.
        // Subclasses override this to read the returned Bundle.
        delegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        delegate.onNewBundle(args);
    }

    @Override
    public boolean onBackPressedSupport() {
        return delegate.onBackPressedSupport();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        delegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        delegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        delegate.onAttach(activity);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // super.onCreateAnimation is not called here, so the delegate alone decides the transition
        // animation for each enter or exit.
        return delegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onDestroyView() {
        // The delegate is torn down before super, which reverses the super-then-delegate order
        // used on the creation side.
        delegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    protected FragmentActivity getSupportActivity() {
        // Returns the activity held by the delegate rather than calling getActivity directly.
        return delegate.getActivity();
    }

    /////////////////////////////////////////////////////////////////////////
    //                          Fragment's public method                   //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Loads a root fragment into the given container.
     *
     * @param containerId container id
     * @param toFragment   target fragment
     */
    public void replaceFragment(int containerId, ISupportFragment toFragment, boolean addToBack, boolean force) {
        // Goes through the delegate's loadRootFragment and passes the addToBack and force flags
        // through unchanged.
        delegate.loadRootFragment(containerId, toFragment, addToBack, force);
    }

    /**
     * Starts a fragment with mode 0.
     *
     * @param toFragment target fragment
     */
    public void startFragment(ISupportFragment toFragment) {
        // Does not use a separate plain start call. It goes through startForResult with request
        // code 0.
        startForResult(toFragment, 0);
    }

    /**
     * @param toFragment target fragment
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        delegate.startForResult(toFragment, requestCode);
    }

    public void popFragment() {
        // The pop goes through the delegate, so it acts on the same stack that the start and
        // replace helpers push onto.
        delegate.pop();
    }

    /////////////////////////////////////////////////////////////////////////
    //                          Fragment's Helper                          //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Finds a fragment of the given class in the fragment manager.
     *
     * @param fragmentClass target class
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // getFragmentManager is the manager that holds this fragment, not its child manager. The
        // search therefore covers siblings on the same stack, not fragments nested inside this
        // one.
        return SupportHelper.findFragment(getFragmentManager(), fragmentClass);
    }
}
