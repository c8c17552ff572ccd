/*
 * Shows the product screen in Compose inside the app theme. The "produto" extra defaults to -1
 * when absent, and the "codbarras" extra is null when absent. Both are passed to ProdutoScreen
 * together with the window width class and a callback that finishes the activity.
 */
package pt.dorririx.zsposmobile.activities

import android.os.Bundle
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

@AndroidEntryPoint
class ProdutoActivity : Hilt_ProdutoActivity() {

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val returnExtra = intent.getIntExtra("produto", -1)
        val codbarras = intent.getStringExtra("codbarras")

        setContent {
            // This is computed inside the composition, so the width class is recalculated whenever
            // the window size changes.
            val windowSizeClass = calculateWindowSizeClass(this).widthSizeClass
            ZSPOSMobileTheme {
                ProdutoScreen(
                    returnProduto = returnExtra,
                    onFinish = { finish() },
                    windowSizeClass = windowSizeClass,
                    codbarras = codbarras
                )
            }
        }
    }
}
