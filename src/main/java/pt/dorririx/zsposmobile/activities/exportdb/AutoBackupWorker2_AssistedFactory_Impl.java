/*
 * Implements the assisted factory by forwarding the run-time context and parameters to
 * AutoBackupWorker2_Factory, which calls the worker's constructor. Each static creator wraps one
 * new instance in InstanceFactory, which returns that same instance on every get(). The two
 * creators differ only in whether the result is typed as a javax.inject Provider or a Dagger
 * Provider.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AutoBackupWorker2_AssistedFactory_Impl implements AutoBackupWorker2_AssistedFactory {
  private final AutoBackupWorker2_Factory delegateFactory;

  AutoBackupWorker2_AssistedFactory_Impl(AutoBackupWorker2_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AutoBackupWorker2 create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  public static Provider<AutoBackupWorker2_AssistedFactory> create(
      AutoBackupWorker2_Factory delegateFactory) {
    return InstanceFactory.create(new AutoBackupWorker2_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AutoBackupWorker2_AssistedFactory> createFactoryProvider(
      AutoBackupWorker2_Factory delegateFactory) {
    return InstanceFactory.create(new AutoBackupWorker2_AssistedFactory_Impl(delegateFactory));
  }
}
