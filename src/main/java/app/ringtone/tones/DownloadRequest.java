package app.ringtone.tones;

import java.io.File;

/**
 * Pairs the target file with the tone being fetched and an id from AppState.selectedPosition.
 */
public final class DownloadRequest extends g5.g_2 {

    public final RingtoneItem tone;
    public final int requestId;

    public DownloadRequest(RingtoneItem item, File file, int requestId) {
        super(file);
        tone = item;
        this.requestId = requestId;
    }
}
