/*
 * Routes a dialog click by the kind code given at construction, and target holds whatever that
 * kind needs. Kind 0 does nothing, kind 1 stores the clicked index in an AtomicInteger, kind 2
 * runs a Runnable, and every other kind opens a web page through IntentLauncher.
 */
package app.ringtone.tones;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

import sharing.IntentLauncher;
import sharing.ShareTarget;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                break;
            case 1: {
                ((AtomicInteger) target).set(which);
                break;
            }
            case 2: {
                ((Runnable) target).run();
                return;
            }
            // Any kind above 2 casts target to ShareTarget and opens the help link.
            default: {
                IntentLauncher.launch(((ShareTarget) target).context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push")));
                return;
            }
        }
    }

}
