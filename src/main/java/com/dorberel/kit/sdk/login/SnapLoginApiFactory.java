/*
 * Dagger factory for SnapLoginApi that returns the SnapLoginDependencies object from its provider
 * unchanged, so that object serves directly as the API implementation. A null from the provider
 * throws NullPointerException.
 */
package com.dorberel.kit.sdk.login;

import com.dorberel.kit.sdk.login.api.SnapLoginApi;

import dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class SnapLoginApiFactory implements Factory<SnapLoginApi> {
  private final LoginModule module;

  private final Provider<SnapLoginDependencies> loginDependencyProvider;

  private SnapLoginApiFactory(LoginModule module, Provider<SnapLoginDependencies> loginDependencyProvider) {
    this.module = module;
    this.loginDependencyProvider = loginDependencyProvider;
  }

  @Override
  public final SnapLoginApi get() {
    // This return compiles only because SnapLoginDependencies is assignable to SnapLoginApi, so
    // the value is handed back with no wrapping.
    return Objects.requireNonNull(loginDependencyProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Because the constructor is private, create is the only way to obtain this factory.
   */
  public static Factory<SnapLoginApi> create(LoginModule module, Provider<SnapLoginDependencies> loginDependencyProvider) {
    return new SnapLoginApiFactory(module, loginDependencyProvider);
  }
}
