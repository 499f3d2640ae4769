/*
 * Handles back by finishing the activity it was built with; the enabled flag goes to
 * OnBackPressedCallback, whose dispatcher calls handleOnBackPressed only while enabled.
 */
package app.ringtone.tones;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back on CategoryActivity (kind 1) or MainActivity (kind 2) finishes that activity.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final Activity owner;
    public final int kind;

    public BackCallback(Activity owner, boolean enabled, int kind) {
        super(enabled);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        owner.finish();
    }
}
