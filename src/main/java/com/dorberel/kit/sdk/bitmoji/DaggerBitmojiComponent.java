/*
 * Builds the object graph for the sticker feature from a required LoginComponent and an optional
 * BitmojiNetworkModule. The constructor only links providers together, and objects are created
 * when get() is first called. Providers wrapped in DoubleCheck keep the first instance they build
 * for the life of the component, while unwrapped ones build again or delegate again on each get().
 * Values owned by LoginComponent are reached through small Provider adapters that ask it on every
 * call and reject null. A child FragmentComponent, created through fragmentComponentBuilder() with
 * a FragmentModule, reuses these parent providers, adds per-fragment ones, and fills a
 * BitmojiFragment's fields in inject().
 */
package com.dorberel.kit.sdk.bitmoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;
import com.snap.kit.sdk.model.SnapKitStorySnapView;
import com.dorberel.kit.sdk.SnapKitAppLifecycleObserver;
import com.dorberel.kit.sdk.bitmoji.metrics.business.BusinessMetricsReporter;
import com.dorberel.kit.sdk.bitmoji.metrics.business.BusinessMetricsReporter_Factory;
import com.dorberel.kit.sdk.bitmoji.metrics.business.EventTracker;
import com.dorberel.kit.sdk.bitmoji.metrics.business.EventTracker_Factory;
import com.dorberel.kit.sdk.bitmoji.metrics.business.SessionManager;
import com.dorberel.kit.sdk.bitmoji.metrics.business.SessionManager_Factory;
import com.dorberel.kit.sdk.bitmoji.metrics.business.StickerMetricsReporter;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.BitmojiOpMetricsManager;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.BitmojiOpMetricsManager_Factory;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.OpStopwatch;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.StartUpMetricsModule;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.StartUpMetricsModule_ProvideFirstRenderGridStopwatchFactory;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.StartUpMetricsModule_ProvideFirstRenderStopwatchFactory;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.StartUpMetricsModule_ProvidePerceivedOpenStopwatchFactory;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.StartUpMetricsModule_ProvideStickerIndexTimeStopwatchFactory;
import com.dorberel.kit.sdk.bitmoji.models.TagTileFactory;
import com.dorberel.kit.sdk.bitmoji.networking.BitmojiClient;
import com.dorberel.kit.sdk.bitmoji.networking.BitmojiClient_Factory;
import com.dorberel.kit.sdk.bitmoji.networking.ImageDownloader;
import com.dorberel.kit.sdk.bitmoji.networking.ImageDownloader_Factory;
import com.dorberel.kit.sdk.bitmoji.persistence.FriendCache_Factory;
import com.dorberel.kit.sdk.bitmoji.persistence.StickerPacksCache;
import com.dorberel.kit.sdk.bitmoji.persistence.StickerPacksCache_Factory;
import com.dorberel.kit.sdk.bitmoji.search.SearchEngine;
import com.dorberel.kit.sdk.bitmoji.search.StickerIndexingTask;
import com.dorberel.kit.sdk.bitmoji.search.StickerIndexingTask_Factory;
import com.dorberel.kit.sdk.bitmoji.state.FriendState;
import com.dorberel.kit.sdk.bitmoji.state.FriendState_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.BitmojiFragment;
import com.dorberel.kit.sdk.bitmoji.ui.BitmojiFragmentInjector;
import com.dorberel.kit.sdk.bitmoji.ui.BitmojiIconFragment;
import com.dorberel.kit.sdk.bitmoji.ui.BitmojiIconFragmentInjector;
import com.dorberel.kit.sdk.bitmoji.ui.FragmentConfig;
import com.dorberel.kit.sdk.bitmoji.ui.controller.AuthStateViewController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.AuthStateViewController_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.BitmojiTagResultsViewController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.BitmojiTagResultsViewController_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.ConnectViewController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.ConnectViewController_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.LoginPromptViewController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.LoginPromptViewController_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.SearchUiController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.SearchUiController_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.StatusViewController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.StatusViewController_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.StickerPickerViewController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.StickerPickerViewController_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.session.SessionPresenter;
import com.dorberel.kit.sdk.bitmoji.ui.session.SessionPresenter_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.session.SessionTracker_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.sticker.StickerGridPresenter;
import com.dorberel.kit.sdk.bitmoji.ui.sticker.StickerGridPresenter_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.util.VisibilityPoller_Factory;
import com.dorberel.kit.sdk.bitmoji.ui.view.ViewContainer;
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
import com.dorberel.kit.sdk.login.LoginComponent;
import com.dorberel.kit.sdk.login.networking.LoginClient;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Implements BitmojiComponent in two ways: most accessors forward straight to loginComponent, and
 * bitmojiClient() and bitmojiOpMetricsManager() come from providers memoized in this class. One
 * instance of this class therefore owns one BitmojiClient, one Picasso, one okhttp Cache, one
 * SearchEngine and one StickerPacksCache, and every FragmentComponent built from it shares them.
 */
