/*
 * Data binding adapters that give CircleCheckBox two-way binding on a checked attribute.
 * setChecked pushes the model value into the view, and getChecked reads it back.
 * checkedAttrChanged is the event that tells the binding to read the value again. The view's
 * single listener slot carries both the user's onCheckedChanged handler and the binding's change
 * notice.
 */
package com.ms.retro.binding;

import android.databinding.BindingAdapter;
import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.widget.CompoundButton;

import com.ms.retro.mvvm.widget.CircleCheckBox;
import com.ms.retro.mvvm.widget.CircleCheckBox.OnCheckedChangeListener;

@BindingMethods({
    @BindingMethod(type = CompoundButton.class,
        attribute = "onCheckedChanged",
        method = "setOnCheckedChangeListener")
})
@InverseBindingMethods({
    @InverseBindingMethod(type = CircleCheckBox.class, attribute = "checked"),
})
public class CheckBoxBindingAdapters {

    @InverseBindingAdapter(attribute = "checked", event = "checkedAttrChanged")
    public static boolean getChecked(CircleCheckBox view) {
        return view.isChecked();
    }

    @BindingAdapter("checked")
    public static void setChecked(CircleCheckBox view, boolean value) {
        view.setChecked(value);
    }

    @BindingAdapter(value = {"onCheckedChanged", "checkedAttrChanged"}, requireAll = false)
    public static void setCheckedListener(
        final CircleCheckBox view, final OnCheckedChangeListener listener,
        final InverseBindingListener bindingListener) {
        // Because requireAll is false, either attribute may be absent and then arrives as null.
        // With no inverse binding, the user listener is set directly, even when it is null.
        if (null == bindingListener) {
            // Without an inverse binding, the plain listener is set as is.
            view.setOnCheckedChangeListener(listener);
        } else {
            view.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CircleCheckBox view, boolean checked) {
                        // The user handler runs first, and then the binding is told to re-read the
                        // value through getChecked. A null user listener is skipped.
                        if (null != listener) {
                            listener.onCheckedChanged(view, checked);
                        }
                        bindingListener.onChange();
                    }
                });
        }
    }
}
