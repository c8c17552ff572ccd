package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The app's filled button. The text is shown as given; an icon, when iconResId is set, sits before
 * it. The other DefaultButton forms below take the colour and enabled flags under the names some
 * screens use and draw this same button. Their callers name every argument; the parameter order
 * differs between forms only to keep their signatures apart.
 */
@Composable
fun DefaultButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    enabled: Boolean = true,
    iconResId: Int? = null,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = textColor,
            disabledContainerColor = containerColor.copy(alpha = 0.4f),
            disabledContentColor = textColor.copy(alpha = 0.6f)
        )
    ) {
        if (iconResId != null) {
            Icon(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(text = text, textAlign = TextAlign.Center)
    }
}

/** White text on backgroundColor. */
@Composable
fun DefaultButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    enabled: Boolean = true,
) = DefaultButton(
    text = text,
    onClick = onClick,
    modifier = modifier,
    textColor = Color.White,
    containerColor = backgroundColor,
    enabled = enabled
)

/** White text on background; isSubmitEnabled enables the button. */
@Composable
fun DefaultButton(
    text: String,
    onClick: () -> Unit,
    background: Color,
    modifier: Modifier = Modifier,
    isSubmitEnabled: Boolean = true,
) = DefaultButton(
    text = text,
    onClick = onClick,
    modifier = modifier,
    textColor = Color.White,
    containerColor = background,
    enabled = isSubmitEnabled
)

/** buttonColor fill, onClickAction on click, enable enables the button. */
@Composable
fun DefaultButton(
    text: String,
    textColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    buttonColor: Color = MaterialTheme.colorScheme.primaryContainer,
    onClickAction: () -> Unit,
    enable: Boolean = true,
    modifier: Modifier = Modifier,
) = DefaultButton(
    text = text,
    onClick = onClickAction,
    modifier = modifier,
    textColor = textColor,
    containerColor = buttonColor,
    enabled = enable
)