public final class DaggerBitmojiComponent implements BitmojiComponent {
  /**
   * Kept so that accessor methods and the inner FragmentComponentImpl can query the login graph
   * directly, without going through a Provider adapter.
   */
  private LoginComponent loginComponent;

  /**
   * Adapter fields like this one are not memoized, so each get() calls loginComponent again; any
   * caching is up to LoginComponent.
   */
  private Provider<LoginClient> loginClientProvider;

  private Provider<AuthTokenManager> authTokenManagerProvider;

  private Provider<MetricQueue<OpMetric>> operationalMetricsQueueProvider;

  private Provider<Random> randomProvider;

  /**
   * Wrapped in DoubleCheck, so the manager built from the operational queue and randomProvider is
   * created once and reused by the client, downloader, stopwatches and fragment reporters.
   */
  private Provider<BitmojiOpMetricsManager> bitmojiOpMetricsManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<BitmojiClient> bitmojiClientProvider;

  private Provider<Context> contextProvider;

  /**
   * Not memoized: the cache File is recomputed from the module and context each time someone asks,
   * and both the okhttp Cache and StickerPacksCache ask for it.
   */
  private Provider<File> cacheFileProvider;

  private Provider<Cache> cacheProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<ImageDownloader> imageDownloaderProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<KitEventBaseFactory> kitEventBaseFactoryProvider;

  private Provider<MetricQueue<ServerEvent>> serverEventQueueProvider;

  private Provider<String> clientIdProvider;

  private Provider<SearchEngine> searchEngineProvider;

  private Provider<LoginStateController> loginStateControllerProvider;

  private Provider<ExecutorService> executorServiceProvider;

  private Provider<StickerPacksCache> stickerPacksCacheProvider;

  /**
   * The assignment order matters, because each factory's create() stores the provider objects it
   * receives at that moment. If a line moved above the assignment of a provider it uses, the
   * factory would capture null and fail later, when get() is first called. For example,
   * bitmojiOpMetricsManagerProvider must follow operationalMetricsQueueProvider and
   * randomProvider, and bitmojiClientProvider must follow all four of its inputs.
   */
  private DaggerBitmojiComponent(Builder builder) {
    this.loginComponent = builder.loginComponent;
    this.loginClientProvider = new LoginClientProvider(builder.loginComponent);
    this.authTokenManagerProvider = new AuthTokenManagerProvider(builder.loginComponent);
    this.operationalMetricsQueueProvider = new OperationalMetricsQueueProvider(builder.loginComponent);
    // Random comes from the network module and is not memoized here, so only the single memoized
    // metrics manager below holds one Random in practice.
    this.randomProvider = RandomFactory.create(builder.bitmojiNetworkModule);
    this.bitmojiOpMetricsManagerProvider =
        DoubleCheck.provider(
            BitmojiOpMetricsManager_Factory.create(operationalMetricsQueueProvider, randomProvider));
    this.gsonProvider = new GsonProvider(builder.loginComponent);
    // The client depends on the login client, token manager, metrics manager and Gson, and is
    // memoized so that every fragment and the icon fragment talk through the same BitmojiClient.
    this.bitmojiClientProvider =
        DoubleCheck.provider(
            BitmojiClient_Factory.create(loginClientProvider, authTokenManagerProvider, bitmojiOpMetricsManagerProvider, gsonProvider));
    this.contextProvider = new ContextProvider(builder.loginComponent);
    this.cacheFileProvider = CacheFileFactory.create(builder.bitmojiNetworkModule, contextProvider);
    // Memoizing the Cache means the unmemoized OkHttpClient provider below still hands every
    // client the same Cache object, so they share one disk cache.
    this.cacheProvider = DoubleCheck.provider(CacheFactory.create(builder.bitmojiNetworkModule, contextProvider, cacheFileProvider));
    // Not memoized: each get() may produce a new OkHttpClient, and they are tied together only by
    // the shared Cache above.
    this.okHttpClientProvider = OkHttpClientFactory.create(builder.bitmojiNetworkModule, cacheProvider);
    // The image downloader is not memoized either, but the memoized Picasso below calls it once,
    // so Picasso ends up holding a single downloader.
    this.imageDownloaderProvider =
        ImageDownloader_Factory.create(bitmojiOpMetricsManagerProvider, okHttpClientProvider);
    // Picasso is created at most once per component, from the context and the downloader; it is
    // handed to the icon fragment and to the sticker grid presenters.
    this.picassoProvider = DoubleCheck.provider(
            PicassoFactory.create(builder.bitmojiNetworkModule, contextProvider, imageDownloaderProvider));
    this.kitEventBaseFactoryProvider = new KitEventBaseFactoryProvider(builder.loginComponent);
    this.serverEventQueueProvider = new AnalyticsEventQueueProvider(builder.loginComponent);
    this.clientIdProvider = new ClientIdProvider(builder.loginComponent);
    // The SearchEngine is memoized, so a search index built by one fragment's picker controller
    // stays in place for later fragment components built from this same parent.
    this.searchEngineProvider =
        DoubleCheck.provider(SearchEngineFactory.create(builder.bitmojiNetworkModule, contextProvider));
    this.loginStateControllerProvider = new LoginStateControllerProvider(builder.loginComponent);
    // The executor is not memoized here; StickerPacksCache is the only consumer in this class, and
    // it is memoized, so it asks once.
    this.executorServiceProvider = ExecutorServiceFactory.create(builder.bitmojiNetworkModule);
    // StickerPacksCache reads the same cacheFileProvider as the okhttp Cache, so both resolve
    // their file from the same module logic.
    this.stickerPacksCacheProvider =
        DoubleCheck.provider(
            StickerPacksCache_Factory.create(executorServiceProvider, cacheFileProvider, gsonProvider));
  }

