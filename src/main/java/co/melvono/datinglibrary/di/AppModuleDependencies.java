package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.cloud.request.AuthenticatedRequest;
import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.util2.InstallationId;
import co.melvono.datinglibrary.util.AppPreferences;

/**
 * This is a Dagger module.  We use this to pass in the configuration to the Api requests through
 * dependency injection
 */
public class AppModuleDependencies {

  /**
   * Fixed at construction and shared by every service this module builds.
   */
  private final String baseUrl;
  private final String requestKey;


  public AppModuleDependencies(String baseUrl, String requestKey) {
    this.baseUrl = baseUrl;
    this.requestKey = requestKey;
  }



  public AuthenticatedApiService provideAuthenticatedApiService(
      AppPreferences appPreferences,
      InstallationId installationId,
      AppConfig appConfig) {
    // The debug server value is taken from preferences at the moment each service is built.
    return new AuthenticatedApiService(
        baseUrl,
        appPreferences.getDebugServer(),
        new AuthenticatedRequest(requestKey, installationId.getInstallationId()),
        appConfig.getModelConfig());
  }
}
