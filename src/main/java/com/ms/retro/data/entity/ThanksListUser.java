package com.ms.retro.data.entity;

import android.support.annotation.DrawableRes;

/**
 * A person on the thanks list: an avatar drawable and a name.
 */
public class ThanksListUser {
    @DrawableRes
    private int iconRes;
    private String name;

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public ThanksListUser withIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public String getName() {
        return name;
    }

    public ThanksListUser withName(String name) {
        this.name = name;
        return this;
    }
}
