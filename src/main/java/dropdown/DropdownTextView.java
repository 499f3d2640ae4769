/*
 * Replaces the built-in dropdown with its own modal ListPopupWindow anchored to the field.
 * setAdapter gives that popup the same adapter, showDropDown opens it, and applySelection writes a
 * chosen item's text.
 */
package dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import app.ringtone.tones.ItemClickHandler;

/**
 * A text field whose own popup lists its adapter; a chosen row becomes the text.
 */
public class DropdownTextView extends AutoCompleteTextView {
    public final ListPopupWindow popup;

    public DropdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        popup.setAnchorView(this);
        // Row clicks go to ItemClickHandler of kind 1, which is given this view.
        popup.setOnItemClickListener(new ItemClickHandler(1, this));
    }

    @Override
    public <T extends ListAdapter & android.widget.Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        popup.setAdapter(getAdapter());
    }

    @Override
    public void showDropDown() {
        popup.show();
    }

    public static void applySelection(DropdownTextView view, Object item) {
        // Passing false sets the text without filtering, so the suggestions are not refiltered by
        // the choice just made.
        view.setText(view.convertSelectionToString(item), false);
    }
}
