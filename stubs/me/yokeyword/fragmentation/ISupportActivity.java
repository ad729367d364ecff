// Stand-in for me.yokeyword.fragmentation.ISupportActivity of the Fragmentation library (not served);
// written for this project from its callers, not the real library.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * An activity hosting a fragment stack through a {@link SupportActivityDelegate}.
 */
public interface ISupportActivity {
    SupportActivityDelegate getSupportDelegate();

    /**
     * The animator the fragments of this activity use unless they create their own.
     */
    FragmentAnimator getFragmentAnimator();

    FragmentAnimator onCreateFragmentAnimator();

    /**
     * Called when no fragment took the back press.
     */
    void onBackPressedSupport();
}
