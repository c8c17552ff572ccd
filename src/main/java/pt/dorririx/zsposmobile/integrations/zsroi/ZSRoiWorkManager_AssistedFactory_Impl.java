/*
 * Implements the ZSRoiWorkManager assisted factory by forwarding the Context and WorkerParameters
 * supplied at run time to ZSRoiWorkManager_Factory, which adds the lazily resolved repository.
 * Both static create methods wrap a new instance in InstanceFactory, so the returned provider
 * hands back that one instance on every call; they differ only in the Provider type returned.
 */
package pt.dorririx.zsposmobile.integrations.zsroi;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ZSRoiWorkManager_AssistedFactory_Impl implements ZSRoiWorkManager_AssistedFactory {
  private final ZSRoiWorkManager_Factory delegateFactory;

  ZSRoiWorkManager_AssistedFactory_Impl(ZSRoiWorkManager_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ZSRoiWorkManager create(Context context, WorkerParameters workerParameters) {
    // Each call builds a new worker, since the delegate keeps no instances.
    return delegateFactory.get(context, workerParameters);
  }

  public static Provider<ZSRoiWorkManager_AssistedFactory> create(
      ZSRoiWorkManager_Factory delegateFactory) {
    return InstanceFactory.create(new ZSRoiWorkManager_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ZSRoiWorkManager_AssistedFactory> createFactoryProvider(
      ZSRoiWorkManager_Factory delegateFactory) {
    return InstanceFactory.create(new ZSRoiWorkManager_AssistedFactory_Impl(delegateFactory));
  }
}
