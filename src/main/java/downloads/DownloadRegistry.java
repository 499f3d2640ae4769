package downloads;

import java.util.ArrayList;

/**
 * The ids registered for downloaded tones, one entry per registration.
 */
public final class DownloadRegistry {
    public static final ArrayList entries = new ArrayList();

    public static synchronized void register(int id) {
        entries.add(id);
    }
}
