/*
 * Receives one tone's HTTP download into a temporary file. On success it moves that file into the
 * tone directory under the tone's file name and sends a local DOWNLOAD_COMPLETE_NOTIFICATION
 * broadcast, which ToneAdapter listens for. On failure it logs the error and removes the temporary
 * file.
 */
package app.ringtone.tones;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ringtone.ringtonesoundanimal.MyApplication;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public final class DownloadRequest extends FileAsyncHttpResponseHandler {

    public final RingtoneItem tone;
    public final int requestId;

    public DownloadRequest(RingtoneItem item, File file, int requestId) {
        super(file);
        tone = item;
        this.requestId = requestId;
    }

    // The finished temp file becomes the tone's file in toneDir, and the screens are told.
    @Override
    public final void onSuccess(int statusCode, Header[] headers, File file) {
        file.renameTo(new File(MyApplication.getInstance().toneDir + "/" + tone.fileName));
        LocalBroadcastManager.getInstance(MyApplication.getInstance())
                .sendBroadcast(new Intent("DOWNLOAD_COMPLETE_NOTIFICATION"));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        Log.w("DownloadRequest", "Download of " + tone.fileName + " failed: " + statusCode, throwable);
        // With the temporary file gone and nothing in toneDir, isDownloaded() stays false, so the
        // next bind of the row calls download() again.
        file.delete();
    }
}
