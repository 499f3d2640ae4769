package app.ringtone.tones;

import android.media.MediaPlayer;
import android.view.View;

import com.app.ringtone.ringtonesoundanimal.DetailActivity;
import com.app.ringtone.ringtonesoundanimal.MainActivity;

/**
 * Kind 14 moves DetailActivity's play progress, kind 15 shows MainActivity's banner container and
 * kind 16 moves ToneAdapter's row progress. The progress kinds post themselves again while playing
 * and put the controls back to idle once playback has ended.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public RefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14: {
                DetailActivity activity = (DetailActivity) target;
                MediaPlayer player = activity.mediaPlayer;
                if (player != null && player.isPlaying()) {
                    activity.playProgressBar.setProgress(percent(player));
                    activity.handler.postDelayed(this, 100);
                } else if (player != null) {
                    activity.ringtone.updateIcon();
                    activity.updatePlayControls();
                }
                return;
            }
            case 15:
                ((MainActivity) target).bannerContainer.setVisibility(View.VISIBLE);
                return;
            default: {
                ToneAdapter adapter = (ToneAdapter) target;
                MediaPlayer player = adapter.player;
                RingtoneItem item = adapter.selectedItem;
                if (player != null && player.isPlaying()) {
                    if (adapter.currentProgress != null) {
                        adapter.currentProgress.setProgress(percent(player));
                    }
                    adapter.handler.postDelayed(this, 100);
                } else if (player != null && item != null) {
                    item.updateIcon();
                    adapter.notifyItemChanged(item.position);
                }
            }
        }
    }

    // The position as a percent of the duration, the scale of the progress bars.
    private static int percent(MediaPlayer player) {
        return player.getCurrentPosition() * 100 / Math.max(1, player.getDuration());
    }
}
