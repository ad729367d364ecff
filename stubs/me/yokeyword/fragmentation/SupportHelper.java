// Stand-in for me.yokeyword.fragmentation.SupportHelper of the Fragmentation library (not served);
// written for this project from its callers, not the real library.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Lookups in a fragment stack.
 */
public class SupportHelper {

    private SupportHelper() {
    }

    /**
     * The most recently added fragment of exactly this class in the manager, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        if (fragmentManager == null) {
            return null;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.getClass() == fragmentClass) {
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * The fragment the user is looking at: the last resumed, shown, current-page fragment of the
     * manager, followed down through its child fragments. Null if there is none.
     */
    public static ISupportFragment getActiveFragment(FragmentManager fragmentManager) {
        return getActiveFragment(fragmentManager, null);
    }

    private static ISupportFragment getActiveFragment(FragmentManager fragmentManager, ISupportFragment parent) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isResumed() && !fragment.isHidden()
                    && fragment.getUserVisibleHint()) {
                return getActiveFragment(fragment.getChildFragmentManager(), (ISupportFragment) fragment);
            }
        }
        return parent;
    }
}
