package app.ringtone.tones;

import android.content.DialogInterface;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

import y2.k0_2;

/**
 * One click handler shared by several dialogs. The kind decides both what happens and how target
 * is cast.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                break;
            case 1: {
                ((AtomicInteger) target).set(i);
                break;
            }
            case 2: {
                ((y2.g_2) target).b();
                return;
            }
            // Any kind above 2 casts target to y2.i_2 and opens the help link.
            default: {
                k0_2 helper = u2.l_2.A.c;
                k0_2.q(((y2.i_2) target).o, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
            }
        }
    }

}
