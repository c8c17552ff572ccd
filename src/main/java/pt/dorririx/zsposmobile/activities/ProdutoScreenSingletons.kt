/*
 * Holds the product screen's fixed pieces of UI as composable lambdas stored in the vals of one
 * object: icons, labels, option rows, a loading view, a delete dialog and sample renders of
 * ProdutoContent. Each val is initialized once, so every caller gets the same lambda instance for
 * a slot instead of a new one on each composition. Some pieces build on others: addPhotoSmall and
 * galleryIconGreen fill the circles of takePhotoRow and galleryRow, and deleteMessage is the body
 * of deleteDialog. The receiver types match the slots the pieces go into, RowScope for
 * button-style content and ColumnScope for rows stacked in a Column. No piece takes parameters or
 * keeps state; text comes from string resources or literals, and colours come from shared values
 * such as ProdutoAmber and ProdutoText.
 */
package pt.dorririx.zsposmobile.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.collections.immutable.persistentListOf
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource

@Suppress("ktlint:standard:function-naming")
object ProdutoScreenSingletons {
    /**
     * The Box takes whatever size its parent gives it and centres the icon in that area, so the
     * caller sets the size of the touch area and background while the icon stays at 30dp.
     */
    val addPhotoLarge: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription makes accessibility services skip the icon, so the
            // surrounding clickable element has to provide any spoken label.
            Icon(
                imageVector = Icons.Filled.AddAPhoto,
                contentDescription = null,
                modifier = Modifier.size(30.dp),
                tint = ProdutoAmber,
            )
        }
    }

    /**
     * This is the same centred AddAPhoto icon at 22dp instead of 30dp. It is the content of the
     * 44dp circle in takePhotoRow, where the icon covers half the circle's width.
     */
    val addPhotoSmall: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Filled.AddAPhoto,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = ProdutoAmber,
            )
        }
    }

    /**
     * The ColumnScope receiver is never used in the body. It only lets the row be passed where a
     * Column's content slot is expected. The 16dp padding applies on all four sides.
     */
    val takePhotoRow: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The circle is filled with the amber colour at 15% opacity, and the full-strength
            // amber icon from addPhotoSmall sits on top of it.
            Surface(
                modifier = Modifier.size(44.dp),
                shape = CircleShape,
                color = ProdutoAmber.copy(alpha = 0.15f),
                content = addPhotoSmall,
            )
            // weight(1f) comes from the enclosing Row's scope and gives the label the width left
            // after the circle and the gap. For example, in a 360dp-wide parent: 360 minus 32 of
            // padding leaves 328, and minus 44 and 14 leaves 270dp for the text.
            Text(
                text = stringResource(R.string.action_takePhoto),
                modifier = Modifier.weight(1f),
                color = ProdutoText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }

    /**
     * This matches addPhotoSmall (22dp, centred, no content description) but uses the Image icon
     * tinted green. It fills the circle in galleryRow.
     */
    val galleryIconGreen: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Filled.Image,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = ProdutoGreen,
            )
        }
    }

    /**
     * This mirrors takePhotoRow with the green icon and the gallery string. Keep both rows'
     * padding, spacing and sizes equal so the two options line up when stacked in the same Column.
     */
    val galleryRow: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The green tint is also at 15% opacity, which keeps both circles equally faint behind
            // their icons.
            Surface(
                modifier = Modifier.size(44.dp),
                shape = CircleShape,
                color = ProdutoGreen.copy(alpha = 0.15f),
                content = galleryIconGreen,
            )
            // As in takePhotoRow, the weight is taken from the Row scope, so the text takes the
            // remaining width and the circle keeps its 44dp.
            Text(
                text = stringResource(R.string.action_gallery),
                modifier = Modifier.weight(1f),
                color = ProdutoText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }

    /**
     * The RowScope receiver fits the content slot of Material buttons, so this can be passed
     * directly as a button's content.
     */
    val cancelLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(R.string.cancel),
                color = ProdutoLabelSec,
                fontWeight = FontWeight.SemiBold,
            )
        }

    /**
     * descricaoLabel1 through descricaoLabel4 each render the description string at 13sp, and each
     * is its own lambda instance.
     */
    val descricaoLabel1: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.descricao),
                fontSize = 13.sp,
            )
        }

    val descricaoLabel2: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.descricao),
                fontSize = 13.sp,
            )
        }

    val descricaoLabel3: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.descricao),
                fontSize = 13.sp,
            )
        }

    val descricaoLabel4: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.descricao),
                fontSize = 13.sp,
            )
        }

    /**
     * The hint is a fixed literal rather than a string resource, so it reads the same in every
     * locale.
     */
    val percentHint: @Composable () -> Unit =
        {
            Text(
                text = "% (ex: 23)",
                fontSize = 13.sp,
            )
        }

    /**
     * No size or colour is set, so the suffix takes the text style from its surroundings.
     */
    val percentSuffix: @Composable () -> Unit =
        {
            Text(text = "%")
        }

    /**
     * Unlike the other labels, the title sets fontFamily to CentraleSans, a value defined outside
     * this object.
     */
    val titleText: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.title_activity_produtos),
                color = ProdutoText,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = CentraleSans,
            )
        }

    /**
     * No size is given, so the icon is drawn at the Material Icon default of 24dp. AutoMirrored
     * flips the arrow in right-to-left layouts.
     */
    val backIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                tint = ProdutoText,
            )
        }

    /**
     * Icon, 6dp spacer and text are placed in order inside the caller's Row. Both the icon and the
     * text are drawn in white, so their contrast depends on the button's container colour.
     */
    val exitButtonContent: @Composable RowScope.() -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color.White,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = stringResource(R.string.sair),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }

    /**
     * The label is 12sp in the secondary label colour, which makes it smaller than the 13sp
     * description labels.
     */
    val vatLabel: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.vat),
                color = ProdutoLabelSec,
                fontSize = 12.sp,
            )
        }

    /**
     * At 16dp this icon is smaller than the 24dp default, which suits placing it next to a line of
     * text.
     */
    val addCircleIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.AddCircleOutline,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = ProdutoAmber,
            )
        }

    /**
     * The icon has no size modifier, so it is drawn at the 24dp default, tinted amber.
     */
    val qrCodeIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.QrCodeScanner,
                contentDescription = null,
                tint = ProdutoAmber,
            )
        }

    /**
     * This is a fixed literal unit label, not a resource.
     */
    val kgLabel: @Composable () -> Unit =
        {
            Text(
                text = "kg",
                color = ProdutoLabelSec,
                fontSize = 14.sp,
            )
        }

    /**
     * The padding (8dp horizontal, 4dp vertical) sits inside the text's own bounds, so a
     * background set by the caller extends around the 10sp white text like a badge.
     */
    val alteradoLabel: @Composable () -> Unit =
        {
            Text(
                text = "alterado",
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }

    /**
     * The Box fills its parent and centres a 24dp amber Edit icon, following the same pattern as
     * addPhotoLarge.
     */
    val editIcon: @Composable () -> Unit =
        {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The size is fixed at 24dp, so a larger parent only adds empty space around the
                // icon.
                Icon(
                    imageVector = Icons.Filled.Edit,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = ProdutoAmber,
                )
            }
        }

    /**
     * The RowScope receiver lets this go straight into a button's content slot, like cancelLabel.
     * The text is a literal rather than a resource.
     */
    val semCorLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Sem cor",
                color = ProdutoLabelSec,
                fontWeight = FontWeight.SemiBold,
            )
        }

    /**
     * The label is white and bold, so it relies on the button's filled container for contrast.
     */
    val okButtonLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(R.string.ok),
                color = Color.White,
                fontWeight = FontWeight.Bold,
            )
        }

    // Preview of an empty (new) product on a compact screen
    val previewNew: @Composable () -> Unit =
        {
            val pLists = persistentListOf("0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00")
            ProdutoContent(
                state =
                ProdutoContract.ProdutoUiState(
                    isLoading = false,
                    productCode = "",
                    descricao = "",
                    prices = pLists,
                    zoneEntries =
                        persistentListOf(
                            MessageResource.StandardString("Sem zona"),
                            MessageResource.StandardString("Cozinha"),
                        ),
                    moeda = "\u20ac",
                ),
                windowSize = WindowWidthSizeClass.Compact,
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
            )
        }

    // Preview of an existing product with a price and restricted visible fields
    val previewWithPrice: @Composable () -> Unit =
        {
            val pLists = persistentListOf("1.20", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00")
            ProdutoContent(
                state =
                ProdutoContract.ProdutoUiState(
                    isLoading = false,
                    productCode = "8",
                    descricao = "Café Expresso",
                    barcode = "5601234567890",
                    prices = pLists,
                    zoneEntries =
                        persistentListOf(
                            MessageResource.StandardString("Sem zona"),
                            MessageResource.StandardString("Cozinha"),
                        ),
                    moeda = "\u20ac",
                ),
                windowSize = WindowWidthSizeClass.Compact,
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
            )
        }

    // Preview of an existing product on an expanded screen
    val previewExpanded: @Composable () -> Unit =
        {
            val pLists = persistentListOf("1.20", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00")
            ProdutoContent(
                state =
                ProdutoContract.ProdutoUiState(
                    isLoading = false,
                    productCode = "42",
                    descricao = "Café Expresso",
                    prices = pLists,
                    zoneEntries =
                        persistentListOf(
                            MessageResource.StandardString("Sem zona"),
                            MessageResource.StandardString("Cozinha"),
                        ),
                    moeda = "\u20ac",
                ),
                windowSize = WindowWidthSizeClass.Expanded,
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
            )
        }

    /**
     * fillMaxSize together with the ProdutoBg background covers the whole area the caller gives
     * it, so nothing beneath it shows while loading.
     */
    val loadingIndicator: @Composable () -> Unit =
        {
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(ProdutoBg),
                contentAlignment = Alignment.Center,
            ) {
                // The spinner is indeterminate, so it shows activity without any progress value.
                CircularProgressIndicator(color = ProdutoAmber)
            }
        }

    /**
     * The confirmation sentence is a fixed literal and is not taken from string resources.
     */
    val deleteMessage: @Composable () -> Unit =
        {
            Text(text = "Tem a certeza que pretende eliminar este produto? Esta ação não pode ser desfeita.")
        }

    /**
     * onDismiss, onConfirm and onCancel are all empty lambdas, so this instance draws the dialog
     * but none of its buttons or dismiss actions does anything. The title, button labels and body
     * are fixed text, with deleteMessage filling the content slot.
     */
    val deleteDialog: @Composable () -> Unit =
        {
            ProdutoDialogShell(
                onDismiss = {},
                icon = Icons.Filled.Warning,
                title = "Eliminar produto",
                confirmLabel = "Eliminar",
                onConfirm = {},
                cancelLabel = "Cancelar",
                onCancel = {},
                content = deleteMessage,
            )
        }

    /**
     * The row is rendered unselected, with a fixed hex colour string and a click handler that does
     * nothing.
     */
    val corProdutoRowPreview: @Composable () -> Unit =
        {
            CorProdutoRow(hexPreview = "#C47A2E", isSelected = false, onClick = {})
        }
}
