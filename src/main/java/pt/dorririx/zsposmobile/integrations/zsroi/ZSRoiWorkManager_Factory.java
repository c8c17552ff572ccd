/*
 * Creates ZSRoiWorkManager workers from a Context and WorkerParameters given per call, plus a
 * repository provider held by the factory. It does not implement Factory because the worker's
 * first two arguments are only known when the work runs. Each get builds a new worker with its own
 * Lazy over the repository, resolved on first use.
 */
package pt.dorririx.zsposmobile.integrations.zsroi;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ZSRoiWorkManager_Factory {
  private final Provider<ZSRoiAppRepositoryInterface> repoProvider;

  private ZSRoiWorkManager_Factory(Provider<ZSRoiAppRepositoryInterface> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public ZSRoiWorkManager get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, DoubleCheck.lazy(repoProvider));
  }

  public static ZSRoiWorkManager_Factory create(
      Provider<ZSRoiAppRepositoryInterface> repoProvider) {
    return new ZSRoiWorkManager_Factory(repoProvider);
  }

  public static ZSRoiWorkManager newInstance(Context appContext, WorkerParameters workerParams,
      Lazy<ZSRoiAppRepositoryInterface> repo) {
    return new ZSRoiWorkManager(appContext, workerParams, repo);
  }
}
