/*
 * Wires the login feature's object graph on top of a parent SnapKitComponent. Builder.build
 * requires the parent, and initialize then creates the providers in dependency order. DoubleCheck
 * wraps the login client, Canvas client, SnapLoginClient, SnapLoginApi and LoginButtonController,
 * so each of these is built at most once per component and shared. Every other accessor forwards
 * to the parent on each call and rejects a null result with NullPointerException.
 */
package com.dorberel.kit.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;
import com.snap.kit.sdk.model.SnapKitStorySnapView;
import com.dorberel.kit.sdk.SnapKitAppLifecycleObserver;
import com.dorberel.kit.sdk.SnapKitComponent;
import com.dorberel.kit.sdk.core.controller.FirebaseStateController;
import com.dorberel.kit.sdk.core.controller.LoginStateController;
import com.dorberel.kit.sdk.core.metrics.MetricQueue;
import com.dorberel.kit.sdk.core.metrics.business.KitEventBaseFactory;
import com.dorberel.kit.sdk.core.metrics.model.KitPluginType;
import com.dorberel.kit.sdk.core.metrics.model.OpMetric;
import com.dorberel.kit.sdk.core.metrics.model.ServerEvent;
import com.dorberel.kit.sdk.core.networking.AuthTokenManager;
import com.dorberel.kit.sdk.core.networking.ClientFactory;
import com.dorberel.kit.sdk.core.networking.FirebaseTokenManager;
import com.dorberel.kit.sdk.login.api.SnapLoginApi;
import com.dorberel.kit.sdk.login.metrics.LoginMetricsReporter;
import com.dorberel.kit.sdk.login.metrics.LoginMetricsReporterFactory;
import com.dorberel.kit.sdk.login.controller.LoginButtonController;
import com.dorberel.kit.sdk.login.controller.LoginButtonControllerFactory;
import com.dorberel.kit.sdk.login.networking.CanvasApiClient;
import com.dorberel.kit.sdk.login.networking.LoginClient;
import com.dorberel.kit.sdk.login.networking.SnapLoginClient;
import com.dorberel.kit.sdk.login.networking.SnapLoginClientFactory;

import dagger.internal.DoubleCheck;

import java.util.Objects;

import javax.inject.Provider;

public final class LoginComponentImpl implements LoginComponent {
  /**
   * Parent component that every pass-through accessor reads from; it is assigned once in
   * initialize.
   */
  private SnapKitComponent snapKitComponent;

  private Provider<AuthTokenManager> authTokenManagerProvider;

  private Provider<CanvasApiClient> canvasApiClientProvider;

  private Provider<ClientFactory> clientFactoryProvider;

  private Provider<FirebaseStateController> firebaseStateControllerProvider;

  private Provider<FirebaseTokenManager> firebaseTokenManagerProvider;

  private Provider<LoginButtonController> loginButtonControllerProvider;

  private Provider<LoginStateController> loginStateControllerProvider;

  /**
   * Supplies the LoginMetricsReporter shared by SnapLoginClient and LoginButtonController; it is
   * not wrapped in DoubleCheck here.
   */
  private Provider<LoginMetricsReporter> eventFactoryProvider;

  private Provider<MetricQueue<OpMetric>> operationalMetricsQueueProvider;

  private Provider<SnapLoginApi> snapLoginApiProvider;

  private Provider<SnapLoginClient> snapLoginClientProvider;

  private Provider<FirebaseLoginDependencies> firebaseLoginDependenciesProvider;

  private Provider<SnapLoginDependencies> snapLoginDependenciesProvider;

  private Provider<LoginClient> loginClientProvider;

  /**
   * Adapts one parent accessor to a Provider. Each get call reads the parent again rather than
   * caching the value, and the nested providers below follow the same pattern for their own
   * accessors.
   */
  public static final class AuthTokenManagerProvider implements Provider<AuthTokenManager> {
    private final SnapKitComponent component;

    public AuthTokenManagerProvider(SnapKitComponent component) {
      this.component = component;
    }

