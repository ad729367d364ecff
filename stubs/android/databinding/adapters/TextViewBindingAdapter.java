// Stand-in for the data-binding adapters' TextViewBindingAdapter (not the real library): sets bound
// text and reports the user's edits back through an InverseBindingListener.
package android.databinding.adapters;

import android.databinding.InverseBindingListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sets bound text and relays the user's edits, keeping one tracked watcher per view. Unlike the
 * library, setText compares characters only, so styled text that differs from the shown text only
 * in its spans is not applied.
 */
public class TextViewBindingAdapter {
    private static final Map<TextView, TextWatcher> watchers = new WeakHashMap<>();

    /** Leaves the view alone when it already shows this text (null counts as empty). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (TextUtils.equals(text == null ? "" : text, old == null ? "" : old)) {
            return;
        }
        view.setText(text);
    }

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    /** Replaces the watcher this adapter put on the view before. */
    public static void setTextWatcher(TextView view, final BeforeTextChanged before, final OnTextChanged on,
            final AfterTextChanged after, final InverseBindingListener textAttrChanged) {
        TextWatcher watcher = null;
        if (before != null || on != null || after != null || textAttrChanged != null) {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
                    if (before != null) {
                        before.beforeTextChanged(s, start, count, afterCount);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
                    if (on != null) {
                        on.onTextChanged(s, start, beforeCount, count);
                    }
                    if (textAttrChanged != null) {
                        textAttrChanged.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) {
                        after.afterTextChanged(s);
                    }
                }
            };
        }
        TextWatcher old;
        synchronized (watchers) {
            old = watcher == null ? watchers.remove(view) : watchers.put(view, watcher);
        }
        if (old != null) {
            view.removeTextChangedListener(old);
        }
        if (watcher != null) {
            view.addTextChangedListener(watcher);
        }
    }

    public interface BeforeTextChanged {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }
}
