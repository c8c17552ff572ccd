/*
 * Holds the shared composable pieces of the orders screen as fixed lambda values in one object, so
 * each caller gets the same instance. The app bar title, back icon, loading bar and clear icon are
 * small building blocks read from string and drawable resources. The three preview lambdas build
 * sample UIEncomenda data by hand and pass it to EncomendaCard or EncomendasScreen with empty
 * click and action handlers, so they only render and never change any state.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import pt.dorririx.zsposmobile.R

/**
 * The object is internal, and the lint warning about redundant visibility modifiers is silenced
 * for the whole object.
 */
@Suppress("RedundantVisibilityModifier")
internal object EncomendasActivitySingletons {
  /**
   * The title comes from a string resource at composition time, so it follows the device language
   * and not a hard-coded label.
   */
  val titleText: @Composable () -> Unit = {
      Text(text = stringResource(R.string.GerirEncomendas))
  }
  /**
   * The tint is fixed to white whatever the theme is, so this icon is only readable on a dark or
   * coloured bar. The content description comes from resources so screen readers announce it.
   */
  val backIcon: @Composable () -> Unit = {
      Icon(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = stringResource(R.string.back),
            tint = Color.White
          )
  }
  /**
   * Its receiver is AnimatedVisibilityScope, so it can only be used as the content of an
   * AnimatedVisibility block, which lets it animate in and out. It fills the width, with 16dp
   * padding on every side.
   */
  val loadingBar: @Composable AnimatedVisibilityScope.() -> Unit = {
    LinearProgressIndicator(
            modifier = Modifier
              .fillMaxWidth()
              .padding(16.dp)
          )
  }
  /**
   * No tint is given here, unlike the back icon, so Material3 colours it with the current
   * LocalContentColor of the place that hosts it.
   */
  val clearIcon: @Composable () -> Unit = {
    Icon(
            painter = painterResource(R.drawable.ic_delete_back),
            contentDescription = stringResource(R.string.clear)
          )
  }
  /**
   * This card uses fixed sample values in the full (not resumed) layout, and clicks are ignored,
   * so tapping it changes nothing.
   */
  val previewEncomendaCard: @Composable () -> Unit = {
    val encomenda = UIEncomenda(
              doc = "EC",
              serie = "23R0TA",
              numero = 132,
              client = UIEncomendaClient(
                codigoCliente = 1,
                nome = "Nome do Cliente",
                nif = "123456789"
              ),
              total = 10.0,
              dataDoc = "2021-12-12 00:00:00",
              levantamento = "2120-12-12"
            )
    EncomendaCard(
            enc = encomenda,
            resumed = false,
            onClick = {

            }
          )
  }
  /**
   * Two sample orders share doc, serie and numero and differ only in client code and name. The
   * start and end dates are both today, so the range is one day. The client filter is shown and
   * the date picker is hidden, in a Compact width layout. isLoading is not set here, so its
   * default value applies.
   */
  val previewScreen: @Composable () -> Unit = {
    val state = EncomendaActivityState(
              encomendas = listOf(
                UIEncomenda(
                  doc = "EC",
                  serie = "23R0TA",
                  numero = 132,
                  client = UIEncomendaClient(
                    codigoCliente = 1,
                    nome = "Nome do Cliente",
                    nif = "123456789"
                  ),
                  total = 10.0,
                  dataDoc = "2021-12-12 00:00:00",
                  levantamento = "2120-12-12"
                ),
                UIEncomenda(
                  doc = "EC",
                  serie = "23R0TA",
                  numero = 132,
                  client = UIEncomendaClient(
                    codigoCliente = 2,
                    nome = "Nome do Cliente 2",
                    nif = "123456789"
                  ),
                  total = 10.0,
                  dataDoc = "2021-12-12 00:00:00",
                  levantamento = "2120-12-12"
                )
              ),
              startDate = LocalDate.now(),
              endDate = LocalDate.now(),
              showDatePicker = false,
              showClientFilter = true
            )
    EncomendasScreen(
            windowWidthSize = WindowWidthSizeClass.Compact,
            uiState = state,
            onAction = {

            }
          )
  }
  /**
   * This uses the same data as the list above, but with isLoading set, so the loading state shows
   * over a filled list. Actions are dropped, so the state never changes.
   */
  val previewScreenLoading: @Composable () -> Unit = {
    val state = EncomendaActivityState(
              encomendas = listOf(
                UIEncomenda(
                  doc = "EC",
                  serie = "23R0TA",
                  numero = 132,
                  client = UIEncomendaClient(
                    codigoCliente = 1,
                    nome = "Nome do Cliente",
                    nif = "123456789"
                  ),
                  total = 10.0,
                  dataDoc = "2021-12-12 00:00:00",
                  levantamento = "2120-12-12"
                ),
                UIEncomenda(
                  doc = "EC",
                  serie = "23R0TA",
                  numero = 132,
                  client = UIEncomendaClient(
                    codigoCliente = 2,
                    nome = "Nome do Cliente 2",
                    nif = "123456789"
                  ),
                  total = 10.0,
                  dataDoc = "2021-12-12 00:00:00",
                  levantamento = "2120-12-12"
                )
              ),
              isLoading = true,
              startDate = LocalDate.now(),
              endDate = LocalDate.now(),
              showDatePicker = false,
              showClientFilter = true
            )
    EncomendasScreen(
            windowWidthSize = WindowWidthSizeClass.Compact,
            uiState = state,
            onAction = {

            }
          )
  }
}
