/*
 * Sets the music stream volume from a SeekBar in MainActivity and writes a percentage label. The
 * bar's progress is passed straight to setStreamVolume as a raw volume step; touch start and stop
 * do nothing.
 */
package app.ringtone.tones;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.app.ringtone.ringtonesoundanimal.MainActivity;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public VolumeSeekListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Flag 0 applies the level without the system volume panel, and programmatic changes land
        // here too because fromUser is not checked.
        this.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        // The label reads the stream back rather than using progress. For example, 7 of 15 gives
        // ceil(46.67) = 47.0, shown as "47.0 %".
        double percent = Math.ceil((double) this.activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / this.activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100.0);
        this.activity.volumeText.setText(percent + " %");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

}
