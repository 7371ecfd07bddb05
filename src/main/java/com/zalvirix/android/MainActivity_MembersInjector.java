/*
 * Fills four fields of a MainActivity from providers held by the injector. create builds the
 * injector, and injectMembers then takes one value from each provider and passes it to the
 * matching static inject method, which writes the activity's field directly. The static methods
 * can also be called on their own to set a single field.
 */
package com.zalvirix.android;

import com.zalvirix.android.core.playback.AerioExoPlayerHolder;
import com.zalvirix.android.core.preferences.AppPreferences;
import com.zalvirix.android.feature.miniplayer.MiniPlayerSession;
import com.zalvirix.android.feature.player.ExoWindowState;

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
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // A provider is asked for its value only when injectMembers runs, never when the injector is
  // built.
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<MiniPlayerSession> miniPlayerSessionProvider;

  private final Provider<AerioExoPlayerHolder> exoHolderProvider;

  private final Provider<ExoWindowState> exoWindowStateProvider;

  private MainActivity_MembersInjector(Provider<AppPreferences> appPreferencesProvider,
      Provider<MiniPlayerSession> miniPlayerSessionProvider,
      Provider<AerioExoPlayerHolder> exoHolderProvider,
      Provider<ExoWindowState> exoWindowStateProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.miniPlayerSessionProvider = miniPlayerSessionProvider;
    this.exoHolderProvider = exoHolderProvider;
    this.exoWindowStateProvider = exoWindowStateProvider;
  }

  // Sets the fields one at a time in the listed order; if a provider's get throws, the fields
  // before it stay set and the rest keep their earlier values.
  @Override
  public void injectMembers(MainActivity instance) {
    injectAppPreferences(instance, appPreferencesProvider.get());
    injectMiniPlayerSession(instance, miniPlayerSessionProvider.get());
    injectExoHolder(instance, exoHolderProvider.get());
    injectExoWindowState(instance, exoWindowStateProvider.get());
  }

  // The only way to get an instance, because the constructor is private; the providers are stored
  // as given, with no null checks.
  public static MembersInjector<MainActivity> create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<MiniPlayerSession> miniPlayerSessionProvider,
      Provider<AerioExoPlayerHolder> exoHolderProvider,
      Provider<ExoWindowState> exoWindowStateProvider) {
    return new MainActivity_MembersInjector(appPreferencesProvider, miniPlayerSessionProvider, exoHolderProvider, exoWindowStateProvider);
  }

  // Writes the field directly, so MainActivity must keep it non-private and in this package; a
  // null argument is simply stored as null.
  public static void injectAppPreferences(MainActivity instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void injectMiniPlayerSession(MainActivity instance,
      MiniPlayerSession miniPlayerSession) {
    instance.miniPlayerSession = miniPlayerSession;
  }

  public static void injectExoHolder(MainActivity instance, AerioExoPlayerHolder exoHolder) {
    instance.exoHolder = exoHolder;
  }

  public static void injectExoWindowState(MainActivity instance, ExoWindowState exoWindowState) {
    instance.exoWindowState = exoWindowState;
  }
}
