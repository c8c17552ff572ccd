/*
 * Supplies the icon-and-label content for an export button as a composable lambda with a RowScope
 * receiver, held in an object property so a single instance is created and reused wherever it is
 * referenced.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pt.dorririx.zsposmobile.R

/**
 * Conteúdo do botão (ícone + label) para a ação "Exportar agora".
 */
internal object ExportCardSingletons {
    /**
     * The icon has a null content description, so the text is the only label accessibility
     * services read; only the icon is forced white, while the text keeps the inherited content
     * color.
     */
    val exportNowButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(
            Icons.Default.FileUpload,
            null,
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
        Text(
            stringResource(R.string.export_now),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
