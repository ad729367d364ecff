package com.ms.retro.mvvm.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width in the 3:4 ratio of a portrait camera picture, so the
 * camera view in it shows the frame the picture will have.
 */
public class RatioFrameLayout extends FrameLayout {

  private static final float HEIGHT_PER_WIDTH = 4f / 3f;

  public RatioFrameLayout(Context context) {
    super(context);
  }

  public RatioFrameLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public RatioFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = Math.round(width * HEIGHT_PER_WIDTH);
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }
}
