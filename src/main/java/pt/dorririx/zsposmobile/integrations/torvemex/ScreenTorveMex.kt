/*
 * Renders the TorveMex payment screen from a PayBirdUIState and reports user choices back through
 * onAction as TorveMexViewmodel.TorveMexActions. ScreenTorveMex lays out a logo and a status line,
 * then calls Dialogs, which shows any of four dialogs, each driven by a nullable or boolean field
 * of the state. Neither composable keeps state of its own. A dialog appears or disappears only
 * when the caller passes a new uiState, so each action sent from a dialog must lead the caller to
 * clear the matching field. The preview renders the screen with a sample payment response dialog.
 */
package pt.dorririx.zsposmobile.integrations.torvemex

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.presentation.components.DialogWithButtons
import pt.dorririx.zsposmobile.presentation.components.GenericDialog
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

/**
 * Stateless entry point: it reads only uiState and forwards every user choice to onAction, so the
 * same state always draws the same screen.
 */
@Composable
fun ScreenTorveMex(
    uiState: PayBirdUIState,
    onAction: (TorveMexViewmodel.TorveMexActions) -> Unit
) {
    ZSPOSMobileTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {


            // Because of weight(1f), the logo takes all the height left after the two 32.dp
            // spacers and the status text, which keeps the status line near the bottom of the
            // column rather than under a fixed-size image.
            Image(
                painter = painterResource(id = R.drawable.torvemex_logo),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 32.dp, vertical = 0.dp)
            )

            Spacer(modifier = Modifier.height(32.dp))

            val status = uiState.status
            // isError only changes the colour of the status text; the text itself is always
            // uiState.status, shown as given.
            val color = if (uiState.isError) Color.Red else Color.Black

            Text(
                text = status,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = color,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(32.dp))


            // Called on every recomposition of the screen, so the dialogs always follow the
            // current uiState.
            Dialogs(uiState, onAction)


        }

    }


}


/**
 * Each dialog is checked on its own, so more than one can be requested at once when several fields
 * are set. In the error dialog, both confirm and dismiss send OnDismissDialogError, so which
 * button the user picks makes no difference to the caller.
 */
@Composable
fun Dialogs(
   uiState: PayBirdUIState,
    onAction: (TorveMexViewmodel.TorveMexActions) -> Unit
){
    // Dialog for PayBird Response

    uiState.dialogPayBirdResponse?.let { dialog ->
        GenericDialog(
            { },
            modifier = Modifier.fillMaxWidth(),

            ){
            // The lambda passed first to GenericDialog is empty, so this dialog sends nothing
            // through onAction; it stays up until dialogPayBirdResponse becomes null in a later
            // uiState.
            Column (
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ){

                // Each row puts a bold label at the left and its value at the right through
                // SpaceBetween; Top alignment keeps the label level with the first line when a
                // long value wraps.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ){
                    Text (text = stringResource(id = R.string.amount) ,
                        fontWeight = FontWeight.SemiBold)
                    // Values are displayed exactly as stored in the dialog data, with no
                    // formatting; for example, an amount of "100" is shown as "100".
                    Text(text = dialog.amount)

                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ){
                    Text (text = stringResource(id = R.string.result_code) ,
                        fontWeight = FontWeight.SemiBold)
                    Text(text = dialog.resultCode)

                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ){
                    Text (text = stringResource(id = R.string.status) ,
                        fontWeight = FontWeight.SemiBold)
                    Text(text = dialog.status)

                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ){
                    Text (text = stringResource(id = R.string.status_detail) ,
                        fontWeight = FontWeight.SemiBold)
                    Text(text = dialog.statusDetail)

                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ){
                    Text (text = stringResource(id = R.string.reference) ,
                        fontWeight = FontWeight.SemiBold)
                    Text(text = dialog.reference)

                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ){
                    Text (text = stringResource(id = R.string.identifier) ,
                        fontWeight = FontWeight.SemiBold)
                    Text(text = dialog.identifier)

                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ){
                    Text (text = stringResource(id = R.string.type) ,
                        fontWeight = FontWeight.SemiBold)
                    Text(text = dialog.type)

                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ){
                    Text (text = stringResource(id = R.string.label) ,
                        fontWeight = FontWeight.SemiBold)
                    Text(text = dialog.label)

                }
                // Adds 16.dp below the last row, so the label row closes the dialog with the same
                // gap used between rows.
                Spacer(modifier = Modifier.height(16.dp))

            }



        }
    }


    // DialogError
    uiState.dialogError?.let { dialog ->
        DialogWithButtons(
            modifier = Modifier.fillMaxWidth(),
            title = dialog.title,
            text = dialog.message,
            positiveButtonText = dialog.positiveButtonMessage,
            negativeButtonText = dialog.negativeButtonMessage,
            onConfirm = { onAction(TorveMexViewmodel.TorveMexActions.OnDismissDialogError) },
            onDismiss = { onAction(TorveMexViewmodel.TorveMexActions.OnDismissDialogError) }
        )

    }

    // Dialog for Result Confirm
    if(uiState.isDialogResultConfirmVisible) {
        // Back press and outside taps are disabled, so the user has to answer through a button.
        // Three different actions (dismiss, yes, no) let the caller tell which answer was given.
        DialogWithButtons(
            modifier = Modifier.fillMaxWidth(),
            dialogProperties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            ),
            title = stringResource(id = R.string.confirm),
            text = stringResource(id = R.string.payment_was_ok),
            positiveButtonText = stringResource(id = R.string.yes),
            negativeButtonText = stringResource(id = R.string.no),
            onDismiss  = { onAction(TorveMexViewmodel.TorveMexActions.OnDismissDialogResult) },
            onConfirm = {  onAction(TorveMexViewmodel.TorveMexActions.OnYesDialogResult) } ,
            onOption3 = { onAction(TorveMexViewmodel.TorveMexActions.OnNoDialogResult) })





    }
    // Dialog asking whether to exit while an operation is in progress
    if(uiState.isExitDialogVisible) {
        // Uses DialogWithButtons' default dialog properties, unlike the result dialog. onDismiss
        // and onOption3 both send OnDismissDialogExit, so only the confirm callback leads to
        // OnConfirmDialogExit.
        DialogWithButtons(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(id = R.string.confirm),
            text = stringResource(id = R.string.ops_in_progress),
            positiveButtonText = stringResource(id = R.string.yes),
            negativeButtonText = stringResource(id = R.string.no),
            onDismiss = { onAction(TorveMexViewmodel.TorveMexActions.OnDismissDialogExit) },
            onConfirm = { onAction(TorveMexViewmodel.TorveMexActions.OnConfirmDialogExit) },
            onOption3 = { onAction(TorveMexViewmodel.TorveMexActions.OnDismissDialogExit) }
        )

    }

}


@Preview
@Composable
private fun Preview() {
    // Any fields of PayBirdUIState not given here keep their defaults. remember keeps one no-op
    // onAction lambda across preview recompositions.
    ScreenTorveMex(
        PayBirdUIState(
            status = "Por favor, aguarde",
            dialogPayBirdResponse = PayBirdUIState.DialogPayBirdResponseData(
                amount = "100",
                resultCode = "OK",
                status = "APROVED",
                statusDetail = "Success",
                reference = "abcd",
                identifier = "123456",
                type = "CHARGE",
                label = "VISACREDIT"
            )

        ),
        remember { { } }

    )
}
