package com.ms.retro.binding;

import android.view.View;

/**
 * Same single-method contract as View.OnClickListener. It adds no methods.
 */
public interface OnViewClickListener extends View.OnClickListener {
    @Override void onClick(View view);
}
