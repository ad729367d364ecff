/*
 * Sets a TextView's typeface to a font asset, creating a new Typeface on every call.
 */
package com.ms.retro.mvvm.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    public static void applyFont(TextView view, AssetManager assets) {
        Typeface font = Typeface.createFromAsset(assets, "fonts/snellroundhand.ttc");
        view.setTypeface(font);
    }
}
