/*
 * Describes one downloadable tone and manages its local file. download() fetches the tone from the
 * base address into a temporary file unless it is already in the tone directory, and
 * DownloadRequest then moves it into place. getFile() and isDownloaded() look for the file there
 * by file name. publishToMediaStore() copies the file to the app's external audio folder under the
 * tone's title and registers it with MediaStore as a ringtone, notification and alarm sound.
 * progressVisibility and iconRes hold row display state that ToneAdapter reads and updateIcon()
 * resets.
 */
package app.ringtone.tones;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.app.ringtone.ringtonesoundanimal.MyApplication;
import com.app.ringtone.ringtonesoundanimal.R;
import com.loopj.android.http.AsyncHttpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class RingtoneItem {

    public final String title;
    public final String fileName;
    public final String duration;
    public final String key;

    /**
     * Each item has its own HTTP client, and in this class only download() uses it.
     */
    public final AsyncHttpClient downloader = new AsyncHttpClient();

    /**
     * progressVisibility becomes VISIBLE while the tone plays, and iconRes switches between the
     * play, dim play and pause icons.
     */
    public int progressVisibility = View.GONE;
    public int iconRes = R.drawable.play_dim;
    /**
     * Set by ToneAdapter.onBindViewHolder to the position the item was last bound at.
     */
    public int position = 0;

    public RingtoneItem(String key, String title, String fileName, String duration) {
        this.title = title;
        this.fileName = fileName;
        this.key = key;
        this.duration = duration;
    }

    /**
     * No request is made when the file already exists in toneDir, and an exception while starting
     * the request is only logged. Only toneDir is checked, so calling this again while a download
     * is still running starts another request.
     */
    public final void download() {
        try {
            MyApplication app = MyApplication.getInstance();
            String fileUrl = app.getString(R.string.base_address) + fileName;
            File destination = new File(app.tempDir + "/" + fileName);
            AppState appState = AppState.getInstance();
            // The selected position held in AppState at call time becomes the request id.
            int requestId = appState.selectedPosition;
            // Check if it has already been downloaded
            File file = new File(app.toneDir + "/" + fileName);
            if (!file.exists()) {
                downloader.get(fileUrl, new DownloadRequest(this, destination, requestId));
            }
        } catch (Exception e) {
            Log.w("ToneItem", "Failed while downloading " + fileName, e);
        }
    }

    /**
     * Returns the tone's file in toneDir, or null while the tone has not been downloaded.
     */
    public final File getFile() {
        MyApplication app = MyApplication.getInstance();
        File file = new File(app.toneDir + "/" + fileName);
        if (!file.exists()) {
            return null;
        } else {
            return file;
        }
    }

    /**
     * Returns a content Uri for the tone in MediaStore. It returns null when the tone is not
     * downloaded or when the copy or the write fails. If an entry with the same title already
     * exists, that entry is returned unchanged. Otherwise older entries with that title are
     * deleted and a new entry is inserted.
     */
    public final Uri publishToMediaStore() {
        File sourceFile = getFile();
        if (sourceFile == null) {
            return null;
        }

        File folder = new File(MyApplication.getInstance().getExternalFilesDir(null), "/myRingtonFolder/Audio/");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The copy is named after the title, so a title Lion becomes Lion.mp3. An existing copy is
        // reused without being copied again.
        File copy = new File(MyApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/myRingtonFolder/Audio/", "/" + title + ".mp3");
        if (!copy.exists()) {
            try (FileInputStream inStream = new FileInputStream(sourceFile);
                 FileOutputStream outStream = new FileOutputStream(copy)) {
                byte[] buffer = new byte[1024];
                int read = inStream.read(buffer);
                for (; read != -1; read = inStream.read(buffer)) {
                    outStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                // A partial copy would be reused as it is, so it is removed.
                copy.delete();
                return null;
            }
        }

        // Check before doing anything
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath());
        String sql = MediaStore.Audio.Media.TITLE + "=?";
        ContentResolver resolver = MyApplication.getInstance().getContentResolver();
        // Matching is by title only, so two tones with the same title end up sharing one
        // MediaStore entry.
        Cursor cursor = resolver.query(contentUri, new String[] {android.provider.MediaStore.Audio.Media._ID}, sql, new String[]{title}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);
            int id = cursor.getInt(idIndex);
            cursor.close();
            return Uri.withAppendedPath(contentUri, Integer.toString(id));
        }
        if (cursor != null) {
            cursor.close();
        }

        // Add metadata and allow it to be used by ringtone picker
        ContentValues values = new ContentValues();
        // Below API 29 the entry points at the copy's path through DATA. From API 29 on, the bytes
        // are written through the inserted Uri instead.
        if (Build.VERSION.SDK_INT < 29) {
            values.put(MediaStore.MediaColumns.DATA, copy.getAbsolutePath());
        }
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.MediaColumns.SIZE, copy.length());
        if (Build.VERSION.SDK_INT >= 30) {
            values.put(MediaStore.Audio.Media.ARTIST, MyApplication.getInstance().getString(R.string.app_name));
        }
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        //deleting old file
        resolver.delete(contentUri, MediaStore.Audio.Media.TITLE + "=?", new String[] {title});

        Uri newUri = resolver.insert(contentUri, values);
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 the copy's bytes are streamed into the newly inserted entry, and an
            // exception here makes the method return null.
            try (OutputStream fos = MyApplication.getInstance().getContentResolver().openOutputStream(newUri);
                 BufferedInputStream buf = new BufferedInputStream(new FileInputStream(copy))) {
                int size = (int) copy.length();
                byte[] bytes = new byte[size];
                buf.read(bytes, 0, bytes.length);
                fos.write(bytes);
            } catch (Exception ex) {
                return null;
            }
        }
        return newUri;
    }

    /**
     * Performs the same check as getFile(), returned as a Boolean that callers unbox.
     */
    public final Boolean isDownloaded() {
        MyApplication app = MyApplication.getInstance();
        File file = new File(app.toneDir + "/" + fileName);
        if (!file.exists()) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Hides the progress indicator and picks the bright play icon for a downloaded tone or the dim
     * one otherwise.
     */
    public final void updateIcon() {
        progressVisibility = View.GONE;
        if (isDownloaded()) {
            iconRes = R.drawable.play;
        } else {
            iconRes = R.drawable.play_dim;
        }
    }
}
