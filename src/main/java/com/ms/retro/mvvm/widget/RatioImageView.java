package com.ms.retro.mvvm.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view whose height follows its width in the ratio of its drawable, so a photo frame
 * keeps its shape at any width. A drawable given in the layout (android:src) sets the ratio from
 * the first layout on, before a loaded drawable arrives.
 */
public class RatioImageView extends AppCompatImageView {

  private Drawable layoutDrawable;

  public RatioImageView(Context context) {
    super(context);
  }

  public RatioImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    layoutDrawable = getDrawable();
  }

  public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    layoutDrawable = getDrawable();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    Drawable drawable = layoutDrawable != null ? layoutDrawable : getDrawable();
    // Without a sized drawable the view keeps the measure of a plain image view.
    if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
      return;
    }
    int width = getMeasuredWidth();
    int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
    setMeasuredDimension(width, height);
  }
}
