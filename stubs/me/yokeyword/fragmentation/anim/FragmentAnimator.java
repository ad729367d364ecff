// Stand-in for me.yokeyword.fragmentation.anim.FragmentAnimator of the Fragmentation library (not served);
// written for this project from its callers, not the real library.
package me.yokeyword.fragmentation.anim;

import android.support.annotation.AnimRes;

/**
 * The four animation resources of a fragment: entering and leaving when a fragment is started, and
 * coming back and leaving when the stack is popped. 0 means no animation.
 */
public class FragmentAnimator {
    @AnimRes
    private final int enter;
    @AnimRes
    private final int exit;
    @AnimRes
    private final int popEnter;
    @AnimRes
    private final int popExit;

    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
