/*
 * Reacts to a broadcast by kind. Kind 3 treats target as a DetailActivity and refreshes its
 * ringtone's icon and play controls. Any other kind casts target to ToneAdapter and redraws every
 * row, so target must match kind or the cast fails.
 */
package app.ringtone.tones;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.ringtone.ringtonesoundanimal.DetailActivity;

/**
 * Receives "DOWNLOAD_COMPLETE_NOTIFICATION": kind 3 refreshes DetailActivity's play controls, kind
 * 4 redraws ToneAdapter's rows.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public DownloadCompleteReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 3) {
            DetailActivity activity = (DetailActivity) target;
            // With no ringtone loaded there is nothing to refresh.
            if (activity.ringtone != null) {
                activity.ringtone.updateIcon();
                activity.updatePlayControls();
            }
        } else {
            ((ToneAdapter) target).notifyDataSetChanged();
        }
    }
}
