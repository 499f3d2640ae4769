/*
 * Toggles preview playback for one tone row. ToneAdapter owns the single shared player, and the
 * static ToneAdapter.currentItem tracks which tone it belongs to. A tap on the current tone
 * releases or restarts it, a tap on another tone stops the current one and plays the new one, and
 * the affected rows are redrawn with notifyItemChanged. The tapped tone is read from the view's
 * tag, so that tag must hold a RingtoneItem.
 */
package app.ringtone.tones;

import android.view.View;
import android.widget.Toast;

import com.app.ringtone.ringtonesoundanimal.MyApplication;
import com.app.ringtone.ringtonesoundanimal.R;

public final class ItemPlayClickListener implements View.OnClickListener {
    public final ToneAdapter adapter;
    public final RingtoneViewHolder holder;
    public final RingtoneItem item;

    public ItemPlayClickListener(RingtoneViewHolder holder, ToneAdapter adapter, RingtoneItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.currentProgress = this.holder.playProgressBar;
        RingtoneItem tag = (RingtoneItem) view.getTag();
        this.adapter.selectedItem = tag;

        if (!tag.isDownloaded()) {
            // A tone that is not downloaded only turns the button by a further 30 degrees on each
            // tap and shows a toast; nothing plays.
            view.setRotation(view.getRotation() + 30.0f);
            Toast.makeText(MyApplication.getInstance(), R.string.download_in_progress, Toast.LENGTH_SHORT).show();
        } else {

            // The first downloaded tap adopts the tapped tone as current, so sameItem comes out
            // true.
            if (ToneAdapter.currentItem == null) {
                ToneAdapter.currentItem = tag;
            }
            boolean sameItem = tag.equals(ToneAdapter.currentItem);

            if (this.adapter.player == null) {
                this.adapter.playTone(tag);
            } else if (sameItem) {
                if (this.adapter.player.isPlaying()) {
                    // Tapping the playing tone releases the player instead of pausing it, so the
                    // next tap goes through playTone again.
                    this.adapter.releasePlayer();
                    tag.updateIcon();
                } else {
                    this.adapter.player.seekTo(0);
                    this.adapter.player.start();
                    tag.progressVisibility = View.VISIBLE;
                    tag.iconRes = R.drawable.pause;
                }
            } else {
                if (this.adapter.player.isPlaying() && ToneAdapter.currentItem != null) {
                    this.adapter.releasePlayer();
                    ToneAdapter.currentItem.updateIcon();
                }
                this.adapter.playTone(tag);
            }

            if (ToneAdapter.currentItem == null) {
                ToneAdapter.currentItem = tag;
                sameItem = Boolean.TRUE;
            }
            if (sameItem) {
                this.adapter.notifyItemChanged(tag.position);
            } else {
                // When tones switch, the old row's icon is reset and both rows are redrawn before
                // currentItem moves to the new tone.
                ToneAdapter.currentItem.updateIcon();
                this.adapter.notifyItemChanged(ToneAdapter.currentItem.position);
                this.adapter.notifyItemChanged(tag.position);
                ToneAdapter.currentItem = tag;
            }

            // The refresh runnable is posted only when both a player and a progress bar are
            // present.
            if (this.adapter.player != null && this.adapter.currentProgress != null) {
                this.adapter.handler.post(this.adapter.refreshRunnable);
            }
        }
        // The animated bar shows only while the row's progress is visible.
        if (this.item.progressVisibility == View.VISIBLE) {
            this.adapter.currentProgress = this.holder.playProgressBar;
            this.holder.barImage.setVisibility(View.VISIBLE);
        } else {
            this.item.updateIcon();
            this.holder.barImage.setVisibility(View.GONE);
        }
    }
}
