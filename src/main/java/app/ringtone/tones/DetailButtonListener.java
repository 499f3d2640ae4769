/*
 * Handles taps on the detail screen's buttons, and the action code given at construction fixes
 * which branch each listener runs. Action 0 toggles preview playback through the activity's shared
 * mediaPlayer and ringtone fields, then redraws the controls and posts the progress updater.
 * Actions 1, 3 and 4 pass the tone to assignRingtone with a type string, action 2 opens a contact
 * picker, and any other code shares the tone after a storage permission check. Every branch first
 * makes sure the tone is ready: playback checks isDownloaded, the others check getFile() for null,
 * and each shows the same download-in-progress toast when it is not.
 */
package app.ringtone.tones;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.app.ringtone.ringtonesoundanimal.DetailActivity;
import com.app.ringtone.ringtonesoundanimal.MyApplication;
import com.app.ringtone.ringtonesoundanimal.R;

import java.io.File;

public final class DetailButtonListener implements View.OnClickListener {
    public final DetailActivity activity;
    /**
     * Values 0 to 4 have their own cases in onClick, and any other value, negatives included,
     * falls to the share branch.
     */
    public final int action;

    public DetailButtonListener(DetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                if (!this.activity.ringtone.isDownloaded()) {
                    Toast.makeText(this.activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.activity.mediaPlayer == null) {
                    RingtoneItem ringtone = this.activity.ringtone;
                    this.activity.releasePlayer();
                    String fileName = ringtone.fileName;
                    File downloadDir = MyApplication.getInstance().toneDir;
                    // The path is the app's tone directory plus the ringtone's file name, and
                    // Uri.parse takes it as a plain path string.
                    File file = new File(downloadDir + "/" + fileName);
                    // Without restoreVolume, MediaPlayer.create prepares the player itself and
                    // returns null if it cannot, which the null check below catches.
                    if (!this.activity.restoreVolume) {
                        this.activity.mediaPlayer = MediaPlayer.create(MyApplication.getInstance(), Uri.parse(file.toString()));
                    } else {
                        // Alarm preview: play on the alarm stream at full volume, remembering the old level
                        AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        this.activity.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                        // Flag 0 changes the alarm level without showing the system volume panel
                        // or playing a sound.
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
                        this.activity.mediaPlayer = new MediaPlayer();
                        this.activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                        try {
                            this.activity.mediaPlayer.setDataSource(MyApplication.getInstance(), Uri.parse(file.toString()));
                            // Only the alarm branch loops; the create branch keeps MediaPlayer's
                            // default of playing once.
                            this.activity.mediaPlayer.setLooping(true);
                            // prepare() blocks until the player is ready, so start() below can run
                            // straight away. A failure releases the player, so nothing plays.
                            this.activity.mediaPlayer.prepare();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            this.activity.releasePlayer();
                        }
                    }
                    // A null player means the file could not be opened or decoded.
                    if (this.activity.mediaPlayer == null) {
                        return;
                    }
                    this.activity.mediaPlayer.seekTo(0);
                    this.activity.mediaPlayer.start();
                    ringtone.iconRes = R.drawable.pause;
                    ringtone.progressVisibility = View.VISIBLE;
                } else if (this.activity.mediaPlayer.isPlaying()) {
                    RingtoneItem ringtone = this.activity.ringtone;
                    // Pausing keeps the player object, so the next tap takes the else branch below
                    // and restarts.
                    this.activity.mediaPlayer.pause();
                    ringtone.progressVisibility = View.GONE;
                    ringtone.iconRes = R.drawable.play;
                } else {
                    RingtoneItem ringtone = this.activity.ringtone;
                    // A paused player is restarted from position 0, not resumed where it stopped.
                    this.activity.mediaPlayer.seekTo(0);
                    this.activity.mediaPlayer.start();
                    ringtone.iconRes = R.drawable.pause;
                    ringtone.progressVisibility = View.VISIBLE;
                }
                // Reached after each playback branch that did not return early: the controls are
                // redrawn, the progress bar gets a maximum of 100, and the updater is posted to
                // the activity's handler.
                this.activity.updatePlayControls();
                this.activity.playProgressBar.setMax(100);
                this.activity.handler.post(activity.progressUpdater);
                return;
            case 1:
                // A null getFile() means there is no local file yet, and the same guard opens
                // actions 1 to 4 and the share branch.
                if (this.activity.ringtone.getFile() == null) {
                    Toast.makeText(this.activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Actions 1, 3 and 4 differ only in the type string given to assignRingtone.
                    activity.assignRingtone("standard");
                    return;
                }
            case 2:
                if (this.activity.ringtone.getFile() == null) {
                    Toast.makeText(this.activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
                    return;
                } else if (!MyApplication.getInstance().checkAndRequestPermissions(this.activity, 401)) {
                    Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The picker lists contacts, and its result comes back to the activity's
                    // onActivityResult under request code 400.
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("vnd.android.cursor.dir/contact");
                    this.activity.startActivityForResult(intent, 400);
                    return;
                }
            case 3:
                if (this.activity.ringtone.getFile() == null) {
                    Toast.makeText(this.activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    activity.assignRingtone("notification");
                    return;
                }
            case 4:
                if (this.activity.ringtone.getFile() == null) {
                    Toast.makeText(this.activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    activity.assignRingtone("alarm");
                    return;
                }
            default:
                // Starting at true lets devices below API 23, which have no runtime permissions,
                // go straight to sharing.
                boolean hasWriteStorage = true;
                if (this.activity.ringtone.getFile() == null) {
                    Toast.makeText(this.activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
                    return;
                }
                Context context = MyApplication.getInstance();
                // From API 33 on, WRITE_EXTERNAL_STORAGE is not checked at all.
                if (Build.VERSION.SDK_INT >= 33) {
                    hasWriteStorage = true;
                } else if (Build.VERSION.SDK_INT >= 23) {
                    if (context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // If a rationale should be shown, a dialog explains first and its dismiss
                        // listener makes the request with code 405; otherwise the same request
                        // goes out at once.
                        boolean showReason = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                        if (showReason) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                            builder.setTitle(MyApplication.getInstance().getString(R.string.external_storage_permission));
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.setMessage(MyApplication.getInstance().getString(R.string.storage_confirm_message));
                            builder.setOnDismissListener(new PermissionDialogDismissListener(this.activity));
                            builder.create().show();
                        } else {

                            activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 405);
                        }
                        // Whichever path was taken, this tap ends with the permission toast, so
                        // sharing happens only on a later tap once the permission is granted.
                        hasWriteStorage = false;
                    }
                }
                if (!hasWriteStorage) {
                    Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    this.activity.shareRingtone();
                    return;
                }
        }
    }

}
