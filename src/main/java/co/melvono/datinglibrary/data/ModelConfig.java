/*
 * Holds the environment chosen at construction, which cannot change afterwards; ProfileImageConfig
 * turns the same enum into a URL suffix.
 */
package co.melvono.datinglibrary.data;

public class ModelConfig {
    private final Environment environment;

    public ModelConfig(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public enum Environment {
        Production,
        Sandbox,
        Staging,
        Dev
    }
}
