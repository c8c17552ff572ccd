/*
 * Adapts a flow of PdfFileInfo into a flow of Uris. Each item's uri is passed to scanFile, and
 * only non-null results go downstream, so failed scans are dropped silently.
 */
package pt.dorririx.zsposmobile.tools

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo

internal class ScanFilesCollector(
    private val collector: FlowCollector<Uri>,
    private val context: Context
) : FlowCollector<PdfFileInfo> {
    override suspend fun emit(value: PdfFileInfo) {
        val outputUri = scanFile(context, value.uri)
        if (outputUri != null) {
            collector.emit(outputUri)
        }
    }

}
