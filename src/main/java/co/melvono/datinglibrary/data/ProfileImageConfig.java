/*
 * Builds the prefix of profile image URLs by appending an environment folder to a base URL; the
 * size constants are path segments kept separate from that prefix.
 */
package co.melvono.datinglibrary.data;

public class ProfileImageConfig {
    public static final String RECTANGLE_LARGE = "/rectangle/457x812/";
    public static final String RECTANGLE_MEDIUM = "/rectangle/300x533/";
    public static final String RECTANGLE_SMALL = "/rectangle/132x234/";
    public static final String SQUARE_112 = "/square/112x112/";

    private final String basePictureUrl;
    private final ModelConfig.Environment environment;

    public ProfileImageConfig(ModelConfig.Environment environment, String basePictureUrl) {
        this.basePictureUrl = basePictureUrl;
        this.environment = environment;
    }

    /**
     * For base "img/" and Staging the result is "img/staging/", while Production and Dev return
     * the base unchanged. The environment must be non-null, because switching on null throws
     * NullPointerException.
     */
    public String getImageUrlPrefix() {
        String envSuffix = "";

        switch (environment) {
            case Production:
            case Dev:
                envSuffix = "";
                break;
            case Sandbox:
                envSuffix = "sandbox/";
                break;
            case Staging:
                envSuffix = "staging/";
                break;
        }

        return basePictureUrl + envSuffix;
    }
}
