package co.melvono.datinglibrary.core;

/**
 * The Firebase values of one server environment, as AppConfig picks them from the resources.
 * ContextModule builds the FirebaseOptions of the default FirebaseApp from them.
 */
public class FirebaseConfig {

    private final String googleAppId;
    private final String apiKey;
    private final String databaseUrl;

    public FirebaseConfig(String googleAppId, String apiKey, String databaseUrl) {
        this.googleAppId = googleAppId;
        this.apiKey = apiKey;
        this.databaseUrl = databaseUrl;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }
}
