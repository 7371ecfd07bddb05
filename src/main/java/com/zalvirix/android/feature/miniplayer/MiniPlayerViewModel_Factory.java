/*
 * Builds MiniPlayerViewModel from a MiniPlayerSession. create wraps the session Provider, and get
 * asks it for a session on every call and passes that session to newInstance, the plain
 * constructor call. Whether view models share one session depends on how that provider is scoped.
 */
package com.zalvirix.android.feature.miniplayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MiniPlayerViewModel_Factory implements Factory<MiniPlayerViewModel> {
  private final Provider<MiniPlayerSession> sessionProvider;

  private MiniPlayerViewModel_Factory(Provider<MiniPlayerSession> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public MiniPlayerViewModel get() {
    return newInstance(sessionProvider.get());
  }

  public static MiniPlayerViewModel_Factory create(Provider<MiniPlayerSession> sessionProvider) {
    return new MiniPlayerViewModel_Factory(sessionProvider);
  }

  public static MiniPlayerViewModel newInstance(MiniPlayerSession session) {
    return new MiniPlayerViewModel(session);
  }
}
