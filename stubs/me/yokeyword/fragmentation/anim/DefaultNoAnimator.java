// Stand-in for me.yokeyword.fragmentation.anim.DefaultNoAnimator of the Fragmentation library (not served);
// written for this project from its callers, not the real library.
package me.yokeyword.fragmentation.anim;

/**
 * Fragments switch without any animation.
 */
public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        super(0, 0, 0, 0);
    }
}
