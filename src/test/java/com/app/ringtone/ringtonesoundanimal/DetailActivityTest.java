/*
 * Robolectric tests drive the tone detail screen the way a user reaches it: the launcher's
 * category grid, the Dogs tile, then the first row of the list, with dog_1.mp3 written to the
 * app's tone directory first and deleted again for the not-downloaded case. The nested provider
 * answers for both the media store and contacts, recording the last inserted URI and the bytes
 * written to it, or throwing a preset exception, so tests can check what setting, assigning or
 * sharing a tone writes. setUp resets static fields of the activities, the adapter and the
 * provider before each test so one test's leftovers do not leak into the next. The helpers advance
 * the main looper, read the play icon's resource id, click a row and return the newest dialog, and
 * press dialog buttons.
 */
package com.app.ringtone.ringtonesoundanimal;

import static android.app.AppOpsManager.*;
import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;
import app.ringtone.tones.ToneAdapter;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    // The system's media store and contacts, as far as the tone screen uses them.
    public static class Host extends ContentProvider {
        /**
         * Static because two provider instances are registered (contacts and media) and the tests
         * read results without holding either: inserted is the URI of the latest insert, bytes
         * collects what is written to that URI, and a non-null fail makes the next insert throw.
         */
        static Uri inserted; static ByteArrayOutputStream bytes; static RuntimeException fail;
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return "audio/mpeg"; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        /**
         * Reports one changed row for any update, so assigning a tone to a contact sees a
         * successful write; the shadow resolver records the statement itself for
         * givesToneToPickedContact.
         */
        public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name"});
            // Only a query on the contacts authority gets a row, id 7 named Ann, which is the name
            // the contact test expects in its toast; media queries get an empty cursor.
            if (u.getAuthority().equals(ContactsContract.AUTHORITY)) c.addRow(new Object[] {7, "Ann"});
            return c;
        }
        public Uri insert(Uri u, ContentValues v) {
            // Thrown before anything is recorded, so a failing insert leaves inserted and bytes as
            // the previous insert left them.
            if (fail != null) throw fail;
            inserted = Uri.withAppendedPath(u, "1");
            // A fresh stream is registered for each inserted URI, so bytes holds only what the
            // screen wrote after its latest insert; sharesPublishedTone compares it with the
            // file's three bytes.
            shadowOf(getContext().getContentResolver()).registerOutputStream(inserted, bytes = new ByteArrayOutputStream());
            return inserted;
        }
    }

    private MyApplication app;
    private DetailActivity a;

    @Before
    public void setUp() {
        CategoryActivity.isRingtonePicker = false;
        MainActivity.interstitialCounter = 1;
        ToneAdapter.currentItem = null;
        Host.inserted = null; Host.fail = null;
        // The same provider class serves the contacts authority here and the media authority on
        // the next line, so both share the static fields above.
        Robolectric.setupContentProvider(Host.class, ContactsContract.AUTHORITY);
        // RingtoneManager asks for the type under the user's authority.
        ShadowContentResolver.registerProviderInternal("0@media", Robolectric.setupContentProvider(Host.class, "media"));
    }

    // Launcher, Dogs tile, the row of dog_1 (downloaded), and the DetailActivity that row starts.
    private void open(boolean downloaded) throws Exception {
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        ((GridView) category.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        app = MyApplication.getInstance();
        // app must be read first because tone() uses app.toneDir; the file is written before the
        // list is built so the list treats dog_1 as downloaded.
        Files.write(tone().toPath(), new byte[] {1, 2, 3});
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(category).getNextStartedActivity()).setup().get();
        idle();
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Deleted only after the row is clicked, so the list still opens the tone but the detail
        // screen starts with the file missing.
        if (!downloaded) tone().delete();
        a = Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
    }

    private File tone() { return new File(app.toneDir, "dog_1.mp3"); }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Compares by the resource id the drawable was created from, since drawables built from the
     * same id are separate objects.
     */
    private int icon() { return shadowOf(a.playButton.getDrawable()).getCreatedFromResId(); }

    /**
     * Advances the paused main clock by ms, then checks the icon and the progress bar, allowing 10
     * either way because progress moves in steps on the looper.
     */
    private void play(int ms, int icon, int progress) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        assertEquals(icon, icon());
        assertEquals(progress, a.playProgressBar.getProgress(), 10);
    }

    private AlertDialog click(int row) {
        a.findViewById(row).performClick();
        idle();
        // Null when no dialog has been shown, which the permission-denied case asserts.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    private void canWrite(int mode) {
        // Sets the WRITE_SETTINGS app op for this app's uid, which decides whether the screen may
        // change the system ringtones.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    private Uri shared() {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, so the stream URI sits in the wrapped intent under
        // EXTRA_INTENT, not on the chooser itself.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void showsTonePlaysPausesAndRestarts() throws Exception {
        open(true);
        assertEquals("Dog 1", ((TextView) a.findViewById(R.id.ringtone_name_textview)).getText().toString());
        assertEquals("Dogs", a.getTitle().toString());
        // A non-zero bit means the action bar shows the up arrow, which navigates to MainActivity
        // per the next assertion.
        assertNotEquals(0, a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(a).getComponent().getClassName());
        assertEquals(R.drawable.play, icon());

        // A 1000 ms duration makes progress a percent of elapsed time: 500 ms in reads 50.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone().toString()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        a.playButton.performClick();
        play(500, R.drawable.pause, 50);
        assertEquals(0, a.playProgressBar.getVisibility());
        a.playButton.performClick();
        // Paused: 300 ms later the bar still reads 50 and the icon is back to play.
        play(300, R.drawable.play, 50);
        a.playButton.performClick();
        // Playing again from the start rather than resuming: 300 ms in reads 30, not 80.
        play(300, R.drawable.pause, 30);
        // One more second runs past the 1000 ms end, after which the icon returns to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.play, icon());
    }

    @Test
    public void toneThatCannotBeOpenedStaysStopped() throws Exception {
        open(true);
        // setDataSource on this path throws, so the screen must drop the player and keep the play
        // icon.
        ShadowMediaPlayer.addException(DataSource.toDataSource(tone().toString()), new IOException("bad file"));
        a.playButton.performClick();
        assertNull(a.mediaPlayer);
        assertEquals(R.drawable.play, icon());
    }

    @Test
    public void toneNotDownloadedIsFetchedThenPlayable() throws Exception {
        HttpServer server = null;
        // The port is fixed, so binding retries once a second and gives up after about a minute.
        for (int i = 0; server == null; i++) { // another run may hold the port for a while
            try { server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0); }
            catch (BindException e) { if (i > 60) throw e; Thread.sleep(1000); }
        }
        CountDownLatch go = new CountDownLatch(1);
        server.createContext("/", x -> {
            // The latch holds every response until the test has checked the in-progress state, so
            // the download cannot finish before the toast is asserted.
            try { go.await(); } catch (InterruptedException e) { }
            byte[] body = Files.readAllBytes(Paths.get("stubs/tones" + x.getRequestURI().getPath()));
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        try {
            open(false);
            // play_dim marks a tone whose file is missing.
            assertEquals(R.drawable.play_dim, icon());
            a.playButton.performClick();
            assertEquals("Download in progress", ShadowToast.getTextOfLatestToast());
            go.countDown();
            // The download finishes on another thread, so the loop polls for up to 100 rounds of
            // 50 ms, idling the looper each time so the icon update runs.
            for (int i = 0; i < 100 && icon() != R.drawable.play; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(R.drawable.play, icon());
            // The downloaded file must match the served stub's length, not the three bytes written
            // earlier.
            assertEquals(new File("stubs/tones/dog_1.mp3").length(), tone().length());
        } finally {
            // Released again in finally so a handler still waiting on the latch does not block
            // stop after a failed assertion.
            go.countDown();
            server.stop(0);
        }
    }

    @Test
    public void setsRingtoneNotificationOrAlarmWithConfirmation() throws Exception {
        open(true);
        canWrite(MODE_ERRORED);
        // With the op errored no confirmation dialog appears; instead the system's write-settings
        // screen is started from the application context and a toast explains why.
        assertNull(click(R.id.standard_linearlayout));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        canWrite(MODE_ALLOWED);
        int[] rows = {R.id.standard_linearlayout, R.id.notification_linearlayout, R.id.alarm_linearlayout};
        String[] done = {"Ringtone set", "Notification sound set", "Alarm sound set"};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        // Each row, once confirmed, inserts the tone and makes the inserted URI the default of the
        // matching ringtone type.
        for (int i = 0; i < 3; i++) {
            press(click(rows[i]), BUTTON_POSITIVE);
            assertEquals(done[i], ShadowToast.getTextOfLatestToast());
            assertEquals(Host.inserted, RingtoneManager.getActualDefaultRingtoneUri(app, types[i]));
        }
        int toasts = ShadowToast.shownToastCount();
        Host.inserted = null;
        // Cancelling must neither toast nor insert, checked by the unchanged toast count and the
        // inserted URI cleared just before.
        press(click(R.id.alarm_linearlayout), BUTTON_NEGATIVE);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(Host.inserted);

        Host.fail = new IllegalStateException("disk full");
        press(click(R.id.alarm_linearlayout), BUTTON_POSITIVE);
        // The toast names the sound type and carries the exception's message.
        assertEquals("Could not set the alarm sound: disk full", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givesToneToPickedContact() throws Exception {
        open(true);
        a.findViewById(R.id.contact_linearlayout).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Id 7 matches the row the provider returns for contact queries, which is where the toast
        // gets the name Ann.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("Ringtone assigned to Ann", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver.UpdateStatement row = shadowOf(app.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, row.getUri());
        // The contact's custom_ringtone column receives the URI of the tone the screen inserted
        // into the media store.
        assertEquals(Host.inserted.toString(), row.getContentValues().getAsString("custom_ringtone"));
    }

    @Test
    public void sharesPublishedTone() throws Exception {
        open(true);
        a.findViewById(R.id.share_linearlayout).performClick();
        // Sharing first publishes the tone through an insert, then shares that content URI rather
        // than the file path.
        assertEquals(Host.inserted, shared());
        assertArrayEquals(new byte[] {1, 2, 3}, Host.bytes.toByteArray());
    }

    @Test
    public void permissionResultsActOnlyWhenAllGranted() throws Exception {
        open(true);
        String[] asked = {"a", "b", "c"};
        // Codes 401 to 405 each get one mixed result and one empty result, and neither may start
        // an activity or show a dialog.
        for (int code = 401; code <= 405; code++) {
            a.onRequestPermissionsResult(code, asked, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
            a.onRequestPermissionsResult(code, asked, new int[0]);
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        int[] all = {PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED};
        // With every permission granted, 401 starts the contact picker for result with request
        // code 400.
        a.onRequestPermissionsResult(401, asked, all);
        assertEquals(400, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // 403 opens the alarm confirmation dialog.
        a.onRequestPermissionsResult(403, asked, all);
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Set as alarm", title.getText().toString());
        // 405 goes on to share the tone.
        a.onRequestPermissionsResult(405, asked, all);
        assertEquals(Host.inserted, shared());
    }
}
