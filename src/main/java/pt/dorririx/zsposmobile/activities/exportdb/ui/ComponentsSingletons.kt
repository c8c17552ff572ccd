/*
 * Holds ready-made Compose lambdas: a loading card plus icon and label slots for importing a
 * backup, only the database, only configurations, sharing and deleting. loadingCard passes
 * loadingContent to a Material 3 Card as its ColumnScope content, and that content stacks the
 * hourglass image above a fixed message. The icon and label lambdas take no parameters and capture
 * no state, so callers can hand them straight to slot arguments. Each icon is 24dp with an empty
 * contentDescription, and each label is 16sp black text with 4dp padding.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pt.dorririx.zsposmobile.R

/**
 * Being an object, it builds these lambdas once on first access and reuses the same instances on
 * every recomposition.
 */
public object ComponentsSingletons {
  // Content of the loading card
  internal val loadingContent: @Composable ColumnScope.() -> Unit = @Composable {
    // This Column sits inside the Card's own ColumnScope; fillMaxWidth lets the horizontal
    // centering apply across the whole card width.
    Column(
      modifier = Modifier.padding(16.dp).fillMaxWidth(),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The hourglass drawable is resolved during composition and passed as the only argument.
      RotatingImageWithPause(
        painterResource(id = R.drawable.ic_hourglass)
      )

      // This message is a literal rather than a string resource, unlike every label below.
      Text(
        modifier = Modifier.padding(16.dp),
        text = "Loading stuff wait a minute...",
        color = Color.Black
      )
    }
  }

  internal val loadingCard: @Composable () -> Unit = @Composable {
    // The Card's 16dp outer padding adds to the inner Column's 16dp padding and the text's own
    // 16dp padding.
    Card(
      modifier = Modifier.padding(16.dp),
      content = loadingContent
    )
  }

  /**
   * The backup and database icons use drawable resources, while the configs, share and delete
   * icons use Material vectors.
   */
  internal val importBackupIcon: @Composable () -> Unit = @Composable {
    Image(
      modifier = Modifier.size(24.dp),
      painter = painterResource(id = R.drawable.ic_zip),
      contentDescription = "",
    )
  }

  internal val importBackupText: @Composable () -> Unit = @Composable {
    Text(
      modifier = Modifier.padding(4.dp),
      text = stringResource(id = R.string.importar_backup),
      fontSize = 16.sp,
      color = Color.Black
    )
  }

  internal val importDbOnlyIcon: @Composable () -> Unit = @Composable {
    Image(
      modifier = Modifier.size(24.dp),
      painter = painterResource(id = R.drawable.ic_database),
      contentDescription = "",
    )
  }

  internal val importDbOnlyText: @Composable () -> Unit = @Composable {
    Text(
      modifier = Modifier.padding(4.dp),
      text = stringResource(id = R.string.importar_so_bd),
      fontSize = 16.sp,
      color = Color.Black
    )
  }

  /**
   * Uses the imageVector overload of Image at the same 24dp size as the drawable-based icons, so
   * the rows line up.
   */
  internal val importConfigsOnlyIcon: @Composable () -> Unit = @Composable {
    Image(
      modifier = Modifier.size(24.dp),
      imageVector = Icons.Filled.Settings,
      contentDescription = "",
    )
  }

  internal val importConfigsOnlyText: @Composable () -> Unit = @Composable {
    Text(
      modifier = Modifier.padding(4.dp),
      text = stringResource(id = R.string.importar_so_configs),
      fontSize = 16.sp,
      color = Color.Black
    )
  }

  /**
   * Share declares its text before its icon; each lambda is read independently, so that order has
   * no effect.
   */
  internal val shareText: @Composable () -> Unit = @Composable {
    Text(
      modifier = Modifier.padding(4.dp),
      text = stringResource(id = R.string.share),
      fontSize = 16.sp,
      color = Color.Black
    )
  }

  internal val shareIcon: @Composable () -> Unit = @Composable {
    Image(
      modifier = Modifier.size(24.dp),
      imageVector = Icons.Filled.Share,
      contentDescription = "",
    )
  }

  /**
   * The delete pair keeps the same 16sp label and 24dp icon sizing as the other options.
   */
  internal val deleteText: @Composable () -> Unit = @Composable {
    Text(
      modifier = Modifier.padding(4.dp),
      text = stringResource(id = R.string.delete),
      fontSize = 16.sp,
      color = Color.Black
    )
  }

  internal val deleteIcon: @Composable () -> Unit = @Composable {
    Image(
      modifier = Modifier.size(24.dp),
      imageVector = Icons.Filled.DeleteForever,
      contentDescription = "",
    )
  }
}
