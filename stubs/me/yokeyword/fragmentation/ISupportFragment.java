// Stand-in for me.yokeyword.fragmentation.ISupportFragment of the Fragmentation library (not served);
// written for this project from its callers, not the real library.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * A fragment of the stack. Implementations are android.support.v4.app.Fragment subclasses that
 * forward their lifecycle to a {@link SupportFragmentDelegate}.
 */
public interface ISupportFragment {
    int RESULT_CANCELED = 0;

    SupportFragmentDelegate getSupportDelegate();

    /**
     * Called once the enter animation has ended, or right after creation when there is none.
     */
    void onEnterAnimationEnd(@Nullable Bundle savedInstanceState);

    /**
     * Called before the first {@link #onSupportVisible()} of each view.
     */
    void onLazyInitView(@Nullable Bundle savedInstanceState);

    /**
     * The fragment has become visible to the user: resumed, not hidden, the current page, and its
     * parent fragment (if any) visible.
     */
    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    FragmentAnimator onCreateFragmentAnimator();

    /**
     * Result of a fragment started with startForResult, delivered when that fragment is popped.
     */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void onNewBundle(Bundle args);

    /**
     * @return true if the back press was consumed; otherwise it goes to the parent fragment and
     * then to the activity
     */
    boolean onBackPressedSupport();
}
