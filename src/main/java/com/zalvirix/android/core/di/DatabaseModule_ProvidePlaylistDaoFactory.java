/*
 * Supplies the PlaylistDao to Dagger: get() reads the AerioDatabase from the provider passed to
 * create and hands it to DatabaseModule.providePlaylistDao.
 */
package com.zalvirix.android.core.di;

import com.zalvirix.android.core.data.db.AerioDatabase;
import com.zalvirix.android.core.data.db.dao.PlaylistDao;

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
public final class DatabaseModule_ProvidePlaylistDaoFactory implements Factory<PlaylistDao> {
  private final Provider<AerioDatabase> dbProvider;

  private DatabaseModule_ProvidePlaylistDaoFactory(Provider<AerioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PlaylistDao get() {
    // Resolves the database again on every call rather than storing it in a field.
    return providePlaylistDao(dbProvider.get());
  }

  public static DatabaseModule_ProvidePlaylistDaoFactory create(
      Provider<AerioDatabase> dbProvider) {
    return new DatabaseModule_ProvidePlaylistDaoFactory(dbProvider);
  }

  // Static, so a caller that already holds the database can get the DAO without building a
  // factory; the result is still checked for null.
  public static PlaylistDao providePlaylistDao(AerioDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePlaylistDao(db));
  }
}
