package sharing;

import android.content.Context;

/**
 * Where shared or opened content is started from.
 */
public final class ShareTarget {
    public final Context context;

    public ShareTarget(Context context) {
        this.context = context;
    }
}
