/*
 * Robolectric tests drive the tone list screen: rows with durations and a divider, downloading
 * missing tones from a local server, preview playback and what stops it, the volume bar, ad
 * loading across the lifecycle, and back navigation. open() creates one-byte tone files with a
 * 2000 ms media entry each, goes from the launcher to the chosen category tile and returns the
 * list's controller without starting it, so each test picks its own lifecycle steps. setUp resets
 * static fields so playback and ad state from one test does not carry into the next.
 */
package com.app.ringtone.ringtonesoundanimal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ringtone.tones.AppState;
import app.ringtone.tones.DividerItemDecoration;
import app.ringtone.tones.FullScreenAdCallback;
import app.ringtone.tones.RingtoneViewHolder;
import app.ringtone.tones.ToneAdapter;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ToneListTest {

    @Before
    public void setUp() {
        MainActivity.interstitialCounter = 1;
        ToneAdapter.currentItem = null;
        AppState.instance = null;
        CategoryActivity.isRingtonePicker = Boolean.FALSE;
    }

    // Opens the category tile at pos as a user does, with the "have" tones downloaded.
    private ActivityController<MainActivity> open(int pos, String... have) throws Exception {
        for (String id : have) {
            File f = new File(MyApplication.getInstance().toneDir, id + ".mp3");
            Files.write(f.toPath(), new byte[] {1});
            // Each downloaded tone plays for 2000 ms in the shadow player.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.toString()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        CategoryActivity cat = Robolectric.buildActivity(CategoryActivity.class, main).setup().get();
        idle(0);
        ((GridView) cat.findViewById(R.id.gridView)).performItemClick(null, pos, pos);
        // Tile 1 opens the Cats list.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(cat).getNextStartedActivity());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RingtoneViewHolder row(MainActivity a, int i) {
        return (RingtoneViewHolder) ((RecyclerView) a.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(i);
    }

    @Test
    public void listShowsCategoryTonesWithDurationsAndDividers() throws Exception {
        MainActivity a = open(1, "cat_1", "cat_2").setup().visible().get();
        idle(0);
        assertEquals("Cats", a.getTitle().toString());
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The Cats list has three rows; cat_3 has no file.
        assertEquals(3, rv.getChildCount());
        assertEquals("Cat 1", row(a, 0).titleView.getText().toString());
        assertEquals("01:35", row(a, 0).descriptionView.getText().toString());
        assertEquals(View.GONE, row(a, 0).downloadProgressBar.getVisibility());
        // The progress bar is visible on a row whose tone still has to be downloaded.
        assertEquals(View.VISIBLE, row(a, 2).downloadProgressBar.getVisibility());
        DividerItemDecoration divider = (DividerItemDecoration) rv.getItemDecorationAt(0);
        rv.draw(new Canvas());
        // Drawing runs the decoration, which places its divider's top at the bottom of the last
        // row.
        assertEquals(row(a, 2).itemView.getBottom(), divider.divider.getBounds().top);
    }

    @Test
    public void downloadsMissingTonesAndRedrawsRows() throws Exception {
        HttpServer server = HttpServer.create();
        // The port is fixed, so binding retries every 100 ms and gives up after about 10 seconds.
        for (int t = 0; ; t++) try {
            server.bind(new InetSocketAddress("127.0.0.1", 8765), 0);
            break;
        } catch (BindException e) {
            if (t > 100) throw e;
            Thread.sleep(100);
        }
        server.createContext("/", x -> {
            File f = new File("stubs/tones" + x.getRequestURI().getPath());
            // cat_3 always answers 404, so its download fails while the others succeed.
            boolean ok = !f.getName().equals("cat_3.mp3");
            // A length of -1 tells HttpServer that no body follows.
            x.sendResponseHeaders(ok ? 200 : 404, ok ? f.length() : -1);
            if (ok) Files.copy(f.toPath(), x.getResponseBody());
            x.close();
        });
        server.start();
        try {
            MainActivity a = open(1).setup().visible().get();
            // Polls up to 100 times 50 ms until the first tone has arrived and the failed request
            // has logged under DownloadRequest.
            for (int t = 0; t < 100 && (!a.tones.get(0).isDownloaded() || ShadowLog.getLogsForTag("DownloadRequest").isEmpty()); t++) {
                idle(0);
                Thread.sleep(50);
            }
            idle(0);
            assertEquals(View.GONE, row(a, 0).downloadProgressBar.getVisibility());
            assertEquals(R.drawable.play, a.tones.get(0).iconRes);
            assertFalse(a.tones.get(2).isDownloaded());
            assertEquals(View.VISIBLE, row(a, 2).downloadProgressBar.getVisibility());
            // The failure log names the file that could not be fetched.
            assertTrue(ShadowLog.getLogsForTag("DownloadRequest").get(0).msg.contains("cat_3.mp3"));
            int[] changes = {0};
            a.toneAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override public void onChanged() { changes[0]++; }
            });
            ((RecyclerView) a.findViewById(R.id.recycler_view)).setAdapter(null);
            LocalBroadcastManager.getInstance(a).sendBroadcastSync(new Intent("DOWNLOAD_COMPLETE_NOTIFICATION"));
            assertEquals(0, changes[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void previewPlaysToneAndReturnsToIdleWhenItEnds() throws Exception {
        MainActivity a = open(1, "cat_1", "cat_2", "cat_3").setup().visible().get();
        idle(0);
        row(a, 0).playButton.performClick();
        idle(0);
        // Tapping play starts the shared adapter player, shows pause and reveals the row's
        // progress bar.
        assertTrue(a.toneAdapter.player.isPlaying());
        assertEquals(R.drawable.pause, a.tones.get(0).iconRes);
        assertEquals(View.VISIBLE, row(a, 0).playProgressBar.getVisibility());
        idle(1000);
        // 1000 ms into a 2000 ms tone, progress is at least 40.
        assertTrue(row(a, 0).playProgressBar.getProgress() >= 40);
        // At 2500 ms the tone has ended, so the row returns to play and hides its bar.
        idle(1500);
        assertEquals(R.drawable.play, a.tones.get(0).iconRes);
        assertEquals(View.GONE, row(a, 0).playProgressBar.getVisibility());
    }

    @Test
    public void previewStopsOnRetapOtherRowFocusLossAndPause() throws Exception {
        ActivityController<MainActivity> c = open(1, "cat_1", "cat_2");
        MainActivity a = c.setup().visible().get();
        // cat_3's fetch retries on a background thread, and each retry's sleep moves the paused
        // clock on, which could end a preview early; the taps wait until that fetch has failed.
        for (int t = 0; t < 100 && ShadowLog.getLogsForTag("DownloadRequest").isEmpty(); t++) {
            Thread.sleep(50);
            idle(0);
        }
        idle(0);
        row(a, 0).playButton.performClick();
        idle(0);
        // A second tap on the playing row stops and drops the player.
        row(a, 0).playButton.performClick();
        idle(0);
        assertNull(a.toneAdapter.player);
        row(a, 0).playButton.performClick();
        idle(0);
        // Starting another row stops the first: row 0 goes back to play and row 1 shows pause.
        row(a, 1).playButton.performClick();
        idle(0);
        assertTrue(a.toneAdapter.player.isPlaying());
        assertEquals(R.drawable.play, a.tones.get(0).iconRes);
        assertEquals(R.drawable.pause, a.tones.get(1).iconRes);

        View b = row(a, 2).playButton;
        b.performClick();
        assertEquals(a.getString(R.string.download_in_progress), ShadowToast.getTextOfLatestToast());
        // A row still downloading only toasts and rotates its button by 30 degrees.
        assertEquals(30f, b.getRotation(), 0f);

        // A transient audio-focus loss releases the player.
        shadowOf(a.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertNull(a.toneAdapter.player);
        row(a, 0).playButton.performClick();
        assertNotNull(a.toneAdapter.player);
        c.pause();
        // Pausing the activity releases the player as well.
        assertNull(a.toneAdapter.player);
    }

    @Test
    public void volumeBarSetsMusicVolumeAndShowsPercent() throws Exception {
        MainActivity a = open(1).setup().get();
        AudioManager am = a.getSystemService(AudioManager.class);
        SeekBar bar = a.findViewById(R.id.seekBar1);
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        bar.setProgress(7);
        assertEquals(7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // With Robolectric's music maximum of 15, a level of 7 is 46.7 %, and the label shows 47.0
        // %.
        assertEquals("47.0 %", ((TextView) a.findViewById(R.id.textview3)).getText().toString());
    }

    @Test
    public void adsBannerInterstitialAndRewarded() throws Exception {
        // Only created, not started, so the banner's state before the first resume can be checked.
        ActivityController<MainActivity> c = open(1).create();
        MainActivity a = c.get();
        assertEquals(View.GONE, a.bannerContainer.getVisibility());
        // The banner view is the container's first child.
        assertSame(a.bannerAd, a.bannerContainer.getChildAt(0));
        c.start().resume();
        idle(0);
        // After the first resume the banner shows and a rewarded ad is loaded.
        assertEquals(View.VISIBLE, a.bannerContainer.getVisibility());
        assertNotNull(a.rewardedAd);
        c.pause().resume();
        idle(0);
        // The second resume loads no interstitial; the third one does, with a
        // FullScreenAdCallback.
        assertNull(a.interstitialAd);
        c.pause().resume();
        idle(0);
        assertTrue(a.interstitialAd.callback instanceof FullScreenAdCallback);
        c.pause().resume();
        assertNull(a.interstitialAd);
        // After the fourth resume the interstitial is gone and the counter reads 1 again, the
        // value setUp gave it.
        assertEquals(1, MainActivity.interstitialCounter);
    }

    @Test
    public void backFinishesTheToneList() throws Exception {
        MainActivity a = open(1).setup().get();
        // Back goes through the dispatcher as a system back press would, and must finish the list.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }
}
