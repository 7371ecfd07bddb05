/*
 * Supplies the EpgProgrammeDao to Dagger: get() takes the AerioDatabase from the provider given to
 * create and hands it to DatabaseModule's provider method.
 */
package com.zalvirix.android.core.di;

import com.zalvirix.android.core.data.db.AerioDatabase;
import com.zalvirix.android.core.data.db.dao.EpgProgrammeDao;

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
public final class DatabaseModule_ProvideEpgProgrammeDaoFactory implements Factory<EpgProgrammeDao> {
  private final Provider<AerioDatabase> dbProvider;

  private DatabaseModule_ProvideEpgProgrammeDaoFactory(Provider<AerioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public EpgProgrammeDao get() {
    // The database is fetched from the provider on each call, so whether every DAO shares one
    // database depends on that provider.
    return provideEpgProgrammeDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideEpgProgrammeDaoFactory create(
      Provider<AerioDatabase> dbProvider) {
    return new DatabaseModule_ProvideEpgProgrammeDaoFactory(dbProvider);
  }

  public static EpgProgrammeDao provideEpgProgrammeDao(AerioDatabase db) {
    // Throws instead of returning null when the module method yields null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideEpgProgrammeDao(db));
  }
}
