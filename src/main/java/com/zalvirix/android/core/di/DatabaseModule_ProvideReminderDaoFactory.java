/*
 * Supplies the ReminderDao to Dagger by calling DatabaseModule.provideReminderDao with the
 * AerioDatabase taken from the injected provider at each get().
 */
package com.zalvirix.android.core.di;

import com.zalvirix.android.core.data.db.AerioDatabase;
import com.zalvirix.android.core.data.db.dao.ReminderDao;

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
public final class DatabaseModule_ProvideReminderDaoFactory implements Factory<ReminderDao> {
  // Kept unresolved until get() asks for the database.
  private final Provider<AerioDatabase> dbProvider;

  private DatabaseModule_ProvideReminderDaoFactory(Provider<AerioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ReminderDao get() {
    return provideReminderDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideReminderDaoFactory create(
      Provider<AerioDatabase> dbProvider) {
    // The constructor is private, so instances come only from this method.
    return new DatabaseModule_ProvideReminderDaoFactory(dbProvider);
  }

  public static ReminderDao provideReminderDao(AerioDatabase db) {
    // A null from the module method raises an exception here rather than yielding a null
    // ReminderDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideReminderDao(db));
  }
}
