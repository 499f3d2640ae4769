/*
 * Holds the views of one tone row, looked up by id once when the holder is built so that adapter
 * code can reach them directly. ItemPlayClickListener makes playProgressBar the adapter's current
 * progress bar and shows or hides barImage, a GIF view, as the animated bar while the row plays.
 */
package app.ringtone.tones;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ringtone.ringtonesoundanimal.R;

import pl.droidsonroids.gif.GifImageView;

public final class RingtoneViewHolder extends RecyclerView.ViewHolder {
    public final ImageButton playButton;
    public final TextView titleView;
    public final TextView descriptionView;

    public final ProgressBar playProgressBar;
    public final Button selectButton;
    public final ProgressBar downloadProgressBar;
    public final GifImageView barImage;

    public RingtoneViewHolder(View view) {
        super(view);
        this.playButton = view.findViewById(R.id.playButton);
        this.titleView = view.findViewById(R.id.tvTitle);
        this.descriptionView = view.findViewById(R.id.tvDescription);

        this.playProgressBar = view.findViewById(R.id.playProgressBar);
        this.downloadProgressBar = view.findViewById(R.id.downloadProgressBar);
        this.selectButton = view.findViewById(R.id.selectRingtoneButton);
        this.barImage = view.findViewById(R.id.barimage);
    }
}
