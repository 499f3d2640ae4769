package dialog;

/**
 * What a button of an InfoDialog does before the dialog is dismissed.
 */
public interface DialogAction {
    void onClick();
}
