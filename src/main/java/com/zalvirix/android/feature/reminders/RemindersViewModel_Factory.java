/*
 * Builds RemindersViewModel objects for Dagger from three providers: an Android Context, a
 * ReminderDao and a PlaylistDao. create() captures the providers once, and each get() pulls one
 * value from every provider and passes them to newInstance() in that order.
 */
package com.zalvirix.android.feature.reminders;

import android.content.Context;

import com.zalvirix.android.core.data.db.dao.PlaylistDao;
import com.zalvirix.android.core.data.db.dao.ReminderDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemindersViewModel_Factory implements Factory<RemindersViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ReminderDao> daoProvider;

  private final Provider<PlaylistDao> playlistDaoProvider;

  private RemindersViewModel_Factory(Provider<Context> contextProvider,
      Provider<ReminderDao> daoProvider, Provider<PlaylistDao> playlistDaoProvider) {
    this.contextProvider = contextProvider;
    this.daoProvider = daoProvider;
    this.playlistDaoProvider = playlistDaoProvider;
  }

  @Override
  public RemindersViewModel get() {
    // Providers are read on every call, not in the constructor, so each new view model receives
    // whatever instances the providers supply at that moment.
    return newInstance(contextProvider.get(), daoProvider.get(), playlistDaoProvider.get());
  }

  public static RemindersViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ReminderDao> daoProvider, Provider<PlaylistDao> playlistDaoProvider) {
    return new RemindersViewModel_Factory(contextProvider, daoProvider, playlistDaoProvider);
  }

  public static RemindersViewModel newInstance(Context context, ReminderDao dao,
      PlaylistDao playlistDao) {
    return new RemindersViewModel(context, dao, playlistDao);
  }
}
