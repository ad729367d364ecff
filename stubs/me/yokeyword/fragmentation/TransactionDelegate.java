// Part of the stand-in for the Fragmentation library (not served): the fragment transactions
// behind loadRootFragment, start and pop; written for this project, not the real library.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment transactions of the stack. A started fragment is added on top of the fragment that
 * started it, in the same container, and that one is hidden; popping the back stack shows it again.
 */
final class TransactionDelegate {
    static final String KEY_REQUEST_CODE = "fragmentation_arg_request_code";
    static final String KEY_REQUEST_FROM = "fragmentation_arg_request_from";
    static final String KEY_RESULT_CODE = "fragmentation_arg_result_code";
    static final String KEY_RESULT_DATA = "fragmentation_arg_result_data";

    private TransactionDelegate() {
    }

    /**
     * Puts the fragment into the container in place of whatever is there.
     */
    static void loadRoot(FragmentManager fragmentManager, int containerId, ISupportFragment toFragment,
                         boolean addToBackStack, boolean allowAnimation) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, to, tag);
        if (allowAnimation) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Adds toFragment on top of fromFragment. The request code and fromFragment's tag go into
     * toFragment's arguments, so the result can find its way back after toFragment is popped.
     */
    static void start(ISupportFragment fromFragment, ISupportFragment toFragment, int requestCode) {
        Fragment from = (Fragment) fromFragment;
        Fragment to = (Fragment) toFragment;
        Bundle args = to.getArguments();
        if (args == null) {
            args = new Bundle();
            to.setArguments(args);
        }
        args.putInt(KEY_REQUEST_CODE, requestCode);
        args.putString(KEY_REQUEST_FROM, from.getTag());

        String tag = to.getClass().getName();
        from.getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(from.getId(), to, tag)
                .hide(from)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Pops the top entry of the manager's back stack.
     */
    static void pop(FragmentManager fragmentManager) {
        fragmentManager.popBackStack();
    }

    /**
     * Called while a started fragment is destroyed because it was popped: hands its result to the
     * fragment that started it, if that one is still there.
     */
    static void deliverResult(Fragment popped) {
        Bundle args = popped.getArguments();
        if (args == null || !args.containsKey(KEY_REQUEST_CODE) || popped.getFragmentManager() == null) {
            return;
        }
        Fragment from = popped.getFragmentManager().findFragmentByTag(args.getString(KEY_REQUEST_FROM));
        if (from instanceof ISupportFragment) {
            ((ISupportFragment) from).onFragmentResult(args.getInt(KEY_REQUEST_CODE),
                    args.getInt(KEY_RESULT_CODE, ISupportFragment.RESULT_CANCELED),
                    args.getBundle(KEY_RESULT_DATA));
        }
    }
}
