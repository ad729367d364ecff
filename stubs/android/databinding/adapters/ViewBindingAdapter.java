// Stand-in for the data-binding adapters' ViewBindingAdapter (not the real library): the bound
// android:background.
package android.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    public static void setBackground(View view, android.graphics.drawable.Drawable drawable) {
        view.setBackground(drawable);
    }
}
