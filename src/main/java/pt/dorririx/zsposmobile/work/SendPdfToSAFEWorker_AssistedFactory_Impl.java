/*
 * Implements the assisted factory by forwarding the run-time Context and WorkerParameters to
 * SendPdfToSAFEWorker_Factory, which adds the injected SAFE repository. Both static methods wrap a
 * new instance in an InstanceFactory and differ only in returning a javax.inject or a
 * dagger.internal Provider.
 */
package pt.dorririx.zsposmobile.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final  class SendPdfToSAFEWorker_AssistedFactory_Impl implements SendPdfToSAFEWorker_AssistedFactory {
  private final SendPdfToSAFEWorker_Factory delegateFactory;

  SendPdfToSAFEWorker_AssistedFactory_Impl(SendPdfToSAFEWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendPdfToSAFEWorker create(Context appContext, WorkerParameters workerParams) {
    // Each call builds a new worker instance through the delegate.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<SendPdfToSAFEWorker_AssistedFactory> create(
      SendPdfToSAFEWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendPdfToSAFEWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SendPdfToSAFEWorker_AssistedFactory> createFactoryProvider(
      SendPdfToSAFEWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendPdfToSAFEWorker_AssistedFactory_Impl(delegateFactory));
  }
}
