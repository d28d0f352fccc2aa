package com.teltalor.teltalor;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android (here Robolectric) launches MainActivity, and what its first screen lists,
 * loaded from the store, is printed. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(com.shycartapp.teltalor.R.id.list);
        Waiting.until(() -> list.getAdapter().getCount() > 0);
        System.out.println("Teltalor - categories:");
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            System.out.println("  " + ((SimpleCategory) list.getAdapter().getItem(i)).CategoryName);
    }
}
