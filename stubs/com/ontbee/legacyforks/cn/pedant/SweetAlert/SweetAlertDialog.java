/*
 * A stand-in for SweetAlertDialog of the legacy fork com.ontbee.legacyforks.cn.pedant.SweetAlert,
 * not the real library, which is not served here. Only the progress type is drawn: a spinning
 * progress bar above the title text, on a white card.
 */
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public static final int PROGRESS_TYPE = 5;

    private final int alertType;
    private String titleText;
    private TextView titleView;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getContext().getResources().getDisplayMetrics());
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(padding, padding, padding, padding);
        card.setBackgroundColor(Color.WHITE);
        // Only the progress type adds anything above the title. The library also draws icons for
        // its error, success and warning types and shows content text and confirm and cancel
        // buttons, which this stub does not.
        if (alertType == PROGRESS_TYPE) {
            ProgressBar progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            card.addView(progressBar);
        }
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(titleText);
        card.addView(titleView);
        setContentView(card);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
        return this;
    }
}
