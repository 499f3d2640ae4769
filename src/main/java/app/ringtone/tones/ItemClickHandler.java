/*
 * Handles item clicks in two roles chosen by kind. Kind 0 serves the albums grid: it records the
 * position in AppState and opens MainActivity with that position and a push-down animation. Any
 * other kind serves a DropdownTextView. It resolves the chosen item, applies it to the view,
 * forwards the click to the view's own item listener, and closes the popup.
 */
package app.ringtone.tones;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import com.app.ringtone.ringtonesoundanimal.MainActivity;
import com.app.ringtone.ringtonesoundanimal.R;

import dropdown.DropdownTextView;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final Object target;
    public final int kind;

    public ItemClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Object selectedItem = null;
        switch (kind) {
            case 0: {
                AlbumsFragment fragment = (AlbumsFragment) target;
                // The shared position is set before the attachment check, so it changes even when
                // the exception below is thrown.
                AppState.getInstance().selectedPosition = position;
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                intent.putExtra("wallposition", position);
                // A null host means the fragment is detached, and neither startActivity nor
                // getActivity could be used.
                Object host = fragment.getHost();
                if (host != null) {
                    fragment.startActivity(intent);
                    // The transition override is called right after startActivity so that it
                    // applies to that launch.
                    fragment.getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                    return;
                }
                throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
            }
            default: {
                DropdownTextView textView = (DropdownTextView) target;
                // A negative position means no adapter row was clicked. The item is then read from
                // the popup's current selection, or is null when the popup is not showing.
                if (position < 0) {
                    ListPopupWindow popup = textView.popup;
                    if (!popup.isShowing()) {
                        selectedItem = null;
                    } else {
                        selectedItem = popup.getListView().getSelectedItem();
                    }
                } else {
                    selectedItem = textView.getAdapter().getItem(position);
                }
                // The selection is applied before the view's listener runs, so that listener sees
                // the updated view.
                DropdownTextView.applySelection(textView, selectedItem);
                AdapterView.OnItemClickListener onItemClickListener = textView.getOnItemClickListener();
                ListPopupWindow listPopup = textView.popup;
                if (onItemClickListener != null) {
                    // When the view is missing or the position is negative, the values come from
                    // the popup list. If the popup is not showing they fall back to null, -1 and
                    // Long.MIN_VALUE.
                    if (view == null || position < 0) {
                        if (!listPopup.isShowing()) {
                            view = null;
                        } else {
                            view = listPopup.getListView().getSelectedView();
                        }
                        if (!listPopup.isShowing()) {
                            position = -1;
                        } else {
                            position = listPopup.getListView().getSelectedItemPosition();
                        }
                        if (!listPopup.isShowing()) {
                            id = Long.MIN_VALUE;
                        } else {
                            id = listPopup.getListView().getSelectedItemId();
                        }
                    }
                    // The listener receives the popup's list view as the adapter view, not the
                    // view that delivered this click.
                    onItemClickListener.onItemClick(listPopup.getListView(), view, position, id);
                }
                // The popup is dismissed on every path of this branch, whether or not a listener
                // is set.
                listPopup.dismiss();
                return;
            }
        }
    }
}
