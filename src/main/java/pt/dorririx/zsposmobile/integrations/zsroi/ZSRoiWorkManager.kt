/*
 * Background worker that pulls NEW-status online orders from the back office into local storage
 * through the ZSRoi repository.
 */
package pt.dorririx.zsposmobile.integrations.zsroi

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus

/**
 * Fetches and stores new online orders; a failed fetch is retried by WorkManager.
 */
@HiltWorker
class ZSRoiWorkManager @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val repo: Lazy<ZSRoiAppRepositoryInterface>
) : CoroutineWorker(appContext, workerParams) {

    /**
     * The repository is resolved on the first run of doWork. Any failed fetch returns retry, so
     * WorkManager schedules the work again with its backoff. The number of orders fetched is not
     * used.
     */
    override suspend fun doWork(): Result =
        if (repo.get().fetchNewOrdersAndSave(ZSRoiOrderStatus.NEW).isSuccess) Result.success() else Result.retry()
}
