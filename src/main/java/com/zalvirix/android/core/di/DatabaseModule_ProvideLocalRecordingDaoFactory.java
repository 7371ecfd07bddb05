/*
 * Provides the LocalRecordingDao from an AerioDatabase to the dependency graph. get() resolves the
 * database lazily through its provider and forwards it to the DatabaseModule singleton. The
 * returned DAO is null-checked before it leaves the factory.
 */
package com.zalvirix.android.core.di;

import com.zalvirix.android.core.data.db.AerioDatabase;
import com.zalvirix.android.core.data.db.dao.LocalRecordingDao;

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
public final class DatabaseModule_ProvideLocalRecordingDaoFactory implements Factory<LocalRecordingDao> {
  private final Provider<AerioDatabase> dbProvider;

  private DatabaseModule_ProvideLocalRecordingDaoFactory(Provider<AerioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalRecordingDao get() {
    // Nothing is stored between calls; the database is fetched from its provider each time get()
    // runs.
    return provideLocalRecordingDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideLocalRecordingDaoFactory create(
      Provider<AerioDatabase> dbProvider) {
    return new DatabaseModule_ProvideLocalRecordingDaoFactory(dbProvider);
  }

  public static LocalRecordingDao provideLocalRecordingDao(AerioDatabase db) {
    // If DatabaseModule returns null for this DAO, checkNotNullFromProvides throws a
    // NullPointerException at once instead of letting the null spread into injected objects.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideLocalRecordingDao(db));
  }
}
