/*
 * Shows lens entries in a sheet list, one data-bound item_lens_sheet row per Len, inflated with
 * the supplied binding component.
 */
package com.ms.retro.mvvm.adapter;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ms.basepack.adapter.BindingListAdapter;
import com.ms.retro.R;
import com.ms.retro.data.entity.Len;
import com.ms.retro.databinding.LensItemBinding;
import com.ms.retro.mvvm.util.ObjectUtils;

public class LensAdapter extends BindingListAdapter<Len, LensItemBinding> {

    private final DataBindingComponent bindingComponent;

    public LensAdapter(DataBindingComponent bindingComponent) {
        this.bindingComponent = bindingComponent;
    }

    @Override
    protected LensItemBinding createBinding(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return DataBindingUtil.inflate(inflater,
                R.layout.item_lens_sheet,
                parent,
                false,
                bindingComponent);
    }

    @Override
    protected void bindItem(LensItemBinding binding, Len item, int position, int viewType) {
        // The whole entry goes to the layout, which reads the fields it shows itself.
        binding.setLen(item);
    }

    /**
     * Identity and content both compare only the name, so two entries with equal names count as
     * the same unchanged item, and other fields never mark a row changed.
     */
    @Override
    protected boolean isSameItem(Len lhs, Len rhs) {
        return ObjectUtils.isEqual(lhs.getName(), rhs.getName());
    }

    @Override
    protected boolean isSameContent(Len lhs, Len rhs) {
        return ObjectUtils.isEqual(lhs.getName(), rhs.getName());
    }
}
