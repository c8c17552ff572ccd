/*
 * Defines the fixed composable pieces of the document report screen: the title text, the toolbar
 * refresh and back icons, and the previous and next paging chevrons. Each lambda is created once
 * with the object, and every screen composition reuses the same instance. All text and content
 * descriptions come from string resources, so they follow the device locale.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import pt.dorririx.zsposmobile.R

// Shared composable lambdas used by the document report screen (title, toolbar and paging icons).
internal object ScreenDocumentReportSingletons {
  /**
   * A long localized title is cut to one line with an ellipsis instead of wrapping the bar.
   */
  internal val titleText: @Composable (() -> Unit) = {
    Text(
      text = stringResource(R.string.DocsEmitidos),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = MaterialTheme.typography.titleLarge
    )
  }

  /**
   * sizeIn only caps the icon at 24dp in each direction. A smaller drawable keeps its own smaller
   * size.
   */
  internal val refreshIcon: @Composable (() -> Unit) = {
    Icon(
      painter = painterResource(R.drawable.ic_refresh),
      contentDescription = stringResource(R.string.synchronization),
      modifier = Modifier.sizeIn(maxWidth = 24.dp, maxHeight = 24.dp)
    )
  }

  /**
   * Uses the same 24dp upper bound as refreshIcon.
   */
  internal val backIcon: @Composable (() -> Unit) = {
    Icon(
      painter = painterResource(R.drawable.ic_arrow_back),
      contentDescription = stringResource(R.string.back),
      modifier = Modifier.sizeIn(maxWidth = 24.dp, maxHeight = 24.dp)
    )
  }

  /**
   * Tinted with onPrimary, the theme colour for content drawn on primary-coloured surfaces.
   */
  internal val previousIcon: @Composable (() -> Unit) = {
    Icon(
      painter = painterResource(R.drawable.ic_chevron_left),
      contentDescription = stringResource(R.string.back),
      tint = MaterialTheme.colorScheme.onPrimary
    )
  }

  /**
   * Mirrors previousIcon with the right-pointing chevron.
   */
  internal val nextIcon: @Composable (() -> Unit) = {
    Icon(
      painter = painterResource(R.drawable.ic_chevron_right),
      contentDescription = stringResource(R.string.back),
      tint = MaterialTheme.colorScheme.onPrimary
    )
  }
}
