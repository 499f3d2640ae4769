/*
 * Checks under Robolectric that DropdownTextView fills its text with the chosen row, reports that
 * row's position to its listener and closes the popup, both for a plain row click and for a click
 * whose position is -1 while a popup row is selected.
 */
package dropdown;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DropdownTextViewTest {

    @Test
    public void choosingARowFillsTextTellsListenerAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DropdownTextView view = new DropdownTextView(activity, null);
        activity.setContentView(view);
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, List.of("Dogs", "Cats", "Birds")));
        // Starts at -9, which no row has, so the later position checks prove that the listener
        // ran.
        int[] clicked = {-9};
        view.setOnItemClickListener((list, row, position, id) -> clicked[0] = position);
        view.showDropDown();
        ShadowLooper.idleMainLooper();
        assertTrue(view.popup.performItemClick(1));
        assertEquals("Cats", view.getText().toString());
        assertEquals(1, clicked[0]);
        assertFalse(view.popup.isShowing());

        view.showDropDown();
        ShadowLooper.idleMainLooper();
        view.popup.setSelection(2);
        // Position -1 with a null row: the test expects the view to use the popup's selected row,
        // 2, instead.
        view.popup.getListView().getOnItemClickListener().onItemClick(view.popup.getListView(), null, -1, -1);
        assertEquals("Birds", view.getText().toString());
        assertEquals(2, clicked[0]);
        assertFalse(view.popup.isShowing());
    }
}
