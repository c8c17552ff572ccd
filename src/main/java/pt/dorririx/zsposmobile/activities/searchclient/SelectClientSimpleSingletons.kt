/*
 * Holds reusable composable pieces for the client selection screen: a new-client label, two icons
 * and a cancel label. Each is built once with composableLambdaInstance under a fixed key with
 * tracked set to false. Each is then cast to a plain composable function type, so callers can pass
 * it straight into content or icon slots.
 */
package pt.dorririx.zsposmobile.activities.searchclient

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R

/**
 * The casts from composableLambdaInstance's result to function types are unchecked, so the warning
 * is suppressed for the whole object.
 */
@Suppress("UNCHECKED_CAST")
internal object SelectClientSimpleSingletons {
    /**
     * The RowScope receiver lets this fill row-scoped content slots; the scope itself is unused.
     */
    internal val newClientText = composableLambdaInstance(
        key = -2001635530,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.new_client),
                color = Color.Black,
            )
        },
    ) as @Composable RowScope.() -> Unit

    internal val numbersLettersIcon = composableLambdaInstance(
        key = 755019621,
        tracked = false,
        block = @Composable {
            Image(
                painter = painterResource(R.drawable.numbers_letters_96),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
            )
        },
    ) as @Composable () -> Unit

    internal val barcodeScanIcon = composableLambdaInstance(
        key = 407870375,
        tracked = false,
        block = @Composable {
            // FillBounds stretches the drawable to the parent size minus 8dp padding, so its
            // aspect ratio is not kept.
            Image(
                painter = painterResource(R.drawable.ic_barcode_scan_black_36dp),
                contentDescription = "Scan",
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                contentScale = ContentScale.FillBounds,
            )
        },
    ) as @Composable () -> Unit

    internal val cancelButtonText = composableLambdaInstance(
        key = -395435436,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(text = stringResource(R.string.cancel))
        },
    ) as @Composable RowScope.() -> Unit
}
