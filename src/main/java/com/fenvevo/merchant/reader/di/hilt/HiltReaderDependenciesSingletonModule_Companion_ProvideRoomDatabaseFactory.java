/*
 * Creates the app database from a Context and a SqlCipherKeyManager. get() resolves both providers
 * on every call and passes them through the static provide method to the module companion, whose
 * result must not be null.
 */
package com.fenvevo.merchant.reader.di.hilt;

import android.content.Context;

import com.fenvevo.merchant.reader.offline.encryption.SqlCipherKeyManager;
import com.fenvevo.merchant.reader.offline.storage.SumUpAppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideRoomDatabaseFactory implements Factory<SumUpAppDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<SqlCipherKeyManager> sqlCipherKeyManagerProvider;

  public HiltReaderDependenciesSingletonModule_Companion_ProvideRoomDatabaseFactory(
      Provider<Context> contextProvider,
      Provider<SqlCipherKeyManager> sqlCipherKeyManagerProvider) {
    this.contextProvider = contextProvider;
    this.sqlCipherKeyManagerProvider = sqlCipherKeyManagerProvider;
  }

  @Override
  public SumUpAppDatabase get() {
    // No caching happens in this factory: two get() calls resolve both providers twice and call
    // the module twice.
    return provideRoomDatabase(contextProvider.get(), sqlCipherKeyManagerProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideRoomDatabaseFactory create(
      Provider<Context> contextProvider,
      Provider<SqlCipherKeyManager> sqlCipherKeyManagerProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideRoomDatabaseFactory(contextProvider, sqlCipherKeyManagerProvider);
  }

  /**
   * Accepts resolved values directly. A null return from the module throws NullPointerException
   * instead of handing back a missing database.
   */
  public static SumUpAppDatabase provideRoomDatabase(Context context,
      SqlCipherKeyManager sqlCipherKeyManager) {
    return Preconditions.checkNotNullFromProvides(HiltReaderDependenciesSingletonModule.Companion.provideRoomDatabase(context, sqlCipherKeyManager));
  }
}
