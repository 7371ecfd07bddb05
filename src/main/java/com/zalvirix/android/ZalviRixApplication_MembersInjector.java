/*
 * Fills ten fields of a ZalviRixApplication from providers. create wraps the ten providers in an
 * injector. injectMembers then asks each provider for one value and passes it to the matching
 * static inject method, which writes the field directly. The fields cover worker creation,
 * logging, preferences, telemetry, shared stores and buses, active playlist credentials and the
 * playlist repository, so all of them are set once injectMembers returns normally.
 */
package com.zalvirix.android;

import androidx.hilt.work.HiltWorkerFactory;

import com.zalvirix.android.core.data.repository.PlaylistRepository;
import com.zalvirix.android.core.debug.DebugLogger;
import com.zalvirix.android.core.debug.MemoryPressureBus;
import com.zalvirix.android.core.debug.ResourceTelemetry;
import com.zalvirix.android.core.network.ActivePlaylistCredentials;
import com.zalvirix.android.core.network.DispatcharrWarmupCoordinator;
import com.zalvirix.android.core.preferences.AppPreferences;
import com.zalvirix.android.feature.multiview.MultiviewStore;
import com.zalvirix.android.feature.reminders.ReminderBannerBus;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ZalviRixApplication_MembersInjector implements MembersInjector<ZalviRixApplication> {
  // The providers stay unresolved until injectMembers runs; building the injector fetches no
  // values.
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<DispatcharrWarmupCoordinator> dispatcharrWarmupProvider;

  private final Provider<DebugLogger> debugLoggerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ReminderBannerBus> reminderBannerBusProvider;

  private final Provider<ResourceTelemetry> resourceTelemetryProvider;

  private final Provider<MultiviewStore> multiviewStoreProvider;

  private final Provider<MemoryPressureBus> memoryPressureBusProvider;

  private final Provider<ActivePlaylistCredentials> activeCredentialsProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  // Stores the providers as passed, with no null checks, so a null provider fails only when
  // injectMembers calls get on it.
  private ZalviRixApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<DispatcharrWarmupCoordinator> dispatcharrWarmupProvider,
      Provider<DebugLogger> debugLoggerProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<ReminderBannerBus> reminderBannerBusProvider,
      Provider<ResourceTelemetry> resourceTelemetryProvider,
      Provider<MultiviewStore> multiviewStoreProvider,
      Provider<MemoryPressureBus> memoryPressureBusProvider,
      Provider<ActivePlaylistCredentials> activeCredentialsProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.dispatcharrWarmupProvider = dispatcharrWarmupProvider;
    this.debugLoggerProvider = debugLoggerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.reminderBannerBusProvider = reminderBannerBusProvider;
    this.resourceTelemetryProvider = resourceTelemetryProvider;
    this.multiviewStoreProvider = multiviewStoreProvider;
    this.memoryPressureBusProvider = memoryPressureBusProvider;
    this.activeCredentialsProvider = activeCredentialsProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
  }

  // Sets the fields one at a time in the listed order, each right after its own get. If a provider
  // throws, the fields before it are set and the rest keep their earlier values.
  @Override
  public void injectMembers(ZalviRixApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectDispatcharrWarmup(instance, dispatcharrWarmupProvider.get());
    injectDebugLogger(instance, debugLoggerProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
    injectReminderBannerBus(instance, reminderBannerBusProvider.get());
    injectResourceTelemetry(instance, resourceTelemetryProvider.get());
    injectMultiviewStore(instance, multiviewStoreProvider.get());
    injectMemoryPressureBus(instance, memoryPressureBusProvider.get());
    injectActiveCredentials(instance, activeCredentialsProvider.get());
    injectPlaylistRepository(instance, playlistRepositoryProvider.get());
  }

  // The only way to build this injector from outside, because the constructor is private. The
  // arguments are forwarded in the same order the constructor declares them.
  public static MembersInjector<ZalviRixApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<DispatcharrWarmupCoordinator> dispatcharrWarmupProvider,
      Provider<DebugLogger> debugLoggerProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<ReminderBannerBus> reminderBannerBusProvider,
      Provider<ResourceTelemetry> resourceTelemetryProvider,
      Provider<MultiviewStore> multiviewStoreProvider,
      Provider<MemoryPressureBus> memoryPressureBusProvider,
      Provider<ActivePlaylistCredentials> activeCredentialsProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    return new ZalviRixApplication_MembersInjector(workerFactoryProvider, dispatcharrWarmupProvider, debugLoggerProvider, appPreferencesProvider, reminderBannerBusProvider, resourceTelemetryProvider, multiviewStoreProvider, memoryPressureBusProvider, activeCredentialsProvider, playlistRepositoryProvider);
  }

  // Like every static injector in this class, it writes the field with no checks. The application
  // field must therefore be non-private and in this package, and passing null stores null.
  public static void injectWorkerFactory(ZalviRixApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectDispatcharrWarmup(ZalviRixApplication instance,
      DispatcharrWarmupCoordinator dispatcharrWarmup) {
    instance.dispatcharrWarmup = dispatcharrWarmup;
  }

  public static void injectDebugLogger(ZalviRixApplication instance, DebugLogger debugLogger) {
    instance.debugLogger = debugLogger;
  }

  public static void injectAppPreferences(ZalviRixApplication instance,
      AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void injectReminderBannerBus(ZalviRixApplication instance,
      ReminderBannerBus reminderBannerBus) {
    instance.reminderBannerBus = reminderBannerBus;
  }

  public static void injectResourceTelemetry(ZalviRixApplication instance,
      ResourceTelemetry resourceTelemetry) {
    instance.resourceTelemetry = resourceTelemetry;
  }

  public static void injectMultiviewStore(ZalviRixApplication instance,
      MultiviewStore multiviewStore) {
    instance.multiviewStore = multiviewStore;
  }

  public static void injectMemoryPressureBus(ZalviRixApplication instance,
      MemoryPressureBus memoryPressureBus) {
    instance.memoryPressureBus = memoryPressureBus;
  }

  public static void injectActiveCredentials(ZalviRixApplication instance,
      ActivePlaylistCredentials activeCredentials) {
    instance.activeCredentials = activeCredentials;
  }

  public static void injectPlaylistRepository(ZalviRixApplication instance,
      PlaylistRepository playlistRepository) {
    instance.playlistRepository = playlistRepository;
  }
}
