/*
 * Requests WRITE_EXTERNAL_STORAGE with code 405 whenever the storage explanation dialog is
 * dismissed, whether by its button or by cancelling. That code matches DetailButtonListener's
 * direct request.
 */
package app.ringtone.tones;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.app.ringtone.ringtonesoundanimal.DetailActivity;

public final class PermissionDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AppCompatActivity activity;
    public final int requestCode;

    public PermissionDialogDismissListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
        this.requestCode = 405;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this.requestCode);
    }

}
