/*
 * Shows how many items of each DbEntitySync entity are pending sync, collecting a flow of
 * entity-to-count maps and rendering one SyncEntityRow per entry. The layout depends on screen
 * width: narrow screens get a single LazyColumn, wider ones split the entries across two
 * equal-weight columns. The preview feeds it a fixed map through a one-shot flow.
 */
package pt.dorririx.zsposmobile.activities.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DbEntitySync
import pt.dorririx.zsposmobile.tools.partition

@Composable
fun PendingElementsLazyColumn(mapFlow: Flow<Map<DbEntitySync, Int>>) {
    // Until the flow emits its first map, the state holds an empty map, so no rows are drawn.
    val mapState = mapFlow.collectAsState(initial = mapOf())
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp

    // 600dp is the width threshold; anything narrower uses a single list in the map's iteration
    // order.
    if (screenWidth < 600.dp) {
        // Telas pequenas: Exibe em coluna única
        LazyColumn(modifier = Modifier) {
            // Each entry becomes one row showing the entity's nameRes and its count, always with
            // the same upload icon.
            for ((key, value) in mapState.value) {
                item {
                    SyncEntityRow(
                        entityName = key.nameRes,
                        itemCount = value,
                        iconRes = R.drawable.cloud_up_progress2
                    )
                }
            }
        }
    } else {
        // Telas grandes: Divide em duas colunas
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // derivedStateOf reads mapState.value, so the split is recomputed whenever a new map
            // arrives, even though remember has no keys.
            val memoizedSplitList  by  remember {
                derivedStateOf {
                    // The predicate is true for entries at even positions in the key order. With
                    // keys [Clients, Products, TaxasIva], Clients (0) and TaxasIva (2) match and
                    // Products (1) does not.
                    mapState.value.partition { (key, _) ->
                        // Agrupa entradas com base no índice da lista de chaves
                        val keys = mapState.value.keys.toList()
                        keys.indexOf(key) % 2 == 0
                    }
                }
            }

            // Primeira coluna
            LazyColumn(modifier = Modifier.weight(1f), contentPadding = PaddingValues(0.dp)) {
                // The first part of the pair fills the left column.
                for ((key, value) in memoizedSplitList.first) {
                    item {
                        SyncEntityRow(entityName = key.nameRes, itemCount = value, iconRes = R.drawable.cloud_up_progress2)
                    }
                }
            }

            // Segunda coluna
            LazyColumn(modifier = Modifier.weight(1f), contentPadding = PaddingValues(0.dp)) {
                // The second part fills the right column, so the entries alternate between the two
                // columns.
                for ((key, value) in memoizedSplitList.second) {
                    item {
                        SyncEntityRow(entityName = key.nameRes, itemCount = value, iconRes = R.drawable.cloud_up_progress2)
                    }
                }
            }
        }
    }
}


/**
 * flowOf emits the map once, so the preview shows a static state of fourteen entities.
 */
@Preview(showBackground = false)
@Composable
fun PreviewPendingElementsLazyColumn() {
    // Mock de dados para o preview
    val mockData = mapOf(
        DbEntitySync.Clients to 10,
        DbEntitySync.Products to 20,
        DbEntitySync.TaxasIva to 5,
        DbEntitySync.Unidades to 15,
        DbEntitySync.PrintConfigs to 3,
        DbEntitySync.Ofertas to 7,
        DbEntitySync.Families to 2,
        DbEntitySync.Empregado to 1,
        DbEntitySync.Documents to 4,
        DbEntitySync.Caixa to 0,
        DbEntitySync.ExemptionReasons to 0,
        DbEntitySync.MotivosMovCaixa to 0,
        DbEntitySync.ATCUD to 0,
        DbEntitySync.ATConfig to 0
    )

    // Converta o mapa para Flow
    val mockFlow: Flow<Map<DbEntitySync, Int>> =  flowOf(
        mockData)

    // Use o composable com o fluxo de dados mockado
    PendingElementsLazyColumn(mockFlow)
}
