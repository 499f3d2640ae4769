/*
 * Builds a title-less Dialog around the dialog_info layout and keeps its views in public fields,
 * so callers fill in text, icon and button listeners directly.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ringtone.ringtonesoundanimal.R;

/**
 * A dialog on its own layout: a coloured header with icon and title, a message, OK and Cancel.
 */
public final class InfoDialog {
    public final Context context;
    public final Dialog dialog;
    public final View contentView;
    public final View headerView;
    public final TextView titleView;
    public final TextView messageView;
    public final Button okButton;
    public final Button cancelButton;
    public final ImageView iconView;

    public InfoDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
        dialog.setContentView(contentView);
        // Each lookup yields null if dialog_info lacks that id, and the first use of such a field
        // would then throw.
        headerView = contentView.findViewById(R.id.dialog_header);
        iconView = contentView.findViewById(R.id.dialog_icon);
        titleView = contentView.findViewById(R.id.dialog_title);
        messageView = contentView.findViewById(R.id.dialog_message);
        okButton = contentView.findViewById(R.id.dialog_ok);
        cancelButton = contentView.findViewById(R.id.dialog_cancel);
    }

    public final void setIcon(int resId) {
        iconView.setImageResource(resId);
    }
}
