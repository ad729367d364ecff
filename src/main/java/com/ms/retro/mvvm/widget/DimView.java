/*
 * A plain View whose background is a black ColorDrawable with alpha 0, so it draws nothing until
 * dimDrawable's alpha is raised. Every constructor calls initDrawable, so the background exists
 * however the view is created.
 */
package com.ms.retro.mvvm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DimView extends View {

  private ColorDrawable dimDrawable;

  public DimView(Context context) {
    super(context);
    initDrawable();
  }

  public DimView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initDrawable();
  }

  public DimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDrawable();
  }

  private void initDrawable() {
    dimDrawable = new ColorDrawable(Color.BLACK);
    // Alpha runs from 0 to 255, and 0 is fully transparent.
    dimDrawable.setAlpha(0);
    setBackground(dimDrawable);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }
}
