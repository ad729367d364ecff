package com.ms.basepack.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button of the dialogs; its pressed and normal looks come from its background drawable.
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
