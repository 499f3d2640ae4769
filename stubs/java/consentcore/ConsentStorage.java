// Stand-in for the consent SDK's storage: its own shared preferences, "consent_status" being
// 2 (required) or 3 (obtained).
package consentcore;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentStorage {
    public final SharedPreferences preferences;

    public ConsentStorage(Context context) {
        this.preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public void store(int status) {
        preferences.edit().putInt("consent_status", status).apply();
    }
}
