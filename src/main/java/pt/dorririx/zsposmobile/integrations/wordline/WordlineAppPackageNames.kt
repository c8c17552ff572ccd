package pt.dorririx.zsposmobile.integrations.wordline

import android.content.Intent
import pt.dorririx.zsposmobile.ZSPosMobile

/**
 * A payment app that takes the WPI transaction intent, with the WPI version sent to it. The apps
 * are the installed ones that answer com.worldline.payment.action.PROCESS_TRANSACTION, in the
 * order the package manager lists them; each is spoken to in WPI 2.1.
 */
class WordlineAppPackageNames(val packageName: String, val version: String) {

    companion object {
        private const val ACTION_PROCESS_TRANSACTION = "com.worldline.payment.action.PROCESS_TRANSACTION"
        private const val WPI_VERSION = "2.1"

        val entries: List<WordlineAppPackageNames>
            get() = ZSPosMobile.appContext.packageManager
                .queryIntentActivities(Intent(ACTION_PROCESS_TRANSACTION), 0)
                .map { it.activityInfo.packageName }
                .distinct()
                .map { WordlineAppPackageNames(it, WPI_VERSION) }
    }
}