    /**
     * A null from the parent fails here with NullPointerException instead of being passed on to
     * the factories that depend on it.
     */
    @Override public final AuthTokenManager get() {
      return Objects.requireNonNull(component.authTokenManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class ClientFactoryProvider implements Provider<ClientFactory> {
    private final SnapKitComponent component;

    public ClientFactoryProvider(SnapKitComponent component) {
      this.component = component;
    }

    @Override public final ClientFactory get() {
      return Objects.requireNonNull(component.apiFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class FirebaseStateControllerProvider implements Provider<FirebaseStateController> {
    private final SnapKitComponent component;

    public FirebaseStateControllerProvider(SnapKitComponent component) {
      this.component = component;
    }

    @Override public final FirebaseStateController get() {
      return Objects.requireNonNull(component.firebaseStateController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class FirebaseTokenManagerProvider implements Provider<FirebaseTokenManager> {
    private final SnapKitComponent component;

    public FirebaseTokenManagerProvider(SnapKitComponent component) {
      this.component = component;
    }

    @Override public final FirebaseTokenManager get() {
      return Objects.requireNonNull(component.firebaseTokenManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class LoginStateControllerProvider implements Provider<LoginStateController> {
    private final SnapKitComponent component;

    public LoginStateControllerProvider(SnapKitComponent component) {
      this.component = component;
    }

    @Override public final LoginStateController get() {
      return Objects.requireNonNull(component.loginStateController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class OperationalMetricsQueueProvider implements Provider<MetricQueue<OpMetric>> {
    private final SnapKitComponent component;

    public OperationalMetricsQueueProvider(SnapKitComponent component) {
      this.component = component;
    }

    @Override public final MetricQueue<OpMetric> get() {
      return Objects.requireNonNull(component.operationalMetricsQueue(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The constructor is private, so instances come only from Builder.build, which has already
   * checked that a parent component is set.
   */
  private LoginComponentImpl(Builder builder) {
    this.initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider references it is given at create time.
   * Moving, for example, the eventFactoryProvider assignment below the snapLoginClientProvider
   * line would hand that factory a null provider, and it would fail when first used.
   */
  private void initialize(final Builder builder) {
    this.snapKitComponent = builder.component;
    this.clientFactoryProvider = new ClientFactoryProvider(builder.component);
    // DoubleCheck memoizes the wrapped factory: the first get builds the client, and later gets,
    // from any thread, return that same instance.
    this.loginClientProvider = DoubleCheck.provider(LoginClientFactory.create(builder.module, clientFactoryProvider));
    this.canvasApiClientProvider = DoubleCheck.provider(CanvasApiClientFactory.create(builder.module, clientFactoryProvider));
    this.operationalMetricsQueueProvider = new OperationalMetricsQueueProvider(builder.component);
    this.eventFactoryProvider = LoginMetricsReporterFactory.create(operationalMetricsQueueProvider);
    // SnapLoginClient depends on both networking clients and the metrics reporter, so all three
    // must be assigned above this line.
    this.snapLoginClientProvider = DoubleCheck.provider(SnapLoginClientFactory.create(loginClientProvider, canvasApiClientProvider, eventFactoryProvider));
    this.firebaseTokenManagerProvider = new FirebaseTokenManagerProvider(builder.component);
    this.firebaseStateControllerProvider = new FirebaseStateControllerProvider(builder.component);
    // The token manager and state controller providers read the parent on each get; only the
    // combined dependencies built from them are used further down.
    this.firebaseLoginDependenciesProvider = FirebaseLoginDependenciesFactory.create(firebaseTokenManagerProvider, firebaseStateControllerProvider);
    this.snapLoginDependenciesProvider = SnapLoginDependenciesFactory.create(snapLoginClientProvider, firebaseLoginDependenciesProvider);
    // SnapLoginApiFactory returns the SnapLoginDependencies object itself, so DoubleCheck here
    // fixes one API instance per component, and getApi always returns it.
    this.snapLoginApiProvider = DoubleCheck.provider(SnapLoginApiFactory.create(builder.module, snapLoginDependenciesProvider));
    this.authTokenManagerProvider = new AuthTokenManagerProvider(builder.component);
    this.loginStateControllerProvider = new LoginStateControllerProvider(builder.component);
    // The button controller shares the same reporter provider as SnapLoginClient, so both record
    // metrics through the parent's operational queue.
    this.loginButtonControllerProvider = DoubleCheck.provider(LoginButtonControllerFactory.create(authTokenManagerProvider, loginStateControllerProvider, eventFactoryProvider));
  }

  @Override
  public final MetricQueue<ServerEvent> analyticsEventQueue() {
    // Like every pass-through accessor below, this calls the parent on each use and throws
    // NullPointerException if the parent returns null.
    return Objects.requireNonNull(snapKitComponent.analyticsEventQueue(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final ClientFactory apiFactory() {
    return Objects.requireNonNull(snapKitComponent.apiFactory(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final AuthTokenManager authTokenManager() {
    return Objects.requireNonNull(snapKitComponent.authTokenManager(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final String clientId() {
    return Objects.requireNonNull(snapKitComponent.clientId(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final Context context() {
    return Objects.requireNonNull(snapKitComponent.context(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final FirebaseStateController firebaseStateController() {
    return Objects.requireNonNull(snapKitComponent.firebaseStateController(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final FirebaseTokenManager firebaseTokenManager() {
    return Objects.requireNonNull(snapKitComponent.firebaseTokenManager(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final SnapLoginApi getApi() {
    // Memoized, so repeated calls return the same SnapLoginApi instance.
    return snapLoginApiProvider.get();
  }

  @Override
  public final Gson gson() {
    return Objects.requireNonNull(snapKitComponent.gson(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final KitEventBaseFactory kitEventBaseFactory() {
    return Objects.requireNonNull(snapKitComponent.kitEventBaseFactory(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final KitPluginType kitPluginType() {
    return Objects.requireNonNull(snapKitComponent.kitPluginType(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final LoginButtonController loginButtonController() {
    return loginButtonControllerProvider.get();
  }

  @Override
  public final LoginClient loginClient() {
    return loginClientProvider.get();
  }

  @Override
  public final LoginStateController loginStateController() {
    return Objects.requireNonNull(snapKitComponent.loginStateController(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final MetricQueue<OpMetric> operationalMetricsQueue() {
    return Objects.requireNonNull(snapKitComponent.operationalMetricsQueue(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final String redirectUrl() {
    return Objects.requireNonNull(snapKitComponent.redirectUrl(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final boolean sdkIsFromReactNativePlugin() {
    // The result is a primitive boolean, so no null check applies.
    return snapKitComponent.sdkIsFromReactNativePlugin();
  }

  @Override
  public final SharedPreferences sharedPreferences() {
    return Objects.requireNonNull(snapKitComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final SnapKitAppLifecycleObserver snapKitAppLifecycleObserver() {
    return Objects.requireNonNull(snapKitComponent.snapKitAppLifecycleObserver(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final SnapLoginClient snapLoginClient() {
    return snapLoginClientProvider.get();
  }

  @Override
  public final MetricQueue<SnapKitStorySnapView> snapViewEventQueue() {
    return Objects.requireNonNull(snapKitComponent.snapViewEventQueue(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public final Handler uiHandler() {
    return Objects.requireNonNull(snapKitComponent.uiHandler(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Collects the parent component and the module before construction.
   */
  public static final class Builder {
    private LoginModule module;

    private SnapKitComponent component;

    private Builder() {
    }

    public final LoginComponent build() {
      // A missing module is filled with a new LoginModule instead of being treated as an error.
      if (this.module == null) {
        this.module = new LoginModule();
      }
      // The parent component is mandatory, and the exception message names its canonical class.
      if (this.component == null) {
        throw new IllegalStateException(SnapKitComponent.class.getCanonicalName() + " must be set");
      }
      return new LoginComponentImpl(this);
    }

    public final Builder setComponent(SnapKitComponent component) {
      // Passing null throws NullPointerException right away rather than waiting for build.
      this.component = Objects.requireNonNull(component);
      return this;
    }
  }
}
