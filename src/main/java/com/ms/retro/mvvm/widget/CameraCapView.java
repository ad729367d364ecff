/*
 * Builds a LinearLayout holding two image views, left and right, added in that order. Both get a
 * black background and identical layout params, so they are laid out alike along the layout's
 * orientation. The orientation is the LinearLayout default unless attrs set it. Both backgrounds
 * start as the same blackDrawable instance.
 */
package com.ms.retro.mvvm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ms.basepack.ui.util.LayoutHelper;

public class CameraCapView extends LinearLayout {

  private final AppCompatImageView leftView;
  private final AppCompatImageView rightView;
  private static final String TAG = "CameraCapView";
  /**
   * One drawable backs both views, so changing its color or alpha changes both halves at once.
   */
  private final ColorDrawable blackDrawable = new ColorDrawable(Color.BLACK);

  private Drawable leftBackground = blackDrawable;
  private Drawable rightBackground = blackDrawable;

  private boolean visible = true;

  public CameraCapView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The views are created and added here, so every constructor path ends with both children
   * present.
   */
  public CameraCapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    leftView = new AppCompatImageView(context);
    leftView.setBackground(leftBackground);

    rightView = new AppCompatImageView(context);
    rightView.setBackground(rightBackground);

    // Both calls use the same createLinear arguments, so the two views get equal shares of the
    // layout.
    addView(leftView, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
    addView(rightView, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
  }
}
