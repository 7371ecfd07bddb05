/*
 * Hands the FavoriteChannelDao from an AerioDatabase to the dependency graph. get() first obtains
 * the database from its provider, then asks the DatabaseModule singleton for the DAO. A null
 * result is rejected rather than passed on.
 */
package com.zalvirix.android.core.di;

import com.zalvirix.android.core.data.db.AerioDatabase;
import com.zalvirix.android.core.data.db.dao.FavoriteChannelDao;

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
public final class DatabaseModule_ProvideFavoriteChannelDaoFactory implements Factory<FavoriteChannelDao> {
  private final Provider<AerioDatabase> dbProvider;

  private DatabaseModule_ProvideFavoriteChannelDaoFactory(Provider<AerioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public FavoriteChannelDao get() {
    // Every call resolves the database provider afresh before delegating, and this factory keeps
    // no cached DAO.
    return provideFavoriteChannelDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideFavoriteChannelDaoFactory create(
      Provider<AerioDatabase> dbProvider) {
    return new DatabaseModule_ProvideFavoriteChannelDaoFactory(dbProvider);
  }

  public static FavoriteChannelDao provideFavoriteChannelDao(AerioDatabase db) {
    // A null from provideFavoriteChannelDao triggers a NullPointerException here, so callers never
    // receive a null DAO from this path.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFavoriteChannelDao(db));
  }
}
