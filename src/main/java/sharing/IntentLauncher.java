package sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an intent from any context; outside an activity it starts in a new task.
 */
public final class IntentLauncher {

    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
