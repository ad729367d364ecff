/*
 * Draws a white round check box: a stroked circle, filled while checked, that fits the shorter
 * side of the view. Checked state lives in one field. setChecked redraws and tells the optional
 * listener only when the value changes. A click goes through performClick to toggle, so taps,
 * toggle and setChecked all share that single path.
 */
package com.ms.retro.mvvm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box: an outlined circle that is filled while checked. A click toggles it.
 */
public class CircleCheckBox extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private boolean checked;
  @Nullable private OnCheckedChangeListener listener;

  public CircleCheckBox(Context context) {
    this(context, null);
  }

  public CircleCheckBox(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint.setColor(Color.WHITE);
    // The stroke is 2 dp, converted to pixels by the screen density.
    paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    setClickable(true);
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    // Setting the value it already has does nothing: no redraw and no listener call.
    if (this.checked == checked) {
      return;
    }
    this.checked = checked;
    invalidate();
    if (listener != null) {
      listener.onCheckedChanged(this, checked);
    }
  }

  public void toggle() {
    setChecked(!checked);
  }

  public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean performClick() {
    // Toggles before super.performClick, so a click listener already sees the new state.
    toggle();
    return super.performClick();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Subtracting the stroke width keeps the half of the stroke that lies outside the circle
    // inside the view; for a 48×40 px view at density 2 the stroke is 4 and the radius is (40 − 4)
    // / 2 = 18.
    float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2f;
    paint.setStyle(checked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
  }

  public interface OnCheckedChangeListener {
    void onCheckedChanged(CircleCheckBox view, boolean checked);
  }
}
