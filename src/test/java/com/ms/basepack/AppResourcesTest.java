/*
 * Checks under Robolectric that ToastUtils.show, given a string resource id, shows the app's own
 * app_name text as the latest toast.
 */
package com.ms.basepack;

import com.ms.basepack.ui.widget.ToastUtils;
import com.ms.retro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void toastShowsTheAppsOwnString() {
        ToastUtils.show(R.string.app_name);
        assertEquals("Retro", ShadowToast.getTextOfLatestToast());
    }
}
