// Stand-in for the consent SDK's parts, one set per application.
package consentcore;

import android.content.Context;

public final class ConsentComponents {
    private static ConsentComponents instance;
    public final Context context;
    public final ConsentInfo info;
    public final Provider<ConsentInfo> consentInfoProvider;
    public final Provider<FormLoader> formLoaderProvider;

    private ConsentComponents(Context context) {
        this.context = context;
        info = new ConsentInfo(context);
        consentInfoProvider = () -> info;
        formLoaderProvider = () -> new FormLoader(this);
    }

    public static synchronized ConsentComponents from(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ConsentComponents(application);
        }
        return instance;
    }
}
