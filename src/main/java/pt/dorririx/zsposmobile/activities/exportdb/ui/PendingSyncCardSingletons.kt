/*
 * Supplies the pending-sync button content as a single RowScope composable lambda held in an
 * object property, so the same instance is reused.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R

/**
 * Conteúdo do botão "Sincronizar agora" do cartão de sincronização pendente.
 */
internal object PendingSyncCardSingletons {
    /**
     * Neither icon nor text sets a color, so both inherit the content color; the 10 dp spacer
     * separates the 20 dp icon from the label, which is the only accessible description since the
     * icon's is null.
     */
    val syncNowButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.Sync, null, Modifier.size(20.dp))
        Spacer(Modifier.width(10.dp))
        Text(stringResource(R.string.sync_now))
    }
}
