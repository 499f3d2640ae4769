/*
 * Shows RingtoneItem rows in a RecyclerView. Each row uses the normal or the restricted layout
 * depending on whether the item's key is stored as false in SharedPreferences, and useToken()
 * spends tokens to unlock keys. Binding a row starts a download for any tone not yet in the tone
 * directory and attaches play and action listeners. playTone() and releasePlayer() share the
 * player field, so starting a tone first releases the previous player. The download-complete
 * receiver is what lets rows react once a file arrives.
 */
package app.ringtone.tones;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ringtone.ringtonesoundanimal.CategoryActivity;
import com.app.ringtone.ringtonesoundanimal.MainActivity;
import com.app.ringtone.ringtonesoundanimal.MyApplication;
import com.app.ringtone.ringtonesoundanimal.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds RingtoneItem rows and plays one tone at a time through a single MediaPlayer. The receiver
 * registered in the constructor is removed in onDetachedFromRecyclerView().
 */
public final class ToneAdapter extends RecyclerView.Adapter {

    public final MainActivity activity;

    /**
     * A raw list expected to hold RingtoneItem objects only, since every access casts to
     * RingtoneItem.
     */
    public final List items;

    public final SharedPreferences prefs;
    public RingtoneItem selectedItem;

    /**
     * Static, so every adapter instance shares the same value.
     */
    public static RingtoneItem currentItem;
    public MediaPlayer player;
    /**
     * Alarm-stream volume saved by playTone() when forceVolume is set and restored by
     * releasePlayer(). It is 3 until a volume is first saved.
     */
    public int savedVolume;
    public final Boolean forceVolume;
    /**
     * Progress bar of the row whose tone is playing, set in onBindViewHolder.
     */
    public ProgressBar currentProgress;
    public final Handler handler;
    public final RefreshTask refreshRunnable;
    public final DownloadCompleteReceiver downloadReceiver;

    public ToneAdapter(MainActivity mainActivity, ArrayList items) {

        this.prefs = MyApplication.getInstance().prefs;
        savedVolume = 3;
        forceVolume = false;
        currentProgress = null;
        handler = new Handler(Looper.getMainLooper());
        refreshRunnable = new RefreshTask(16, this);

        activity = mainActivity;
        this.items = items;

        // Listen for finished downloads
        downloadReceiver = new DownloadCompleteReceiver(4, this);
        // Each adapter registers its own receiver for this action, and onDetachedFromRecyclerView() must unregister it.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance());
        broadcastManager.registerReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_COMPLETE_NOTIFICATION"));
    }

