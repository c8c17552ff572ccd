package pt.dorririx.zsposmobile.api.zapi.sync

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

internal class DelayedFullSync(
    private val remain: Long,
    private val synchronizer: Synchronizer,
    private val codigoLoja: Int,
) {
    suspend operator fun invoke() {
        // remain is read as milliseconds; cancelling during this wait means the full sync never
        // starts.
        delay(remain.milliseconds)
        // The first two flags keep their defaults; only the store code is passed.
        synchronizer.startFullSync(
            codigoLoja = codigoLoja,
        )
    }
}
