/*
 * Selectable lens entry for a picker: it holds a normal and a selected icon, a name, and the
 * fragment class to show. Selection is observable, and each getLenFragment call builds a new
 * fragment by reflection.
 */
package com.ms.retro.data.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.DrawableRes;

import me.yokeyword.fragmentation.ISupportFragment;

public class Len<F extends ISupportFragment> extends BaseObservable {
    @DrawableRes
    private final int iconRes;
    private final int selectedIconRes;
    private final String name;
    private final Class<F> lenFragmentClazz;
    private boolean isSelected = false;

    public Len(int iconId,int selectedIconId,String name, Class<F> lenFragmentClazz) {
        iconRes = iconId;
        this.selectedIconRes = selectedIconId;
        this.name = name;
        this.lenFragmentClazz = lenFragmentClazz;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    @Bindable
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns this for chaining, but as the raw Len type, so the fragment type parameter is lost
     * and chained calls need a cast to keep it.
     */
    public Len setSelected(boolean selected) {
        isSelected = selected;
        notifyPropertyChanged(30);
        return this;
    }

    public F getLenFragment() {
        try {
            // Needs a no-argument constructor. Any failure is printed and returned as null, so
            // callers must check the result.
            return lenFragmentClazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Class<F> getLenFragmentClazz() {
        return lenFragmentClazz;
    }
}
