package ui;

import dialog.DialogAction;

/**
 * The Cancel action of a dialog: nothing to do but let DialogClickListener dismiss it.
 */
public final class DialogDismisser implements DialogAction {
    public final int kind;

    public DialogDismisser(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick() {
    }
}
