/*
 * Shows a modal alert whose header color, icon, title color and OK text color all come from a
 * DialogType value. NewGenericDialog lays out a colored header with an optional icon and close
 * button, then a title, a scrollable message and a row with an OK button plus an optional cancel
 * button. Back press and outside taps do nothing, so the dialog is removed only when the caller
 * stops composing it, typically from okClick, cancelClick or onCloseClick. The private preview
 * functions render one sample per DialogType for the design tool.
 */
package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.DialogType

/**
 * Builds the whole dialog from its parameters and keeps no state of its own, so every click is
 * only reported through the callbacks and the caller decides whether to hide it. okText defaults
 * to the R.string.ok resource, a null cancelText hides the cancel button, and showCloseButton
 * false hides the X.
 */
@Composable
fun NewGenericDialog(
    type: DialogType = DialogType.NONE,
    title: String,
    message: String,
    okText: String = stringResource(R.string.ok),
    okClick: () -> Unit = {},
    cancelText: String? = null, // Texto para botão de cancelar (condicional)
    cancelClick: () -> Unit = {},
    // Controla a visibilidade do botão de fechar
    showCloseButton: Boolean = false,
    onCloseClick: () -> Unit = {} // Callback para o clique no botão de fechar
) {

    // onDismissRequest is empty and both dismiss flags are false, so back press and taps outside
    // the card never close it; it stays on screen until the caller stops calling this composable.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Card (
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp),
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors().copy(containerColor = Color.White)
        ) {
            // Stacks header, title, message, divider and button row top to bottom, each filling
            // the card width.
            Column (modifier = Modifier
                .fillMaxWidth()
            ) {
                // Cabeçalho com ícone
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(type.color))
                        .padding(16.dp), // Padding para o conteúdo do Box
                    contentAlignment = Alignment.Center
                ) {
                    // An icon id of 0 is treated as no drawable, and the header then shows only
                    // its color band plus the close button when enabled.
                    if (type.icon != 0) {
                        Image(
                            painter = painterResource(type.icon),
                            contentDescription = null,
                            modifier = Modifier.size(60.dp)
                        )
                    }

                    // Lógica condicional para o botão de fechar
                    if (showCloseButton) {
                        // Box stacks its children, so the button sits over the header's top-right
                        // corner above the icon area rather than pushing it aside. The 28dp white
                        // circle inside the 32dp button leaves a 2dp band on each side where the
                        // 1dp white border is drawn.
                        IconButton(
                            onClick = { onCloseClick() },
                            modifier = Modifier
                                .align(Alignment.TopEnd) // Alinha no canto superior direito
                                .border(1.dp, Color.White, CircleShape)
                                .size(32.dp) // Tamanho do botão de fechar
                        ) {
                            // Ícone "X"
                            Card( // Card com fundo branco para o botão
                                colors = CardDefaults.cardColors().copy(containerColor = Color.White),
                                shape = CircleShape,
                                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                                modifier = Modifier.size(28.dp) // Ligeiramente menor que o IconButton para visibilidade
                            ) {
                                Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                                    // The close mark is plain bold text, not a vector icon, so its
                                    // size is in sp and follows the user's font scale.
                                    Text("X", color = Color.Black, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                                }
                            }
                        }
                    }
                }


                // Título com a cor do tipo
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp), // Padding para o título
                    text = title,
                    color = colorResource(type.color),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium
                )

                // Mensagem com scroll
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp) // Padding para a mensagem
                        .verticalScroll(rememberScrollState()), // Scroll vertical
                    text = message,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )

                // Botões alinhados horizontalmente
                Divider( // Linha divisória acima dos botões
                    modifier = Modifier
                        .fillMaxWidth()
                    , color = Color.LightGray
                )

                // Every button gets weight 1f, so the weights take all the width: two buttons get
                // half each, a single OK button spans the full row, and the arrangement below has
                // no leftover space to distribute in either case.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp), // Altura definida para a linha dos botões
                    horizontalArrangement = if (cancelText != null) {
                        Arrangement.SpaceBetween // Distribui espaço entre botões
                    } else {
                        Arrangement.Center // Um botão centralizado
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Botão de cancelar (condicional)
                    if (cancelText != null) {
                        // Any non-null cancelText shows the button, including an empty string,
                        // which gives a blank but tappable half of the row.
                        TextButton(
                            onClick = { cancelClick() },
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight() // Para clicar na altura toda
                        ) {
                            // cancelText is smart-cast to String here because the enclosing check
                            // already ruled out null.
                            Text(
                                text = cancelText,
                                color = Color.Gray, // Cor secundária para cancelar
                                style = MaterialTheme.typography.bodyLarge // Estilo de texto para botões
                            )
                        }
                    }
                    // Botão principal
                    TextButton(
                        onClick = { okClick() },
                        modifier = Modifier
                            .weight(1f) // Peso 1f
                            .fillMaxHeight() // Para clicar na altura toda
                    ) {
                        // Uses the same type color as the header and title, so the primary action
                        // matches the dialog kind.
                        Text(
                            text = okText,
                            color = colorResource(type.color), // Cor primária para OK/principal
                            style = MaterialTheme.typography.bodyLarge // Estilo de texto para botões
                        )
                    }
                }
            }
        }
    }
}

@Preview(name = "Dialog Error")
@Composable
private fun PreviewNewDialogError() {
    // Error sample with both buttons, showing the two-way split of the row.
    NewGenericDialog(type = DialogType.ERROR, title = "Error", message = "An error occurred while trying to complete the request.",
        okText = "OK", cancelText = "Cancel")
}

@Preview(name = "Dialog Warning")
@Composable
private fun PreviewNewDialogWarning() {
    // Warning sample; the blank lines in the message show multi-line text inside the scrollable
    // area.
    NewGenericDialog(type = DialogType.WARNING, title = "Warning", message = "An error occurred while trying to complete the request.\n\nPlease try again later.",
        okText = "OK", cancelText = "Cancel")
}

@Preview(name = "Dialog Success")
@Composable
private fun PreviewNewDialogSuccess() {
    // Success sample, again with both buttons.
    NewGenericDialog(type = DialogType.SUCCESS, title = "Success", message = "An error occurred while trying to complete the request.\n\nPlease try again later.",
        okText = "OK", cancelText = "Cancel")
}

@Preview(name = "Dialog None with X")
@Composable
private fun PreviewNewDialogNone() {
    // No cancelText, so only the OK button with its default string-resource label is shown,
    // alongside the X close button in the header.
    NewGenericDialog(type = DialogType.NONE, title = "Something", message = "An error occurred while trying to complete the request.\n\nPlease try again later.",
         showCloseButton = true)
}

@Preview(name = "Dialog Question with X")
@Composable
private fun PreviewDialogQuestion() {
    // Question type with the close button and only the OK action.
    NewGenericDialog(type = DialogType.QUESTION, title = "Question", message = "An error occurred while trying to complete the request.\n\nPlease try again later.",
         showCloseButton = true)
}

@Preview(name = "Dialog Info")
@Composable
private fun PreviewDialogInfo() {
    // Info sample with all defaults: no close button and a single full-width OK button.
    NewGenericDialog(type = DialogType.INFO, title = "Info", message = "An error occurred while trying to complete the request.\n\nPlease try again later.")
}
