/*
 * Creates SendPdfToSAFEWorker instances by combining the run-time Context and WorkerParameters
 * with a SAFERepository taken from the injected provider. create stores that provider, get
 * resolves it again for each worker, and newInstance calls the worker constructor.
 */
package pt.dorririx.zsposmobile.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import pt.dorririx.zsposmobile.integrations.safe.SAFERepository;

public final class SendPdfToSAFEWorker_Factory {
  private final Provider<SAFERepository> repoProvider;

  private SendPdfToSAFEWorker_Factory(Provider<SAFERepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public SendPdfToSAFEWorker get(Context appContext, WorkerParameters workerParams) {
    // The repository's lifetime follows the scope of the provider it comes from.
    return newInstance(appContext, workerParams, repoProvider.get());
  }

  public static SendPdfToSAFEWorker_Factory create(Provider<SAFERepository> repoProvider) {
    return new SendPdfToSAFEWorker_Factory(repoProvider);
  }

  public static SendPdfToSAFEWorker newInstance(Context appContext, WorkerParameters workerParams,
      SAFERepository repo) {
    return new SendPdfToSAFEWorker(appContext, workerParams, repo);
  }
}
