/*
 * Draws a fixed-height, full-width bar with optional left and right icon buttons, a centred
 * single-line title and a centred image, each passed as a resource id. Every slot is drawn only
 * when its id is non-null, so a caller picks the layout just by which ids it passes. The bar is
 * wrapped in the app theme so the title's typography comes from that theme.
 */
package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ComponentDimensions
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme
import pt.dorririx.zsposmobile.presentation.util.safeAreaPaddingForToolbar

/**
 * Upper bound for both side icons; `sizeIn` only caps the size, so a drawable smaller than 24 dp
 * keeps its own size and a larger one is shrunk to 24 dp.
 */
private val maxIconSize = 24.dp

/**
 * Colours default to white content on an opaque black background; each callback is optional and is
 * only read when the matching icon is shown.
 */
@Composable
fun Toolbar(
    modifier: Modifier = Modifier,
    title: Int? = null,
    imageCenter: Int? = null,
    leftIcon: Int? = null,
    rightIcon: Int? = null,
    backgroundColor: Color = Color(0xFF000000),
    leftIconColor: Color = Color.White,
    rightIconColor: Color = Color.White,
    titleColor: Color = Color.White,
    onClickLeft: (() -> Unit)? = null,
    onClickRight: (() -> Unit)? = null
) {
    ZSPOSMobileTheme {
        // The background is applied before the safe-area padding, so the colour also fills the
        // padded area, and the fixed height is measured inside that padding.
        Box(
            modifier = modifier
                .background(color = backgroundColor)
                .safeAreaPaddingForToolbar()
                .height(height = ComponentDimensions.toolbarHeight)
                .fillMaxWidth()
        ) {
            if (leftIcon != null) {
                // A null `onClickLeft` still leaves a tappable button whose click does nothing,
                // because the lambda only invokes the callback when it is non-null.
                IconButton(
                    onClick = { onClickLeft?.invoke() },
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart)
                ) {
                    // The left icon is always described as the back action, whatever drawable is
                    // passed.
                    Icon(
                        painter = painterResource(id = leftIcon),
                        contentDescription = stringResource(id = R.string.back),
                        modifier = Modifier
                            .sizeIn(maxWidth = maxIconSize, maxHeight = maxIconSize),
                        tint = leftIconColor
                    )
                }
            }

            if (rightIcon != null) {
                IconButton(
                    onClick = { onClickRight?.invoke() },
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                ) {
                    // The right icon has no content description, so screen readers get no label
                    // for it.
                    Icon(
                        painter = painterResource(id = rightIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .sizeIn(maxWidth = maxIconSize, maxHeight = maxIconSize),
                        tint = rightIconColor
                    )
                }
            }

            if (title != null) {
                // The 48 dp side padding keeps the centred text clear of the edge buttons. A long
                // title stays on one line and ends in an ellipsis rather than wrapping.
                Text(
                    text = stringResource(id = title),
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .padding(horizontal = 48.dp, vertical = 0.dp),
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
            }

            // The image and the title are both centred, and because later `Box` children draw on
            // top, the image is painted over the title when both are set.
            if (imageCenter != null) {
                Icon(
                    painter = painterResource(id = imageCenter),
                    contentDescription = null,
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // Shows the title with both side icons and no image or callbacks.
    Toolbar(
        title = R.string.app_name,
        leftIcon = R.drawable.ic_arrow_back,
        rightIcon = R.drawable.ic_account_edit_white_48dp
    )
}
