/*
 * Checks that the thanks item of MainActivity's navigation drawer fills a list with eleven entries
 * and that the first row shows the expected name.
 */
package com.ms.retro.mvvm.activity;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.retro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The thanks list, opened from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class ThanksListTest {

    @Test
    public void drawerOpensTheListOfElevenPeople() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        NavigationView drawer = main.get().findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.nav_thanks_list, 0);
        shadowOf(getMainLooper()).idle();
        RecyclerView list = main.get().findViewById(R.id.list_thanks_list);
        // Polls up to 200 times, 10 ms apart (about two seconds), idling the main looper each
        // time, until the adapter has items.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Measuring and laying out the RecyclerView creates its row views; without this,
        // getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        assertEquals(11, list.getAdapter().getItemCount());
        // Each row's first child is a ViewGroup whose second child is the TextView holding the
        // name.
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("Adam Tebbutt", ((TextView) firstRow.getChildAt(1)).getText().toString());
        main.pause().stop().destroy();
    }
}
