package pt.dorririx.zsposmobile.tools

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo

/**
 * Flow transformer that scans media files and emits their content:// Uris
 * after the scan is complete.
 */
internal class ScanFilesFlow(
    private val flow: Flow<PdfFileInfo>,
    private val context: Context
) : Flow<Uri> {

    /**
     * Each collection rescans every file, one at a time, because upstream waits for each emit to
     * return.
     */
    override suspend fun collect(collector: FlowCollector<Uri>) = flow
        .collect(ScanFilesCollector(collector, context))
}
