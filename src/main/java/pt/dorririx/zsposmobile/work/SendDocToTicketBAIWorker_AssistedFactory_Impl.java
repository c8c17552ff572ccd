/*
 * Implements the assisted factory by forwarding the run-time Context and WorkerParameters to
 * SendDocToTicketBAIWorker_Factory, which supplies the injected repository. The two static methods
 * each wrap one new instance in an InstanceFactory. They differ only in returning a javax.inject
 * or a dagger.internal Provider.
 */
package pt.dorririx.zsposmobile.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final  class SendDocToTicketBAIWorker_AssistedFactory_Impl implements SendDocToTicketBAIWorker_AssistedFactory {
  private final SendDocToTicketBAIWorker_Factory delegateFactory;

  SendDocToTicketBAIWorker_AssistedFactory_Impl(
      SendDocToTicketBAIWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendDocToTicketBAIWorker create(Context appContext, WorkerParameters workerParams) {
    // Each call builds a new worker instance through the delegate.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<SendDocToTicketBAIWorker_AssistedFactory> create(
      SendDocToTicketBAIWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendDocToTicketBAIWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SendDocToTicketBAIWorker_AssistedFactory> createFactoryProvider(
      SendDocToTicketBAIWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendDocToTicketBAIWorker_AssistedFactory_Impl(delegateFactory));
  }
}
