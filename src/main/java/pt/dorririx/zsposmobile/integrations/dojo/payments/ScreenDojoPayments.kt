/*
 * Shows the Dojo card-payment screen as a pure function of DojoPaymentsUIState, and sends every
 * user choice back through onAction as a DojoPaymentsActions value. ScreenDojoPayments draws a
 * logo, then the current status text, then hands the same state and callback to Dialogs. Dialogs
 * shows up to three prompts, each driven by its own boolean flag: signature check, timeout check
 * and exit confirmation. None of the composables here keeps local state, so opening or closing any
 * prompt depends entirely on the view model publishing a new state.
 */
package pt.dorririx.zsposmobile.integrations.dojo.payments

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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
import pt.dorririx.zsposmobile.presentation.components.DefaultButton
import pt.dorririx.zsposmobile.presentation.components.DialogWithButtons
import pt.dorririx.zsposmobile.presentation.components.GenericDialog
import pt.dorririx.zsposmobile.presentation.designSystem.buttonGreen
import pt.dorririx.zsposmobile.presentation.designSystem.buttonRed
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

/**
 * Stateless entry point: every value shown comes from uiState, and clicks are only forwarded
 * through onAction, never handled here.
 */
@Composable
fun ScreenDojoPayments(
    uiState: DojoPaymentsUIState,
    onAction: (DojoPaymentsViewModel.DojoPaymentsActions) -> Unit
) {

    // The theme wraps the whole layout so that MaterialTheme.colorScheme.background below resolves
    // to this app's palette.
    ZSPOSMobileTheme {

        //----------------------------------------------------------------------

        Column (
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {



            // weight(1f) gives the logo all vertical space left after the spacers and status text,
            // so the status sits near the bottom on any screen height.
            Image(
                painter = painterResource(id = R.drawable.dojo_icon_transparent),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            )

            Spacer(modifier = Modifier.height(32.dp))



            // The status string is shown exactly as the state gives it; isError only switches the
            // colour between red and fixed black, not the text.
            Text(
                text = uiState.status,
                color = if (uiState.isError) Color.Red else Color.Black,
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )

            Spacer(modifier = Modifier.height(32.dp))

            // Dialogs is placed inside the column so that it recomposes with the same uiState and
            // onAction as the rest of the screen.
            Dialogs(uiState, onAction)

        }

        //----------------------------------------------------------------------

    }
}

/**
 * Each prompt is gated by its own if, not by else-if, so two prompts can appear together if the
 * state sets more than one flag.
 */
@Composable
fun Dialogs(
    uiState: DojoPaymentsUIState,
    onAction: (DojoPaymentsViewModel.DojoPaymentsActions) -> Unit
) {

    if (uiState.isDialogSignatureVisible)

        // onDismissRequest is empty and both dismissal properties are off, so this prompt stays
        // open until the view model clears isDialogSignatureVisible after a Yes or No action.
        GenericDialog(
            onDismissRequest = { } ,
            modifier = Modifier.fillMaxWidth(),
            dialogProperties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {

            Column ( modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally  ) {

                Text(
                    text = stringResource(R.string.please_check_the_signature_in_the_termminal),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )

                Spacer(modifier = Modifier.height(32.dp))

                Text(
                    text = stringResource(R.string.is_the_signature_correct),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )

                Spacer(modifier = Modifier.height(16.dp))



                // Yes sends OnAcceptSignature. This button does not hide the dialog itself,
                // because only a new state with the flag cleared closes it.
                DefaultButton(
                    text = stringResource(id = R.string.yes),
                    onClick = {
                        onAction(DojoPaymentsViewModel.DojoPaymentsActions.OnAcceptSignature)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = buttonGreen
                )

                Spacer(modifier = Modifier.height(8.dp))

                // No sends OnDeclineSignature. This composable does not decide what declining
                // means for the payment.
                DefaultButton(
                    text = stringResource(id = R.string.no),
                    onClick = { onAction(DojoPaymentsViewModel.DojoPaymentsActions.OnDeclineSignature) },
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = buttonRed
                )

                Spacer(modifier = Modifier.height(32.dp))

            }
        }

    //-------------------------------------------------------------------------------------------

    if (uiState.isDialogTimeOutVisible)

        // Has the same non-dismissable setup as the signature prompt. The user is asked to look up
        // the outcome on the terminal, because the app did not get a result in time.
        GenericDialog(
            onDismissRequest = { } ,
            modifier = Modifier.fillMaxWidth(),
            dialogProperties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {

            Column ( modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally  ) {

                Text(
                    text = stringResource(R.string.check_in_the_terminal_if_the_transaction_was_successfull),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )

                Spacer(modifier = Modifier.height(32.dp))

                Text(
                    text = stringResource(R.string.did_you_find_the_transactions),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )

                Spacer(modifier = Modifier.height(16.dp))



                // Yes sends OnConfirmCheck, meaning the user found the transaction on the
                // terminal.
                DefaultButton(
                    text = stringResource(id = R.string.yes),
                    onClick = {
                        onAction(DojoPaymentsViewModel.DojoPaymentsActions.OnConfirmCheck)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = buttonGreen
                )

                Spacer(modifier = Modifier.height(8.dp))

                // No sends OnDeclineCheck, meaning the user did not find the transaction. Closing
                // the prompt again depends on the view model clearing isDialogTimeOutVisible.
                DefaultButton(
                    text = stringResource(id = R.string.no),
                    onClick = {
                        onAction(DojoPaymentsViewModel.DojoPaymentsActions.OnDeclineCheck)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = buttonRed
                )

                Spacer(modifier = Modifier.height(32.dp))

            }
        }

    //-------------------------------------------------------------------------------------------

    if (uiState.isDialogExitVisible)
        // Button 2 and onDismiss both send OnDismissDialogExit, so choosing No and dismissing lead
        // to the same action. Only button 1 sends OnConfirmExit.
        DialogWithButtons(
            confirm =  stringResource(R.string.confirm),
            content = stringResource(R.string.ops_in_progress),
            btn1Title = stringResource(R.string.yes),
            btn2Title = stringResource(R.string.no),
            onDismiss = { onAction(DojoPaymentsViewModel.DojoPaymentsActions.OnDismissDialogExit) },
            onConfirmButton1 = { onAction(DojoPaymentsViewModel.DojoPaymentsActions.OnConfirmExit) },
            onConfirmButton2 = { onAction(DojoPaymentsViewModel.DojoPaymentsActions.OnDismissDialogExit) },
        )


}

/**
 * Design-time preview that renders the screen with sample data and no view model.
 */
@Composable
@Preview(showBackground = true)
private fun Preview() {

    // Every dialog flag keeps its default value here, so the preview shows only the logo and
    // status. isNifExempt is set, but this screen never reads it.
    val state =  DojoPaymentsUIState(
        status = "Por favor, aguarde",
        isNifExempt = true
    )
    // remember keeps one no-op lambda across recompositions of the preview. Actions are discarded,
    // so buttons do nothing in the preview.
    val onAction = remember {{ _: DojoPaymentsViewModel.DojoPaymentsActions -> } }
    ScreenDojoPayments(state,  onAction)
}
