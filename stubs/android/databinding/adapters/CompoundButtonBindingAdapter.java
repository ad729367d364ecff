// Stand-in for the data-binding adapters' CompoundButtonBindingAdapter (not the real library): sets the
// bound checked state and reports the user's ticks back through an InverseBindingListener.
package android.databinding.adapters;

import android.databinding.InverseBindingListener;
import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    public static void setListeners(CompoundButton view, final CompoundButton.OnCheckedChangeListener listener,
            final InverseBindingListener checkedAttrChanged) {
        if (checkedAttrChanged == null) {
            view.setOnCheckedChangeListener(listener);
            return;
        }
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
                checkedAttrChanged.onChange();
            }
        });
    }
}
