/*
 * Holds ready-made composable lambdas for a document row: status icons and three sample rows. Each
 * property is assigned once when the object is first used, so callers pass the same lambda
 * instance each time instead of building a new one on every recomposition. The icon lambdas carry
 * AnimatedContentScope or AnimatedVisibilityScope receivers, so they match the content slots of
 * AnimatedContent and AnimatedVisibility. The three preview lambdas call DocumentItem with fixed
 * sample text and differ only in the flags, status text, STATUS value and isSingle.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import pt.dorririx.zsposmobile.R

// Shared composable lambdas used by DocumentItem and its previews.
internal object DocumentItemSingletons {
    /**
     * The Int argument is the animated target state and is used directly as a drawable id, so the
     * state driving the AnimatedContent must be a valid drawable resource. painterResource fails
     * on an id it cannot resolve.
     */
    internal val pdfIconContent: @Composable (AnimatedContentScope.(Int) -> Unit) = { ic ->
        Image(
            painter = painterResource(id = ic),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 4.dp)
                .size(24.dp)
        )
    }

    /**
     * Uses Image rather than Icon, so the drawable keeps its own colours with no tint, at a fixed
     * 24dp with 8dp leading padding.
     */
    internal val atSyncedIcon: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Image(
            painter = painterResource(id = R.drawable.ic_efatura),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(24.dp)
        )
    }

    /**
     * Sample of a fully completed document: all three flags are true, STATUS is PROCESSED and
     * isSingle is false.
     */
    internal val previewProcessed: @Composable (() -> Unit) = {
        DocumentItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            efatura = true,
            comunicada = true,
            assinado = true,
            docNumber = "FS 23R2TA241/221",
            value = "1890,00 EUR",
            time = "01/06/2024 15:25",
            client = "Consumidor final",
            info = "PDF Assinado",
            status = "Encomenda processada",
            status2 = DocumentModelView.STATUS.PROCESSED,
            isSingle = false,
            logoRes = R.drawable.ic_pdf_green_48
        )
    }

    /**
     * Sample with efatura and assinado off, STATUS NONE and isSingle true, covering the
     * single-document layout.
     */
    internal val previewSingle: @Composable (() -> Unit) = {
        DocumentItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            efatura = false,
            comunicada = true,
            assinado = false,
            docNumber = "FS 23R2TA241/221",
            value = "1890,00 EUR",
            time = "01/06/2024 15:25",
            client = "Consumidor final",
            info = "PDF Assinado",
            status = "Status genérico",
            status2 = DocumentModelView.STATUS.NONE,
            isSingle = true,
            logoRes = R.drawable.ic_pdf_green_48
        )
    }

    /**
     * Sample in the cancelled state: comunicada and assinado are true, efatura is false, and
     * STATUS is CANCELLED.
     */
    internal val previewCancelled: @Composable (() -> Unit) = {
        DocumentItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            efatura = false,
            comunicada = true,
            assinado = true,
            docNumber = "FS 23R2TA241/221",
            value = "1890,00 EUR",
            time = "01/06/2024 15:25",
            client = "Consumidor final",
            info = "PDF Assinado",
            status = "Cancelado",
            status2 = DocumentModelView.STATUS.CANCELLED,
            isSingle = false,
            logoRes = R.drawable.ic_pdf_green_48
        )
    }

    /**
     * Tinted plain Color.Green, which is fixed and does not follow the theme, unlike the error
     * tint of the not-synced icons below.
     */
    internal val apiSyncedIcon: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Icon(
            painter = painterResource(id = R.drawable.ic_check_circle),
            contentDescription = null,
            modifier = Modifier.padding(start = 8.dp),
            tint = Color.Green
        )
    }

    /**
     * Draws the same drawable and theme error tint as atNotSyncedIcon, so the two failure states
     * look identical on screen.
     */
    internal val apiNotSyncedIcon: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_error),
            contentDescription = null,
            modifier = Modifier.padding(start = 8.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * It is kept as its own property, so this failure icon can be changed without affecting
     * apiNotSyncedIcon.
     */
    internal val atNotSyncedIcon: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_error),
            contentDescription = null,
            modifier = Modifier.padding(start = 8.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }
}
