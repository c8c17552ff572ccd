/*
 * Creates SendDocToTicketBAIWorker instances by combining the Context and WorkerParameters given
 * at run time with a TicketBaiRepository from the injected provider. create stores that provider,
 * get resolves it again for each worker, and newInstance calls the worker constructor.
 */
package pt.dorririx.zsposmobile.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import pt.dorririx.zsposmobile.ticketbai.TicketBaiRepository;

public final class SendDocToTicketBAIWorker_Factory {
  private final Provider<TicketBaiRepository> repoProvider;

  private SendDocToTicketBAIWorker_Factory(Provider<TicketBaiRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public SendDocToTicketBAIWorker get(Context appContext, WorkerParameters workerParams) {
    // The repository comes from the provider at each call, so its lifetime follows that provider's
    // scope.
    return newInstance(appContext, workerParams, repoProvider.get());
  }

  public static SendDocToTicketBAIWorker_Factory create(
      Provider<TicketBaiRepository> repoProvider) {
    return new SendDocToTicketBAIWorker_Factory(repoProvider);
  }

  public static SendDocToTicketBAIWorker newInstance(Context appContext,
      WorkerParameters workerParams, TicketBaiRepository repo) {
    return new SendDocToTicketBAIWorker(appContext, workerParams, repo);
  }
}
