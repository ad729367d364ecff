// Stand-in for the data-binding runtime's DataBinderMapper (not the real library): what the app's
// generated DataBinderMapperImpl answers: the binding for an inflated layout, and tag/BR-name lookups.
package android.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);
}
