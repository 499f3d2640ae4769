package dialog;

import android.view.View;

/**
 * A button of an InfoDialog: runs its action, then dismisses the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final InfoDialog alert;
    public final DialogAction action;
    public final int kind;

    public DialogClickListener(InfoDialog alert, DialogAction action, int kind) {
        this.alert = alert;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        action.onClick();
        alert.dialog.dismiss();
    }
}