  /**
   * Entry point: call setLoginComponent(...) and optionally bitmojiNetworkModule(...), then
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call returns a fresh builder, so each resulting FragmentComponent gets its own set of
   * per-fragment instances (views, controllers, session manager, stopwatches) while sharing this
   * component's singletons.
   */
  @Override
  public FragmentComponent.Builder fragmentComponentBuilder() {
    return new FragmentComponentBuilder();
  }

  /**
   * Fills the icon fragment's four fields: token manager, BitmojiClient, login state controller
   * and Picasso.
   */
  @Override
  public void inject(BitmojiIconFragment arg) {
    injectBitmojiIconFragment(arg);
  }

  /**
   * Accessors of this form forward to loginComponent on every call. Preconditions.checkNotNull
   * throws NullPointerException with the given message when the login graph returns null, so a
   * null is never passed on to a caller.
   */
  @Override
  public MetricQueue<ServerEvent> analyticsEventQueue() {
    return Preconditions.checkNotNull(
        loginComponent.analyticsEventQueue(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ClientFactory apiFactory() {
    return Preconditions.checkNotNull(
        loginComponent.apiFactory(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AuthTokenManager authTokenManager() {
    return Preconditions.checkNotNull(
        loginComponent.authTokenManager(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns the memoized client, so repeated calls give the same object; the first call builds it
   * together with its metrics manager.
   */
  @Override
  public BitmojiClient bitmojiClient() {
    return bitmojiClientProvider.get();
  }

  @Override
  public BitmojiOpMetricsManager bitmojiOpMetricsManager() {
    return bitmojiOpMetricsManagerProvider.get();
  }

  @Override
  public String clientId() {
    return Preconditions.checkNotNull(
        loginComponent.clientId(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Context context() {
    return Preconditions.checkNotNull(
        loginComponent.context(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public FirebaseStateController firebaseStateController() {
    return Preconditions.checkNotNull(
        loginComponent.firebaseStateController(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public FirebaseTokenManager firebaseTokenManager() {
    return Preconditions.checkNotNull(
        loginComponent.firebaseTokenManager(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Gson gson() {
    return Preconditions.checkNotNull(
        loginComponent.gson(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public KitEventBaseFactory kitEventBaseFactory() {
    return Preconditions.checkNotNull(
        loginComponent.kitEventBaseFactory(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public KitPluginType kitPluginType() {
    return Preconditions.checkNotNull(
        loginComponent.kitPluginType(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public LoginStateController loginStateController() {
    return Preconditions.checkNotNull(
        loginComponent.loginStateController(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public MetricQueue<OpMetric> operationalMetricsQueue() {
    return Preconditions.checkNotNull(
        loginComponent.operationalMetricsQueue(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public String redirectUrl() {
    return Preconditions.checkNotNull(
        loginComponent.redirectUrl(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * A primitive boolean cannot be null, so this is the one accessor forwarded without a check.
   */
  @Override
  public boolean sdkIsFromReactNativePlugin() {
    return loginComponent.sdkIsFromReactNativePlugin();
  }

  @Override
  public SharedPreferences sharedPreferences() {
    return Preconditions.checkNotNull(
        loginComponent.sharedPreferences(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SnapKitAppLifecycleObserver snapKitAppLifecycleObserver() {
    return Preconditions.checkNotNull(
        loginComponent.snapKitAppLifecycleObserver(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public MetricQueue<SnapKitStorySnapView> snapViewEventQueue() {
    return Preconditions.checkNotNull(
        loginComponent.snapViewEventQueue(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Handler uiHandler() {
    return Preconditions.checkNotNull(
        loginComponent.uiHandler(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Every value is resolved at injection time. The token manager and login state controller come
   * fresh from loginComponent, and the client and Picasso come from the memoized providers, so two
   * icon fragments injected from one component share the same client and Picasso.
   */
  private BitmojiIconFragment injectBitmojiIconFragment(BitmojiIconFragment instance) {
    BitmojiIconFragmentInjector.injectAuthTokenManager(
        instance,
        Preconditions.checkNotNull(
            loginComponent.authTokenManager(),
            "Cannot return null from a non-@Nullable component method"));
    BitmojiIconFragmentInjector.injectBitmojiClient(instance, bitmojiClientProvider.get());
    BitmojiIconFragmentInjector.injectLoginStateController(
        instance,
        Preconditions.checkNotNull(
            loginComponent.loginStateController(),
            "Cannot return null from a non-@Nullable component method"));
    BitmojiIconFragmentInjector.injectPicasso(instance, picassoProvider.get());
    return instance;
  }

  /**
   * Holds the two inputs until build(); both setters reject null right away with
   * NullPointerException instead of waiting for build().
   */
  public static final class Builder {
    private BitmojiNetworkModule bitmojiNetworkModule;

    private LoginComponent loginComponent;

    private Builder() {
    }

    public Builder bitmojiNetworkModule(BitmojiNetworkModule bitmojiNetworkModule) {
      this.bitmojiNetworkModule = Preconditions.checkNotNull(bitmojiNetworkModule);
      return this;
    }

    public Builder setLoginComponent(LoginComponent loginComponent) {
      this.loginComponent = Preconditions.checkNotNull(loginComponent);
      return this;
    }

    /**
     * The network module falls back to a default instance, but the login component has no default,
     * because every adapter provider and forwarding accessor depends on it.
     */
    public BitmojiComponent build() {
      // Without this default, the module factories in the constructor would receive a null module.
      if (bitmojiNetworkModule == null) {
        this.bitmojiNetworkModule = new BitmojiNetworkModule();
      }
      // Fails fast with IllegalStateException naming the missing type, instead of building a graph
      // whose first get() would throw.
      if (loginComponent == null) {
        throw new IllegalStateException(LoginComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBitmojiComponent(this);
    }
  }

  /**
   * Adapts LoginComponent.gson() to the Provider interface so that factories such as
   * BitmojiClient_Factory and StickerPacksCache_Factory can consume it; the same adapter pattern
   * is repeated for each login-owned value below.
   */
  public static final class GsonProvider implements Provider<Gson> {
    private final LoginComponent loginComponent;

    public GsonProvider(LoginComponent loginComponent) {
      this.loginComponent = loginComponent;
    }

    /**
     * Asks loginComponent on every call and throws NullPointerException if it returns null.
     */
    @Override
    public Gson get() {
      return Preconditions.checkNotNull(
          loginComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the server event queue that connect, picker, login-prompt, session and
   * sticker-metrics objects all send their events to.
   */
  public static final class AnalyticsEventQueueProvider implements Provider<MetricQueue<ServerEvent>> {
    private final LoginComponent loginComponent;

    public AnalyticsEventQueueProvider(LoginComponent loginComponent) {
      this.loginComponent = loginComponent;
    }

    @Override
    public MetricQueue<ServerEvent> get() {
      return Preconditions.checkNotNull(
          loginComponent.analyticsEventQueue(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class AuthTokenManagerProvider implements Provider<AuthTokenManager> {
    private final LoginComponent loginComponent;

    public AuthTokenManagerProvider(LoginComponent loginComponent) {
      this.loginComponent = loginComponent;
    }

    @Override
    public AuthTokenManager get() {
      return Preconditions.checkNotNull(
          loginComponent.authTokenManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class ClientIdProvider implements Provider<String> {
    private final LoginComponent loginComponent;

    public ClientIdProvider(LoginComponent loginComponent) {
      this.loginComponent = loginComponent;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(
          loginComponent.clientId(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The Context adapter feeds the cache file, Cache, Picasso, SearchEngine and several
   * fragment-level controllers, so a null context from the login graph surfaces at each of their
   * first get() calls.
   */
  public static final class ContextProvider implements Provider<Context> {
    private final LoginComponent loginComponent;

    public ContextProvider(LoginComponent loginComponent) {
      this.loginComponent = loginComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          loginComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class KitEventBaseFactoryProvider
      implements Provider<KitEventBaseFactory> {
    private final LoginComponent loginComponent;

    public KitEventBaseFactoryProvider(LoginComponent loginComponent) {
      this.loginComponent = loginComponent;
    }

    @Override
    public KitEventBaseFactory get() {
      return Preconditions.checkNotNull(
          loginComponent.kitEventBaseFactory(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Only the BitmojiClient factory in this class consumes this adapter.
   */
  public static final class LoginClientProvider implements Provider<LoginClient> {
    private final LoginComponent loginComponent;

    public LoginClientProvider(LoginComponent loginComponent) {
      this.loginComponent = loginComponent;
    }

    @Override
    public LoginClient get() {
      return Preconditions.checkNotNull(
          loginComponent.loginClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class LoginStateControllerProvider implements Provider<LoginStateController> {
    private final LoginComponent loginComponent;

    public LoginStateControllerProvider(LoginComponent loginComponent) {
      this.loginComponent = loginComponent;
    }

    @Override
    public LoginStateController get() {
      return Preconditions.checkNotNull(
          loginComponent.loginStateController(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class OperationalMetricsQueueProvider
      implements Provider<MetricQueue<OpMetric>> {
    private final LoginComponent loginComponent;

    public OperationalMetricsQueueProvider(LoginComponent loginComponent) {
      this.loginComponent = loginComponent;
    }

    @Override
    public MetricQueue<OpMetric> get() {
      return Preconditions.checkNotNull(
          loginComponent.operationalMetricsQueue(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * An inner (non-static) class, so the component it builds can reach the parent's provider fields
   * directly through DaggerBitmojiComponent.this.
   */
  public final class FragmentComponentBuilder implements FragmentComponent.Builder {
    /**
     * Required; build() throws IllegalStateException if it was never set.
     */
    private FragmentModule fragmentModule;

    /**
     * Nothing in this builder sets it, so build() always supplies a new StartUpMetricsModule.
     */
    private StartUpMetricsModule startUpMetricsModule;

    private FragmentComponentBuilder() {
    }

    @Override
    public FragmentComponent.Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * Must be called after fragmentModule(...); the returned component is tied to the
     * DaggerBitmojiComponent that created this builder.
     */
    @Override
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (startUpMetricsModule == null) {
        this.startUpMetricsModule = new StartUpMetricsModule();
      }
      return new FragmentComponentImpl(this);
    }
  }

  /**
   * Per-fragment graph: providers wrapped in DoubleCheck here live as long as this object, so they
   * are shared within one fragment component but not across fragment components. Parent providers
   * such as contextProvider, bitmojiClientProvider and picassoProvider are read from the enclosing
   * instance.
   */
  public final class FragmentComponentImpl implements FragmentComponent {
    /**
     * Retained after construction because injectBitmojiFragment calls visibilityChangeListener()
     * on it directly.
     */
    private FragmentModule fragmentModule;

    private Provider<FriendState> friendStateProvider;

    private Provider<ViewContainer> tagResultsViewProvider;

    private Provider<SessionPresenter> presenterProvider;

    private Provider<StickerMetricsReporter> metricsProvider;

    private Provider<OnBitmojiSearchTagSelectListener> searchTagSelectListenerProvider;

    private Provider<TagTileFactory> tagTileFactoryProvider;

    private Provider<ViewContainer> authStateViewProvider;

    /**
     * Initialized at its declaration, which runs before the constructor body calls initialize(),
     * so it is already set when businessMetricsProvider and the picker controller capture it.
     */
    private Provider<SessionManager> sessionManagerProvider =
        DoubleCheck.provider(SessionManager_Factory.create());

    private Provider<EventTracker> eventProvider;

    private Provider<FragmentConfig> fragmentConfigProvider;

    private Provider<OpStopwatch> stickerIndexTimeStopwatchProvider;

    private Provider<OnBitmojiSearchFocusChangeListener> searchFocusListenerProvider;

    private Provider<StickerIndexingTask.OnIndexCompleteListener> indexCompleteListenerProvider;

    private Provider<ConnectViewController> connectViewControllerProvider;

    private Provider<BusinessMetricsReporter> businessMetricsProvider;

    private Provider<AuthStateViewController> authStateViewControllerProvider;

    private Provider<StickerPickerViewController> stickerPickerViewControllerProvider;

    private Provider<BitmojiTagResultsViewController> tagResultsViewControllerProvider;

    private Provider<SearchUiController> searchUiControllerProvider;

    private Provider<OpStopwatch> firstRenderGridStopwatchProvider;

    private Provider<OpStopwatch> firstRenderStopwatchProvider;

    private Provider<StickerIndexingTask> stickerIndexingTaskProvider;

    private Provider<ViewContainer> statusViewProvider;

    private Provider<ViewContainer> stickerPickerViewProvider;

    private Provider<StatusViewController> statusViewControllerProvider;

    private Provider<OpStopwatch> perceivedOpenStopwatchProvider;

    private Provider<StickerGridPresenter> presenterStateProvider;

    private Provider<ViewContainer> connectViewProvider;

    private Provider<ViewContainer> loginPromptViewProvider;

    private Provider<LoginPromptViewController> loginPromptViewControllerProvider;

    /**
     * All provider wiring happens in initialize(); this constructor only copies the module and
     * delegates.
     */
    private FragmentComponentImpl(FragmentComponentBuilder builder) {
      this.fragmentModule = builder.fragmentModule;
      initialize(builder);

    }

    /**
     * As in the parent constructor, each provider must be assigned before any later create()
     * receives it. For example, businessMetricsProvider needs fragmentConfigProvider and the
     * already-initialized sessionManagerProvider, and the picker controller, created late, needs
     * seventeen earlier providers.
     */
    private void initialize(final FragmentComponentBuilder builder) {
      // Not memoized: FragmentConfig is asked of the module each time the business reporter or
      // picker controller needs it.
      this.fragmentConfigProvider =
          FragmentConfigFactory.create(builder.fragmentModule);
      // Memoized per fragment component: the connect, picker, login-prompt and session objects and
      // the fragment itself all report through one BusinessMetricsReporter.
      this.businessMetricsProvider =
          DoubleCheck.provider(
              BusinessMetricsReporter_Factory.create(kitEventBaseFactoryProvider, sessionManagerProvider, fragmentConfigProvider));
      this.statusViewProvider =
          DoubleCheck.provider(StatusViewFactory.create(builder.fragmentModule));
      this.statusViewControllerProvider =
          DoubleCheck.provider(StatusViewController_Factory.create(statusViewProvider));
      this.connectViewProvider =
          DoubleCheck.provider(ConnectViewFactory.create(builder.fragmentModule));
      this.connectViewControllerProvider =
          DoubleCheck.provider(ConnectViewController_Factory.create(contextProvider, connectViewProvider, businessMetricsProvider, serverEventQueueProvider, clientIdProvider));
      this.eventProvider =
          DoubleCheck.provider(EventTracker_Factory.create());
      // Memoized, so the fragment and the picker controller share one FriendState; a fresh
      // FriendCache instance is made for it through FriendCache_Factory.
      this.friendStateProvider =
          DoubleCheck.provider(FriendState_Factory.create(bitmojiClientProvider, FriendCache_Factory.create()));
      this.stickerPickerViewProvider =
          DoubleCheck.provider(StickerPickerViewFactory.create(builder.fragmentModule));
      // The sticker metrics reporter combines the module with the server queue, business reporter,
      // event tracker and operational metrics manager.
      this.metricsProvider =
          DoubleCheck.provider(
              StickerMetricsReporterFactory.create(builder.fragmentModule, serverEventQueueProvider, businessMetricsProvider, eventProvider, bitmojiOpMetricsManagerProvider));
      // Memoized, so the OpStopwatch handed to StickerGridPresenter is the same object the
      // SessionTracker receives in injectBitmojiFragment; one can start it and the other can stop
      // it.
      this.firstRenderStopwatchProvider =
          DoubleCheck.provider(
              StartUpMetricsModule_ProvideFirstRenderStopwatchFactory.create(
                  builder.startUpMetricsModule, bitmojiOpMetricsManagerProvider));
      // Likewise shared, here between the grid presenters and the picker controller.
      this.firstRenderGridStopwatchProvider =
          DoubleCheck.provider(
              StartUpMetricsModule_ProvideFirstRenderGridStopwatchFactory.create(
                  builder.startUpMetricsModule, bitmojiOpMetricsManagerProvider));
      // Not wrapped in DoubleCheck, so nothing here caches the presenter: the tag-results
      // controller and the picker controller each ask for their own StickerGridPresenter.
      this.presenterStateProvider =
          StickerGridPresenter_Factory.create(metricsProvider, friendStateProvider, firstRenderStopwatchProvider, firstRenderGridStopwatchProvider, picassoProvider);
      this.tagTileFactoryProvider =
          DoubleCheck.provider(TagTileFactoryFactory.create(builder.fragmentModule, contextProvider));
      this.tagResultsViewProvider =
          DoubleCheck.provider(TagResultsViewFactory.create(builder.fragmentModule));
      // Not memoized either; the tag-results controller and the picker controller each receive a
      // SearchUiController from it.
      this.searchUiControllerProvider =
          SearchUiController_Factory.create(contextProvider);
      // The tag-results controller is memoized, so the picker controller that receives
      // tagResultsViewControllerProvider gets the same controller used elsewhere in this fragment
      // component.
      this.tagResultsViewControllerProvider =
          DoubleCheck.provider(BitmojiTagResultsViewController_Factory.create(contextProvider, tagResultsViewProvider, presenterStateProvider, searchUiControllerProvider, eventProvider));
      // The focus and tag-select listeners are read from the module on each request, not cached.
      this.searchFocusListenerProvider =
          SearchFocusChangeListenerFactory.create(builder.fragmentModule);
      this.searchTagSelectListenerProvider =
          SearchTagSelectListenerFactory.create(builder.fragmentModule);
      // The picker controller gathers the search engine, presenters, tag tiles, tag-results
      // controller, friend state, metrics, stopwatches and listeners, and is created once per
      // fragment component on the first get().
      this.stickerPickerViewControllerProvider =
          DoubleCheck.provider(StickerPickerViewController_Factory.create(contextProvider, fragmentConfigProvider, sessionManagerProvider, stickerPickerViewProvider, searchEngineProvider, presenterStateProvider, tagTileFactoryProvider, tagResultsViewControllerProvider, searchUiControllerProvider, friendStateProvider, businessMetricsProvider, serverEventQueueProvider, firstRenderGridStopwatchProvider, eventProvider, authTokenManagerProvider, searchFocusListenerProvider, searchTagSelectListenerProvider));
      this.loginPromptViewProvider =
          DoubleCheck.provider(LoginPromptViewFactory.create(builder.fragmentModule));
      this.loginPromptViewControllerProvider =
          DoubleCheck.provider(LoginPromptViewController_Factory.create(loginPromptViewProvider, serverEventQueueProvider, authTokenManagerProvider, businessMetricsProvider));
      this.authStateViewProvider =
          DoubleCheck.provider(AuthStateViewFactory.create(builder.fragmentModule));
      // The auth-state controller takes its view from the module and watches the token manager and
      // login state controller supplied by the login graph.
      this.authStateViewControllerProvider =
          DoubleCheck.provider(AuthStateViewController_Factory.create(authStateViewProvider, authTokenManagerProvider, loginStateControllerProvider));
      this.indexCompleteListenerProvider =
          IndexCompleteListenerFactory.create(builder.fragmentModule);
      this.stickerIndexTimeStopwatchProvider =
          DoubleCheck.provider(
              StartUpMetricsModule_ProvideStickerIndexTimeStopwatchFactory.create(
                  builder.startUpMetricsModule, bitmojiOpMetricsManagerProvider));
      // Not memoized: each get() yields a StickerIndexingTask built with the module's completion
      // listener and the shared index-time stopwatch.
      this.stickerIndexingTaskProvider =
          StickerIndexingTask_Factory.create(indexCompleteListenerProvider, stickerIndexTimeStopwatchProvider);
      // The session presenter is memoized and later passed to the SessionTracker built during
      // injection.
      this.presenterProvider =
          DoubleCheck.provider(SessionPresenter_Factory.create(businessMetricsProvider, serverEventQueueProvider));
      // Memoized perceived-open stopwatch; it is consumed only by the SessionTracker built in
      // injectBitmojiFragment.
      this.perceivedOpenStopwatchProvider =
          DoubleCheck.provider(
              StartUpMetricsModule_ProvidePerceivedOpenStopwatchFactory.create(
                  builder.startUpMetricsModule, bitmojiOpMetricsManagerProvider));
    }

    /**
     * Fills every injected field of a BitmojiFragment from this fragment component and its parent.
     */
    @Override
    public void inject(BitmojiFragment arg) {
      injectBitmojiFragment(arg);
    }

    /**
     * Memoized providers return the same objects if a second fragment is injected from this same
     * component. The SessionTracker and VisibilityPoller, however, are built directly by
     * newInstance on each call, so every injection gets new ones.
     */
    private BitmojiFragment injectBitmojiFragment(BitmojiFragment instance) {
      BitmojiFragmentInjector.injectAuthTokenManager(
          instance,
          Preconditions.checkNotNull(
              DaggerBitmojiComponent.this.loginComponent.authTokenManager(),
              "Cannot return null from a non-@Nullable component method"));
      BitmojiFragmentInjector.injectAnalyticsEventQueue(
          instance,
          Preconditions.checkNotNull(
              DaggerBitmojiComponent.this.loginComponent.analyticsEventQueue(),
              "Cannot return null from a non-@Nullable component method"));
      // The same BusinessMetricsReporter is later passed to SessionTracker, so both report through
      // one object.
      BitmojiFragmentInjector.injectBusinessMetrics(instance, businessMetricsProvider.get());
      // The BitmojiClient comes from the parent and is shared with every other fragment component
      // and with the icon fragment.
      BitmojiFragmentInjector.injectBitmojiClient(instance, DaggerBitmojiComponent.this.bitmojiClientProvider.get());
      BitmojiFragmentInjector.injectStatusViewController(instance, statusViewControllerProvider.get());
      BitmojiFragmentInjector.injectConnectViewController(instance, connectViewControllerProvider.get());
      BitmojiFragmentInjector.injectEventTracker(instance, eventProvider.get());
      BitmojiFragmentInjector.injectSessionManager(instance, sessionManagerProvider.get());
      BitmojiFragmentInjector.injectFriendState(instance, friendStateProvider.get());
      BitmojiFragmentInjector.injectStickerPickerViewController(instance, stickerPickerViewControllerProvider.get());
      BitmojiFragmentInjector.injectLoginPromptViewController(instance, loginPromptViewControllerProvider.get());
      BitmojiFragmentInjector.injectAuthStateViewController(instance, authStateViewControllerProvider.get());
      BitmojiFragmentInjector.injectLoginStateController(
          instance,
          Preconditions.checkNotNull(
              DaggerBitmojiComponent.this.loginComponent.loginStateController(),
              "Cannot return null from a non-@Nullable component method"));
      // StickerPacksCache is also parent-level, so all fragments from one parent read and write
      // the same cache object.
      BitmojiFragmentInjector.injectStickerPacksCache(instance, DaggerBitmojiComponent.this.stickerPacksCacheProvider.get());
      // The provider itself is injected, not a task, so the fragment can obtain a new
      // StickerIndexingTask each time it calls get().
      BitmojiFragmentInjector.injectStickerIndexingTaskProvider(instance, stickerIndexingTaskProvider);
      // The tracker receives the same memoized presenter, session manager, business reporter and
      // first-render stopwatch used elsewhere in this fragment component, plus the perceived-open
      // stopwatch and the analytics queue fetched from the login graph.
      BitmojiFragmentInjector.injectSessionTracker(
          instance,
          SessionTracker_Factory.newInstance(
              presenterProvider.get(),
              sessionManagerProvider.get(),
              DaggerBitmojiComponent.this.bitmojiOpMetricsManagerProvider.get(),
              businessMetricsProvider.get(),
              Preconditions.checkNotNull(
                  DaggerBitmojiComponent.this.loginComponent.analyticsEventQueue(),
                  "Cannot return null from a non-@Nullable component method"),
              firstRenderStopwatchProvider.get(),
              perceivedOpenStopwatchProvider.get()));
      // The poller pairs the UI Handler from the login graph with the module's visibility change
      // listener; either being null throws NullPointerException, and the listener uses the
      // @Provides wording in its message.
      BitmojiFragmentInjector.injectVisibilityPoller(
          instance,
          VisibilityPoller_Factory.newInstance(
              Preconditions.checkNotNull(
                  DaggerBitmojiComponent.this.loginComponent.uiHandler(),
                  "Cannot return null from a non-@Nullable component method"),
              Preconditions.checkNotNull(
                  fragmentModule.visibilityChangeListener(),
                  "Cannot return null from a non-@Nullable @Provides method")));
      // Hands the fragment the same okhttp Cache that backs every OkHttpClient built by the
      // parent.
      BitmojiFragmentInjector.injectCache(instance, DaggerBitmojiComponent.this.cacheProvider.get());
      // The instance is returned for convenience; inject() ignores it because the fields were set
      // in place.
      return instance;
    }
  }
}
