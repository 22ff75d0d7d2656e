package co.melvono.datinglibrary.core;

/**
 * The Firebase values of one server environment, as AppConfig picks them from the resources.
 * ContextModule builds the FirebaseOptions of the default FirebaseApp from them.
 */
public class FirebaseConfig {

    private final String googleAppId;
    private final String gcmDefaultSenderId;
    private final String databaseUrl;

    public FirebaseConfig(String googleAppId, String gcmDefaultSenderId, String databaseUrl) {
        this.googleAppId = googleAppId;
        this.gcmDefaultSenderId = gcmDefaultSenderId;
        this.databaseUrl = databaseUrl;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getGcmDefaultSenderId() {
        return gcmDefaultSenderId;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }
}
