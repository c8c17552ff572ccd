/*
 * Keeps reusable composable lambdas for a screen in one object: its title, back and printer icons,
 * and five lazy-list item lambdas that each draw a SectionDivider. They are mutable vars on a
 * single object, so every caller shares them and reassigning one changes it for all later uses.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R

internal object ScreenConsultaSessaoSingletons {
    internal var titleText: @Composable () -> Unit = {
        Text(stringResource(R.string.consulta_sessao))
    }
    /**
     * A null contentDescription makes the icon decorative for accessibility services.
     */
    internal var backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
    }
    /**
     * The fixed 48 dp size applies whatever the drawable's intrinsic dimensions are.
     */
    internal var printerIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.printer),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
    }
    /**
     * With LazyItemScope as the receiver, these lambdas can serve as item content inside a lazy
     * list.
     */
    internal var lambda1421212499: @Composable LazyItemScope.() -> Unit = {
        SectionDivider()
    }
    internal var lambda1478214555: @Composable LazyItemScope.() -> Unit = {
        SectionDivider()
    }
    internal var lambda1234677692: @Composable LazyItemScope.() -> Unit = {
        SectionDivider()
    }
    internal var lambda991140829: @Composable LazyItemScope.() -> Unit = {
        SectionDivider()
    }
    internal var lambda370202488: @Composable LazyItemScope.() -> Unit = {
        SectionDivider()
    }
}
