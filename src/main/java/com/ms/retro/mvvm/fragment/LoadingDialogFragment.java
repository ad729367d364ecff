/*
 * Shows a progress dialog with a message that the user cannot dismiss at first. The message comes
 * from the arguments, and onCreateDialog builds a non-cancelable SweetAlertDialog with it. Each
 * onStart schedules a task that makes the fragment cancelable 10 s later, and onStop cancels any
 * task still pending.
 */
package com.ms.retro.mvvm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.ms.basepack.BaseDialogFragment;
import com.ms.retro.R;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialogFragment extends BaseDialogFragment {
    private static final String TAG = "com.ms.retro.mvvm.c.z";
    private CharSequence message;
    private Timer timer;
    private TimerTask newMakeCancelableTask() {
        return new TimerTask() {
            @Override
            public void run() {
                setCancelable(true);
            }
        };
    }

    public static LoadingDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        args.putCharSequence("loading_msg", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            // The default string applies when the key is missing or holds null, so
            // newInstance(null) shows the standard loading text.
            message =arguments.getCharSequence("loading_msg",getString(R.string.loading));
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns 0, which names no layout; the content is the dialog built in onCreateDialog.
        return 0;
    }


    @Override
    public void onStart() {
        super.onStart();
        // 10000 ms, i.e. 10 s. The task runs on the Timer's own thread, not the main thread.
        // A cancelled Timer and a once-scheduled task can't be scheduled again, so every start
        // (a second show, or a return from the background) makes new ones.
        timer=new Timer();
        timer.schedule(newMakeCancelableTask(),10000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping before 10 s drops the pending task, and the next onStart starts a full new
        // wait.
        timer.cancel();
    }

    @Override
    protected void configDialog() {
        super.configDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SweetAlertDialog loadingDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setTitleText(message.toString());
        loadingDialog.setCancelable(false);
        return loadingDialog;
    }

    public void show(FragmentManager manager){
        // Does nothing while the fragment is already added, so repeated calls do not stack
        // dialogs.
        if (isAdded()) return;
       show(manager, TAG);
    }
}