    /** Returns true if a token was consumed, giving access to the given item key. */
    public static boolean useToken(ToneAdapter adapter, String premiumKey) {
        MainActivity activity = adapter.activity;
        SharedPreferences prefs = adapter.prefs;
        // A missing count starts at 5. For example, with 5 stored, one call leaves 4 and unlocks
        // the key. At 0 every call returns false, and on API 23 and above it also shows the
        // out-of-tokens dialog.
        int tokens = prefs.getInt("TOKENS_KEY", 5);
        if (tokens <= 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                activity.showOutOfTokensDialog();
            }
            return false;
        }
        // The token is taken before the key is unlocked. A true premiumKey later makes getItemViewType() return
        // 0 for that item.
        prefs.edit().putInt("TOKENS_KEY", tokens - 1).apply();
        prefs.edit().putBoolean(premiumKey, true).apply();
        View tokensView = activity.findViewById(R.id.menu_tokens);
        if (tokensView != null) {
            tokensView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
        }
        activity.invalidateOptionsMenu();
        return true;
    }

    @Override
    public final int getItemViewType(int position) {
        final RingtoneItem item = (RingtoneItem) items.get(position);
        // A key with no stored value counts as unlocked, so only keys stored as false get the
        // restricted type 1.
        final Boolean unlocked = prefs.getBoolean(item.key, true);
        if (unlocked) {
            return 0;
        } else {
            return 1;
        }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        // Type 0 uses the normal layout and any other type the restricted one. Both share
        // RingtoneViewHolder.
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);
            return new RingtoneViewHolder(itemView);

        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_restricted, parent, false);
            return new RingtoneViewHolder(itemView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Besides filling the views, binding updates the item's position, icon and progress state.
        int type = getItemViewType(position);
        RingtoneViewHolder toneHolder = (RingtoneViewHolder)holder;
        RingtoneItem item = (RingtoneItem) items.get(position);
        item.position = position;


        //make sure the item is downloaded or are downloading it
        if (!item.isDownloaded()) {
            item.download();
        }

        String duration = item.duration;
        String min = "";
        String sec = "";

        int mins = 0;
        int secs = 0;

        try {
            // The duration is seconds as text, so "125" gives 2 and 5, shown as 02:05. Text that
            // is not a number leaves both at 0 and shows 00:00.
            mins = Integer.parseInt(duration) / 60;
            secs = Integer.parseInt(duration) % 60;
        } catch (NumberFormatException ex) {
            System.out.println("Could not parse " + ex);
        }

        DecimalFormat formatter = new DecimalFormat("00");
        min = formatter.format(mins);
        sec = formatter.format(secs);

        toneHolder.titleView.setText(item.title);
        toneHolder.descriptionView.setText(min + ":" + sec);


        //update icons
        if (item.progressVisibility == View.VISIBLE) {
            currentProgress = toneHolder.playProgressBar;
            toneHolder.barImage.setVisibility(View.VISIBLE); // Show audio animate
        } else {
            item.updateIcon();
            toneHolder.barImage.setVisibility(View.GONE); // Hide audio animate
        }
        toneHolder.playProgressBar.setVisibility(item.progressVisibility);
        toneHolder.playButton.setTag(item);
        toneHolder.playButton.setImageResource(item.iconRes);
        // The download spinner stays visible until the file exists in toneDir.
        toneHolder.downloadProgressBar.setVisibility(item.isDownloaded() ? android.view.View.GONE : android.view.View.VISIBLE);


        // Play Action Button
        toneHolder.playButton.setOnClickListener(new ItemPlayClickListener(toneHolder,this,item));

        //Frame action
        if (!CategoryActivity.isRingtonePicker) {
            toneHolder.itemView.setOnClickListener(new ItemActionListener(this,type,item));

        } else {
            toneHolder.selectButton.setBackgroundResource(R.drawable.ic_select_ringtone);
            toneHolder.selectButton.isClickable();
            toneHolder.selectButton.setOnClickListener(new ItemActionListener(this,item,type,0));
            toneHolder.itemView.setOnClickListener(new ItemActionListener(this,item,type,1));
        }

    }
    
    public final void playTone(RingtoneItem item) {

        // The previous player is released first, which also restores the alarm volume when
        // forceVolume is set.
        releasePlayer();

        File file = item.getFile();
        if (!forceVolume) {
            // MediaPlayer.create returns null when the file cannot be prepared, and that null
            // leads to the recovery branch below.
            this.player = MediaPlayer.create(MyApplication.getInstance(), Uri.parse(file.toString()));
        } else {
            // This path plays on the alarm stream at its maximum volume and saves the old level
            // for releasePlayer() to restore.
            AudioManager am = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            int max = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            savedVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
            am.setStreamVolume(AudioManager.STREAM_ALARM, max, 0);
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            try {
                player.setDataSource(MyApplication.getInstance(), Uri.parse(file.toString()));
                player.prepare();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed prepare releases the player and sets it to null, so the recovery branch
                // below runs.
                releasePlayer();
            }
        }
        // A tone that cannot be played is treated as a broken file: it is deleted from toneDir and
        // downloaded again.
        if (player == null) {
            MyApplication app = MyApplication.getInstance();
            new File(app.toneDir + "/" + item.fileName).delete();
            item.download();

        } else {
            player.seekTo(0);
            player.start();
            // Marks the item as playing, so the next bind shows the progress bar and the pause
            // icon.
            item.progressVisibility = View.VISIBLE;
            item.iconRes = R.drawable.pause;
        }
    }
    
    public final void releasePlayer() {
        // The volume is restored before the null check, so this also happens when no player
        // exists.
        if (forceVolume) {
            AudioManager am = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports the same id, -1.
        return -1;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // This pairs with the registration in the constructor. Without it, LocalBroadcastManager
        // would keep holding the receiver, and through it this adapter, after detach.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance());
        broadcastManager.unregisterReceiver(downloadReceiver);
    }
}
