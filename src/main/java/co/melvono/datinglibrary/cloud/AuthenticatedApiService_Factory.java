/*
 * Dagger factory that builds AuthenticatedApiService from three injected providers. Each get()
 * pulls fresh values from the providers and constructs a new service.
 */
package co.melvono.datinglibrary.cloud;

import dagger.internal.Factory;

import co.melvono.datinglibrary.cloud.request.AuthenticatedRequest;
import co.melvono.datinglibrary.data.ModelConfig;

import javax.inject.Provider;

public final class AuthenticatedApiService_Factory implements Factory<AuthenticatedApiService> {

  private final Provider<String> endpointAndSecretProvider;
  private final Provider<AuthenticatedRequest> authenticatedRequestProvider;
  private final Provider<ModelConfig> modelConfigProvider;

  public AuthenticatedApiService_Factory(Provider<String> endpointAndSecretProvider,
      Provider<AuthenticatedRequest> authenticatedRequestProvider,
      Provider<ModelConfig> modelConfigProvider) {
    // These asserts run only when the JVM has assertions enabled.
    assert endpointAndSecretProvider != null;
    this.endpointAndSecretProvider = endpointAndSecretProvider;
    assert authenticatedRequestProvider != null;
    this.authenticatedRequestProvider = authenticatedRequestProvider;
    assert modelConfigProvider != null;
    this.modelConfigProvider = modelConfigProvider;
  }

  @Override public AuthenticatedApiService get() {
    // The same String provider is called twice, once for the secret argument and once for the
    // endpoint argument.
    return new AuthenticatedApiService(endpointAndSecretProvider.get(),
        endpointAndSecretProvider.get(), authenticatedRequestProvider.get(),
        modelConfigProvider.get());
  }

  /**
   * Static entry point that wraps the three providers in a new factory.
   */
  public static Factory<AuthenticatedApiService> create(
      Provider<String> endpointAndSecretProvider,
      Provider<AuthenticatedRequest> authenticatedRequestProvider,
      Provider<ModelConfig> modelConfigProvider) {
    return new AuthenticatedApiService_Factory(endpointAndSecretProvider, authenticatedRequestProvider, modelConfigProvider);
  }
}
