/*
 * Launches CategoryActivity with a launcher intent and checks that its grid shows three category
 * tiles, the first named Dogs.
 */
package com.app.ringtone.ringtonesoundanimal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void launcherShowsOneTilePerCategory() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, launch).setup().get();
        // Drains posted start-up work before the grid's adapter is read.
        ShadowLooper.idleMainLooper();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new tile, so the check reads a fresh view
        // rather than one on screen.
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid);
        assertEquals("Dogs", first.getText().toString());
    }
}
