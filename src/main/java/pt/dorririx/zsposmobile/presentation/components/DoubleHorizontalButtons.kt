/*
 * Lays out two buttons side by side in a Row, a red one and then a green one, each labelled from a
 * string resource and wired to its own click handler.
 */
package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.presentation.designSystem.buttonGreen
import pt.dorririx.zsposmobile.presentation.designSystem.buttonRed

/**
 * Text parameters are string resource ids, defaulting to cancel and ok; buttonTwoClick is declared
 * before buttonOneClick, so pass handlers by name to avoid swapping them.
 */
@Composable
fun DoubleHorizontalButtons(
    modifier: Modifier,
    buttonOneText: Int = R.string.cancel,
    buttonTwoText: Int = R.string.ok,
    buttonTwoClick: () -> Unit,
    buttonOneClick: () -> Unit,
){
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With weight(1f) on both buttons, they split the width left after the 8 dp spacer; a 360
        // dp row gives each 176 dp.
        DefaultButton(
            text = stringResource(buttonOneText),
            onClick = buttonOneClick,
            containerColor = buttonRed,
            modifier = Modifier.weight(1f)
        )

        Spacer(modifier = Modifier.width(8.dp))

        DefaultButton(
            text = stringResource(buttonTwoText),
            onClick = buttonTwoClick,
            containerColor = buttonGreen,
            modifier = Modifier.weight(1f)
        )
    }
}

@Preview(widthDp = 360, heightDp = 320)
@Composable
fun DoubleHorizontalButtonsPreview(){
    // Only the click handlers are passed, so the default cancel and ok labels show.
    DoubleHorizontalButtons(
        modifier = Modifier,
        buttonOneClick = {},
        buttonTwoClick = {}
    )
}
