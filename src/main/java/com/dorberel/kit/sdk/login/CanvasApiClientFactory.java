/*
 * Dagger factory that builds a CanvasApiClient by asking the provided ClientFactory for an
 * authenticated client for the CanvasApiClient interface.
 */
package com.dorberel.kit.sdk.login;

import com.dorberel.kit.sdk.core.networking.ClientFactory;
import com.dorberel.kit.sdk.login.networking.CanvasApiClient;

import dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class CanvasApiClientFactory implements Factory<CanvasApiClient> {
  private final LoginModule module;

  private final Provider<ClientFactory> clientFactoryProvider;

  private CanvasApiClientFactory(LoginModule module, Provider<ClientFactory> clientFactoryProvider) {
    this.module = module;
    this.clientFactoryProvider = clientFactoryProvider;
  }

  @Override
  public final CanvasApiClient get() {
    // Each call looks up the ClientFactory again and builds a new client; a null result throws
    // NullPointerException with this message. LoginComponentImpl wraps this factory in
    // DoubleCheck, so in practice it runs once per component.
    return Objects.requireNonNull(clientFactoryProvider.get().generateAuthedClientForCanvasApi(CanvasApiClient.class), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CanvasApiClient> create(LoginModule module, Provider<ClientFactory> clientFactoryProvider) {
    return new CanvasApiClientFactory(module, clientFactoryProvider);
  }
}
