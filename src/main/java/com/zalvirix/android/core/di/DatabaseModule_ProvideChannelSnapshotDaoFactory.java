/*
 * Exposes the ChannelSnapshotDao held by an AerioDatabase to the dependency graph. get() resolves
 * the database provider and then delegates to the shared DatabaseModule singleton, whose method
 * yields the DAO. The result is checked for null before it is returned.
 */
package com.zalvirix.android.core.di;

import com.zalvirix.android.core.data.db.AerioDatabase;
import com.zalvirix.android.core.data.db.dao.ChannelSnapshotDao;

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
public final class DatabaseModule_ProvideChannelSnapshotDaoFactory implements Factory<ChannelSnapshotDao> {
  private final Provider<AerioDatabase> dbProvider;

  private DatabaseModule_ProvideChannelSnapshotDaoFactory(Provider<AerioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ChannelSnapshotDao get() {
    // The database is requested from its provider on every call. Whether repeated calls see one
    // database depends on that binding, not on this factory.
    return provideChannelSnapshotDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideChannelSnapshotDaoFactory create(
      Provider<AerioDatabase> dbProvider) {
    return new DatabaseModule_ProvideChannelSnapshotDaoFactory(dbProvider);
  }

  public static ChannelSnapshotDao provideChannelSnapshotDao(AerioDatabase db) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing DAO fails here at injection time rather than later at its point of use.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideChannelSnapshotDao(db));
  }
}
