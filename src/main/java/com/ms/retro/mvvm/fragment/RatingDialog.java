/*
 * Offers three choices: a button that opens the app's store listing, a button that opens
 * FeedbackActivity, and a close icon that dismisses the dialog. Each choice, a cancel, and the
 * time the dialog is on screen are logged to Analytics. When the dialog is destroyed it posts
 * SystemUiFlags.createFirst() on the EventBus, however it was closed.
 */
package com.ms.retro.mvvm.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.ms.basepack.AppContext;
import com.ms.basepack.BaseDialogFragment;
import com.ms.retro.R;
import com.ms.retro.analytics.Analytics;
import com.ms.retro.data.holder.SystemUiFlags;
import com.ms.retro.databinding.RatingDialogBinding;
import com.ms.retro.mvvm.activity.FeedbackActivity;

import org.greenrobot.eventbus.EventBus;

public class RatingDialog extends BaseDialogFragment<RatingDialogBinding> implements View.OnClickListener {

    @Override
    protected void configDialog() {
        // Back cancels the dialog, which reaches onCancel and logs rating_cancel.
        setCancelable(true);

        getBinding().jumpGooglePlayButton.setOnClickListener(this);
        getBinding().ratingSurveyButton.setOnClickListener(this);
        getBinding().closeIcon.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.trackPageStart("page_rating_dialog");
    }

    @Override
    public void onPause() {
        super.onPause();

        Analytics.trackPageEnd("page_rating_dialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Posted on every destroy, whether the dialog was dismissed, cancelled or closed through
        // the survey.
        EventBus.getDefault().post(SystemUiFlags.createFirst());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only cancellation logs this event. The close icon calls dismiss, which does not go
        // through onCancel.
        Analytics.logEvent("rating_cancel");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void openMarket() {
        final Context context = AppContext.getAppContext();
        String packageName = context.getPackageName();
        // Tries the market: scheme first. If no app handles it (ActivityUtils then returns false),
        // the Play Store web page is opened instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));

        if (!ActivityUtils.startActivity(intent)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" +
                    "details?id=" + packageName));
            ActivityUtils.startActivity(intent);
        }

        // Logged whichever target opened. On this path the dialog stays open.
        Analytics.logEvent("rating_jump_google_play");
    }

    private void openSurvey() {
        ActivityUtils.startActivity(FeedbackActivity.class);
        Analytics.logEvent("rating_open_survey");

        // The survey path closes the dialog; the market path does not.
        dismiss();
    }

    @Override public void onClick(View view) {

        // Views with ids other than these three are ignored.
        switch (view.getId()) {
            case R.id.bt_jump_google_play:
                openMarket();
                break;
            case R.id.bt_rating_survey:
                openSurvey();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_rating;
    }
}
