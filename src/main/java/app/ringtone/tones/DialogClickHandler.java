/*
 * Handles dialog button clicks in two roles chosen by kind. Kind 0 sets the system default alarm,
 * notification or phone ringtone, picked by the name in value, to the target DetailActivity's
 * ringtone, and shows a toast on success or failure. Any other kind shares value as plain text
 * through a system chooser opened from a ShareTarget's context.
 */
package app.ringtone.tones;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.Toast;

import com.app.ringtone.ringtonesoundanimal.DetailActivity;
import com.app.ringtone.ringtonesoundanimal.MyApplication;
import com.app.ringtone.ringtonesoundanimal.R;

import sharing.IntentLauncher;
import sharing.ShareTarget;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final Object target;
    public final String value;
    public final int kind;

    /**
     * The target's type depends on kind: it is a DetailActivity for kind 0 and a ShareTarget for
     * every other kind.
     */
    public DialogClickHandler(int kind, Object target, String value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                // Every branch of this switch returns, so case 0 never falls through into the
                // share branch. An unrecognised name reaches the default branch and does nothing.
                switch (value) {
                    case "alarm":
                        DetailActivity alarmActivity = (DetailActivity) target;
                        try {
                            // The ringtone is first published to the media store, and the URI it
                            // returns becomes the default alarm sound. An exception from either
                            // step lands in the catch block.
                            RingtoneManager.setActualDefaultRingtoneUri(MyApplication.getInstance(), RingtoneManager.TYPE_ALARM, alarmActivity.ringtone.publishToMediaStore());
                            Toast.makeText(alarmActivity, R.string.alarm_ringtone_set_ok, Toast.LENGTH_SHORT).show();
                            return;
                        } catch (Exception e) {
                            // The failure text is the localized prefix followed directly by the
                            // exception message with no separator. A null message appends the text
                            // "null".
                            StringBuilder sb = new StringBuilder();
                            sb.append(alarmActivity.getString(R.string.alarm_ringtone_setting_failed));
                            sb.append(e.getMessage());
                            Toast.makeText(alarmActivity, sb.toString(), Toast.LENGTH_LONG).show();
                            return;
                        }
                    case "notification":
                        DetailActivity notificationActivity = (DetailActivity) target;
                        try {
                            // These are the same steps as for the alarm, using the notification
                            // sound type and notification strings.
                            RingtoneManager.setActualDefaultRingtoneUri(MyApplication.getInstance(), RingtoneManager.TYPE_NOTIFICATION, notificationActivity.ringtone.publishToMediaStore());
                            Toast.makeText(notificationActivity, R.string.notification_ringtone_set_ok, Toast.LENGTH_SHORT).show();
                            return;
                        } catch (Exception e) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(notificationActivity.getString(R.string.notification_ringtone_setting_failed));
                            sb.append(e.getMessage());
                            Toast.makeText(notificationActivity, sb.toString(), Toast.LENGTH_LONG).show();
                            return;
                        }
                    case "standard":
                        DetailActivity standardActivity = (DetailActivity) target;
                        try {
                            // These are the same steps again for the phone ringtone type.
                            RingtoneManager.setActualDefaultRingtoneUri(MyApplication.getInstance(), RingtoneManager.TYPE_RINGTONE, standardActivity.ringtone.publishToMediaStore());
                            Toast.makeText(standardActivity, R.string.standard_ringtone_set_ok, Toast.LENGTH_SHORT).show();
                            return;
                        } catch (Exception e) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(standardActivity.getString(R.string.standard_ringtone_setting_failed));
                            sb.append(e.getMessage());
                            Toast.makeText(standardActivity, sb.toString(), Toast.LENGTH_LONG).show();
                            return;
                        }
                    default:
                        return;
                }
            // This branch covers every kind except 0, so a new kind value ends up sharing text
            // unless it gets its own case.
            default:
                ShareTarget shareTarget = (ShareTarget) target;
                // The sent text is value itself. The chooser title is the fixed English literal,
                // not a string resource.
                Intent intent = Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", value), "Share via");
                IntentLauncher.launch(shareTarget.context, intent);
                return;
        }
    }
}
