/*
 * Wraps an EditText and a remaining-count label in a FrameLayout and limits input to maxLength
 * units. A TextWatcher removes characters that push the text over the limit as they are typed,
 * then refreshes the label. updateResidue computes the remaining units and colours the label. It
 * also tells the InputAvailableListener whether the count is neither full nor zero.
 */
package com.ms.retro.mvvm.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ms.basepack.ui.util.DisplayUtils;
import com.ms.basepack.ui.util.LayoutHelper;
import com.ms.retro.R;

public class LimitEditText extends FrameLayout {

  private AppCompatEditText editText;
  private AppCompatTextView residueView;
  /**
   * Equals maxLength minus the units of the trimmed text; it starts at maxLength.
   */
  private int residueCount;
  /**
   * Counted in units: 140 units hold 280 ASCII characters or 140 others.
   */
  private int maxLength = 140;

  public LimitEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public LimitEditText(@NonNull Context context) {
    this(context, null);
  }

  public LimitEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init(Context context, @Nullable AttributeSet attrs) {
    // Both children receive this widget's attrs, so XML attributes apply to the label and the
    // editor alike.
    residueView = new AppCompatTextView(context, attrs);
    editText = new AppCompatEditText(context, attrs);
    editText.setBackgroundColor(Color.WHITE);
    editText.setGravity(Gravity.TOP);
    editText.setPadding(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(16));

    editText.setTextColor(ContextCompat.getColor(context, R.color.compose_text));
    editText.setTextSize(14);
    editText.setHintTextColor(ContextCompat.getColor(context, R.color.compose_text_hint));

    // setFilters replaces any filter set from attrs. The filter caps raw chars at twice the
    // limit, the most that fits in maxLength units (all ASCII); the watcher below keeps the units.
    InputFilter[] filters = new InputFilter[1];
    filters[0] = new InputFilter.LengthFilter(maxLength * 2);
    editText.setFilters(filters);

    addView(editText, LayoutHelper.MATCH_PARENT);
    addView(residueView, LayoutHelper.createFrame(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END, 0, 0, DisplayUtils.dpToPx(16), DisplayUtils
        .dpToPx(16)));

    residueCount = maxLength;

    editText.addTextChangedListener(new TextWatcher() {
      private CharSequence previousText;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Keeps the sequence so afterTextChanged can compute the residue from it.
        previousText = s;
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // After an insertion the selection sits just past the new text, so the loop below deletes
        // backward from the cursor.
        int mSelectionStart = editText.getSelectionStart();
        int mSelectionEnd = editText.getSelectionEnd();

        // Example: 280 ASCII characters make 140 units; typing one non-ASCII character gives 141,
        // so one pass deletes the character before the cursor and the count returns to 140.
        while (countUnits(s.toString()) > maxLength) {
          ((Editable) s).delete(mSelectionStart - 1, mSelectionEnd);
          mSelectionStart--;
          mSelectionEnd--;
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Trimming keeps leading and trailing whitespace out of the count.
        updateResidue(previousText.toString().trim());
      }
    });

    // Sets the label for any text already present, for example 140 when the editor is empty.
    updateResidue(getEditText().getText().toString().trim());
  }

  protected void updateResidue(String text) {
    long charCount = countUnits(text);
    residueCount = (int) (maxLength - charCount);
    residueView.setText(String.valueOf(residueCount));

    // Below 10 remaining units the label switches to the error colour.
    if (residueCount < 10) {
      residueView.setTextColor(getResources().getColor(R.color.compose_residue_error));
    } else {
      residueView.setTextColor(getResources().getColor(R.color.compose_text_hint));
    }

    if (inputListener != null) {
      // Empty text gives 140, which equals maxLength, and text at exactly 140 units gives 0, so
      // both report false.
      inputListener.onAvailableChanged(residueCount != maxLength && residueCount != 0);
    }
  }

  // ASCII characters count as half a unit, all others as one
  private long countUnits(CharSequence chars) {
    // The sum is kept as a double and rounded at the end. Math.round rounds half up, so "abc" is
    // 1.5 and counts as 2.
    double units = 0d;
    for (int i = 0; i < chars.length(); i++) {
      int c = chars.charAt(i);
      // Only chars 1 to 126 count as half; 0, 127 and anything above count as one unit.
      if (c > 0 && c < 127) {
        units += 0.5;
      } else {
        units += 1;
      }
    }
    return Math.round(units);
  }

  public AppCompatEditText getEditText() {
    return editText;
  }

  public AppCompatTextView getTextResidueView() {
    return residueView;
  }

  /**
   * Stays null until set. init calls updateResidue before any listener can exist, and the null
   * check skips the callback then.
   */
  private InputAvailableListener inputListener;

  public void setOnInputAvailableListener(InputAvailableListener inputListener) {
    this.inputListener = inputListener;
  }

  public interface InputAvailableListener {
    void onAvailableChanged(boolean available);
  }
}
