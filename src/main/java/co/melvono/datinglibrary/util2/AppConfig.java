/*
 * Builds the app's environment-dependent settings once, in the constructor, from string resources
 * and the stored debug server URL. The server URL picks one of three environments. That choice
 * selects the matching set of Firebase strings and is also passed into the model and profile-image
 * configs. All fields are set before the constructor returns, and the getters only read them and
 * never reload them, so a changed server setting needs a new AppConfig.
 */
package co.melvono.datinglibrary.util2;

import android.content.res.Resources;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.core.FirebaseConfig;
import co.melvono.datinglibrary.data.ModelConfig;
import co.melvono.datinglibrary.data.ProfileImageConfig;
import co.melvono.datinglibrary.util.AppPreferences;

public class AppConfig {

    private final AppPreferences preferences;
    private boolean locationFilterDisabled;
    ModelConfig modelConfig;
    FirebaseConfig firebaseOptions;

    public ModelConfig getModelConfig() { return modelConfig; }

    public FirebaseConfig getFirebaseOptions() { return firebaseOptions; }

    private ProfileImageConfig imageConfig;

    /**
     * preferences must be assigned before loadEnvironment runs, because loadEnvironment reads the
     * debug server URL from it.
     */
    public AppConfig(Resources resources, final AppPreferences preferenceStore) {
        this.preferences = preferenceStore;
        loadEnvironment(resources);
    }

    private void loadEnvironment(Resources resources) {

        // Boolean.valueOf(String) is true only for the text "true" in any letter case, and any
        // other resource text gives false.
        locationFilterDisabled = Boolean.valueOf(resources.getString(R.string.location_filter_disabled));

        ModelConfig.Environment environment;
        String serverUrl = preferences.getDebugServer();

        String prodServer = resources.getString(R.string.production_url);

        // An exact match with the production resource is checked first. After that, the first
        // substring found decides, with staging checked before sandbox, so a URL containing both
        // words counts as Staging. Anything else falls back to Production.
        if (serverUrl.equals(prodServer)) {
            environment = ModelConfig.Environment.Production;
        } else if (serverUrl.contains("staging")) {
            environment = ModelConfig.Environment.Staging;
        } else if (serverUrl.contains("sandbox")) {
            environment = ModelConfig.Environment.Sandbox;
        } else {
            environment = ModelConfig.Environment.Production;
        }

        String firebaseAppId;
        String firebaseApiKey;
        String firebaseDbUrl;

        // Each environment reads its own trio of app ID, API key and database URL, and the default
        // branch reads the sandbox trio.
        switch (environment) {
            case Production:
                firebaseAppId = resources.getString(R.string.firebase_appId_prod);
                firebaseApiKey = resources.getString(R.string.firebase_apiKey_prod);
                firebaseDbUrl = resources.getString(R.string.firebase_databaseUrl_prod);
                break;
            case Sandbox:
                firebaseAppId = resources.getString(R.string.firebase_appId_sandbox);
                firebaseApiKey = resources.getString(R.string.firebase_apiKey_sandbox);
                firebaseDbUrl = resources.getString(R.string.firebase_databaseUrl_sandbox);
                break;
            case Staging:
                firebaseAppId = resources.getString(R.string.firebase_appId_staging);
                firebaseApiKey = resources.getString(R.string.firebase_apiKey_staging);
                firebaseDbUrl = resources.getString(R.string.firebase_databaseUrl_staging);
                break;
            default:
                firebaseAppId = resources.getString(R.string.firebase_appId_sandbox);
                firebaseApiKey = resources.getString(R.string.firebase_apiKey_sandbox);
                firebaseDbUrl = resources.getString(R.string.firebase_databaseUrl_sandbox);
                break;
        }

        // The same environment value feeds both configs and the Firebase choice above, so the
        // three always agree. The image config also takes the base picture URL resource.
        modelConfig = new ModelConfig(environment);
        imageConfig = new ProfileImageConfig(environment, resources.getString(R.string.base_picture_url));
        // The three Firebase strings go to the builder in this order: the API key through
        // setMethod, the app ID through setUrl and the database URL through setBody.
        firebaseOptions = new RequestBuilder().setMethod(firebaseApiKey).setUrl(firebaseAppId).setBody(firebaseDbUrl).build();
    }

    public boolean isLocationFilterDisabled() {
        return locationFilterDisabled;
    }

    public ProfileImageConfig getImageConfig() {
        return imageConfig;
    }

}
