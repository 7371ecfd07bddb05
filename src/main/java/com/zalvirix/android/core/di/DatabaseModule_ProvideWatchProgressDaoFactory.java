/*
 * Makes the WatchProgressDao from an AerioDatabase available to the dependency graph. get()
 * obtains the database only when called, then delegates to the DatabaseModule singleton. A null
 * DAO is refused before it is returned.
 */
package com.zalvirix.android.core.di;

import com.zalvirix.android.core.data.db.AerioDatabase;
import com.zalvirix.android.core.data.db.dao.WatchProgressDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class DatabaseModule_ProvideWatchProgressDaoFactory implements Factory<WatchProgressDao> {
  private final Provider<AerioDatabase> dbProvider;

  private DatabaseModule_ProvideWatchProgressDaoFactory(Provider<AerioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public WatchProgressDao get() {
    // The database provider is consulted on each call, and no DAO is cached in this factory.
    return provideWatchProgressDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideWatchProgressDaoFactory create(
      Provider<AerioDatabase> dbProvider) {
    return new DatabaseModule_ProvideWatchProgressDaoFactory(dbProvider);
  }

  public static WatchProgressDao provideWatchProgressDao(AerioDatabase db) {
    // checkNotNullFromProvides turns a null from the module method into an immediate
    // NullPointerException, so injection fails at this point.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWatchProgressDao(db));
  }
}
