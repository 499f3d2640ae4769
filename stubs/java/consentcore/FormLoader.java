// Stand-in for the consent SDK's form loader: there is a form while consent is required.
package consentcore;

public final class FormLoader {
    public final Provider<FormSpec> currentForm;
    public final Provider<FormSession> sessionProvider;

    public FormLoader(ConsentComponents components) {
        currentForm = () -> components.info.storage.preferences.getInt("consent_status", 0) == 2 ? new FormSpec() : null;
        sessionProvider = () -> {
            FormSession session = new FormSession(null, null);
            session.components = components;
            return session;
        };
    }
}
