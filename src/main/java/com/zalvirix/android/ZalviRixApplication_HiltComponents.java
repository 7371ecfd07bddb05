/*
 * Declares the app's dependency injection component tree as nested types. SingletonC is the root.
 * Each builder module names one child component as a subcomponent and binds that child's Builder
 * to the matching Hilt builder interface, which links parent to child: SingletonC to
 * ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC, ActivityC to
 * FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Each component carries its own scope
 * annotation. The entry point and injector interfaces it implements decide which objects can be
 * reached or injected at that level.
 */
package com.zalvirix.android;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.zalvirix.android.core.data.sync.PlaylistRefreshWorker_HiltModule;
import com.zalvirix.android.core.debug.DebugLoggerEntryPoint;
import com.zalvirix.android.core.di.DatabaseModule;
import com.zalvirix.android.core.playback.AerioMediaPlaybackService_GeneratedInjector;
import com.zalvirix.android.core.sync.DriveSyncWorker_HiltModule;
import com.zalvirix.android.feature.dvr.DvrViewModel_HiltModules;
import com.zalvirix.android.feature.dvr.LocalRecordingService_GeneratedInjector;
import com.zalvirix.android.feature.favorites.FavoritesViewModel_HiltModules;
import com.zalvirix.android.feature.livetv.ProgramInfoEntryPoint;
import com.zalvirix.android.feature.main.MainScaffoldEntryPoint;
import com.zalvirix.android.feature.miniplayer.MiniPlayerViewModel_HiltModules;
import com.zalvirix.android.feature.multiview.MultiviewStoreHandleVm_HiltModules;
import com.zalvirix.android.feature.ondemand.OnDemandViewModel_HiltModules;
import com.zalvirix.android.feature.player.PlayerScreenEntryPoint;
import com.zalvirix.android.feature.playlist.PlaylistViewModel_HiltModules;
import com.zalvirix.android.feature.reminders.ReminderBannerViewModel_HiltModules;
import com.zalvirix.android.feature.reminders.ReminderBroadcastReceiver;
import com.zalvirix.android.feature.reminders.RemindersViewModel_HiltModules;
import com.zalvirix.android.feature.settings.SettingsViewModel_HiltModules;
import com.zalvirix.android.feature.settings.SyncSettingsViewModel_HiltModules;
import com.zalvirix.android.feature.watchprogress.WatchProgressViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

public final class ZalviRixApplication_HiltComponents {
  /**
   * The private constructor keeps the holder class from being instantiated, so only its nested
   * types are used.
   */
  private ZalviRixApplication_HiltComponents() {
  }

  /**
   * Root component. Its module list supplies app-wide bindings such as the database and worker
   * modules and installs the two builder modules that let it create ActivityRetainedC and
   * ServiceC. It carries both the jakarta and javax Singleton annotations, so it matches bindings
   * scoped with either one. Because it implements ZalviRixApplication_GeneratedInjector and the
   * entry point interfaces, the application is injected here and those accessors are read from
   * this single instance.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          DatabaseModule.class,
          PlaylistRefreshWorker_HiltModule.class,
          DriveSyncWorker_HiltModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements ZalviRixApplication_GeneratedInjector,
      NavEntryPoint,
      DebugLoggerEntryPoint,
      ProgramInfoEntryPoint,
      MainScaffoldEntryPoint,
      PlayerScreenEntryPoint,
      ReminderBroadcastReceiver.ReminderReceiverEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  @dagger.Module(subcomponents = ServiceC.class)
  abstract static interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, so the retained component hangs directly under the root and
   * ActivityRetainedComponentBuilder resolves to ActivityRetainedC.Builder.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  abstract static interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes ActivityC a child of the retained component and
   * gives it access to retained bindings.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  abstract static interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so ViewModelC is a sibling of ActivityC rather than its
   * child. View models therefore cannot reach bindings that exist only in ActivityC.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  abstract static interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC sits under the activity level.
   */
  @dagger.Module(subcomponents = ViewC.class)
  abstract static interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so FragmentC sits under the activity level and can reach activity
   * bindings.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  abstract static interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views created with a fragment can reach fragment-scoped bindings,
   * which ViewC under ActivityC cannot.
   */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  abstract static interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Retained component that lives across the activity instances it spans. It holds the KeyModule
   * of each of eleven view models, while ViewModelC holds their BindsModules; the two lists name
   * the same eleven view models. The lifecycle and saved-state modules are also installed here.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          DvrViewModel_HiltModules.KeyModule.class,
          FavoritesViewModel_HiltModules.KeyModule.class,
          MiniPlayerViewModel_HiltModules.KeyModule.class,
          MultiviewStoreHandleVm_HiltModules.KeyModule.class,
          OnDemandViewModel_HiltModules.KeyModule.class,
          PlaylistViewModel_HiltModules.KeyModule.class,
          ReminderBannerViewModel_HiltModules.KeyModule.class,
          RemindersViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SyncSettingsViewModel_HiltModules.KeyModule.class,
          WatchProgressViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The type ActivityRetainedComponentBuilder resolves to through
    // ActivityRetainedCBuilderModule; it adds no methods of its own.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity-level component. Implementing MainActivity_GeneratedInjector means MainActivity's
   * fields are injected from this level, and ActivityScoped bindings exist once per component
   * instance. The default view model factory module and the fragment and view builder entry points
   * are also exposed here.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The type ActivityComponentBuilder resolves to; it adds nothing to the Hilt interface.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * View-model-level component. It installs each view model's BindsModule together with the Hilt
   * view model factory module, and through ViewModelFactoriesEntryPoint it exposes the factories
   * used to build those view models.
   */
  @Subcomponent(
      modules = {
          DvrViewModel_HiltModules.BindsModule.class,
          FavoritesViewModel_HiltModules.BindsModule.class,
          MiniPlayerViewModel_HiltModules.BindsModule.class,
          MultiviewStoreHandleVm_HiltModules.BindsModule.class,
          OnDemandViewModel_HiltModules.BindsModule.class,
          PlaylistViewModel_HiltModules.BindsModule.class,
          ReminderBannerViewModel_HiltModules.BindsModule.class,
          RemindersViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SyncSettingsViewModel_HiltModules.BindsModule.class,
          WatchProgressViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // The type ViewModelComponentBuilder resolves to through ViewModelCBuilderModule.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Lists no modules of its own and adds the ViewScoped level directly under ActivityC.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment-level component. It implements the fragment view model factory entry point and
   * installs the builder module for views created with a fragment.
   */
  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Carries the same ViewScoped annotation as ViewC but hangs under FragmentC instead of
   * ActivityC.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Service-level component created directly under SingletonC, so it has no access to activity
   * bindings. It implements the injectors for the media playback service and the local recording
   * service, so both services are injected at this level.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements AerioMediaPlaybackService_GeneratedInjector,
      LocalRecordingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }
}
