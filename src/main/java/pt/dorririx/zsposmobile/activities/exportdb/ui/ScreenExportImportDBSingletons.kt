/*
 * Defines top-level composable lambdas for the export/import screen's top-bar title, back icon and
 * select-button label, each read from string resources. Because they are top-level values, each
 * lambda is created once and can be passed as slot content wherever the screen needs it.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import pt.dorririx.zsposmobile.R

// Title and subtitle shown in the top bar of the export/import screen.
internal val topBarTitle = @Composable {
    // Both lines are capped at one line with an ellipsis, so long translated strings cannot grow
    // the top bar's height.
    Column(modifier = Modifier.padding(horizontal = 8.dp)) {
        Text(
            text = stringResource(R.string.title_activity_db_manager),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = stringResource(R.string.import_export_db_subtitle),
            color = Color(0xFFDAE0E6),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * The auto-mirrored arrow flips in right-to-left layouts, and the string resource gives screen
 * readers a label.
 */
internal val backIcon = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back),
        tint = Color.White
    )
}

/**
 * The RowScope receiver matches a button's content slot.
 */
internal val selectButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.select),
        fontSize = 14.sp
    )
}
