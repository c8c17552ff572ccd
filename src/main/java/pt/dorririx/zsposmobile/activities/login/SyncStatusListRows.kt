/*
 * Holds ready-made contents for lazy-list rows on the sync status screen: centered 16sp bold
 * headers naming uploads or downloads, and centered 14sp normal-weight lines shown when a list has
 * nothing to transfer. Each is a composable lambda with a LazyItemScope receiver, the type a lazy
 * list's item content takes, so a list builder can pass one as an item's content without wrapping
 * it. None holds state; each reads only a string resource and LocalTextStyle.current when it
 * composes, so the text follows the device locale and the surrounding theme.
 */
package pt.dorririx.zsposmobile.activities.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pt.dorririx.zsposmobile.R

/** Shared list items for the sync status screen: section headers and empty-list messages. */
object SyncStatusListRows {
    /**
     * Because this is a val in an object, one lambda instance is made once and reused on every
     * pass. fillMaxWidth comes before padding, so the 8dp inset sits inside the full row width. On
     * a 360dp-wide list the text lays out in 344dp, centered there. The explicit fontSize and
     * fontWeight override the matching fields of LocalTextStyle.current, while Color.Unspecified
     * lets the color come from that style or the content color.
     */
    internal val uploadsHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(
                R.string.uploads
            ),
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            color = Color.Unspecified,
            fontStyle = null,
            fontFamily = null,
            letterSpacing = TextUnit.Unspecified,
            textDecoration = null,
            lineHeight = TextUnit.Unspecified,
            overflow = TextOverflow.Clip,
            softWrap = true,
            maxLines = Int.Companion.MAX_VALUE,
            minLines = 1,
            style = LocalTextStyle.current
        )
    }

    /**
     * Same layout as uploadsHeader with the downloads string; softWrap with unlimited maxLines
     * lets a long translation wrap onto more lines rather than be cut, so Clip only matters if the
     * row's height is limited.
     */
    internal val downloadsHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(
                R.string.downloads
            ),
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            color = Color.Unspecified,
            fontStyle = null,
            fontFamily = null,
            letterSpacing = TextUnit.Unspecified,
            textDecoration = null,
            lineHeight = TextUnit.Unspecified,
            overflow = TextOverflow.Clip,
            softWrap = true,
            maxLines = Int.Companion.MAX_VALUE,
            minLines = 1,
            style = LocalTextStyle.current
        )
    }

    /**
     * Renders the same text, size, weight and layout as downloadsHeader, so the two give the same
     * row on screen.
     */
    internal val `lambda$-60447364`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(
                R.string.downloads
            ),
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            color = Color.Unspecified,
            fontStyle = null,
            fontFamily = null,
            letterSpacing = TextUnit.Unspecified,
            textDecoration = null,
            lineHeight = TextUnit.Unspecified,
            overflow = TextOverflow.Clip,
            softWrap = true,
            maxLines = Int.Companion.MAX_VALUE,
            minLines = 1,
            style = LocalTextStyle.current
        )
    }

    /**
     * Uses 14sp and normal weight, smaller and lighter than the headers, so that inside the
     * downloads section this line reads as an empty-state message, not another title.
     */
    internal val noDataToDownload: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(
                R.string.no_data_to_download
            ),
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            color = Color.Unspecified,
            fontStyle = null,
            fontFamily = null,
            letterSpacing = TextUnit.Unspecified,
            textDecoration = null,
            lineHeight = TextUnit.Unspecified,
            overflow = TextOverflow.Clip,
            softWrap = true,
            maxLines = Int.Companion.MAX_VALUE,
            minLines = 1,
            style = LocalTextStyle.current
        )
    }

    /**
     * Renders the same text, size, weight and layout as uploadsHeader, so the two give the same
     * row on screen.
     */
    internal val `lambda$1603865651`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(
                R.string.uploads
            ),
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            color = Color.Unspecified,
            fontStyle = null,
            fontFamily = null,
            letterSpacing = TextUnit.Unspecified,
            textDecoration = null,
            lineHeight = TextUnit.Unspecified,
            overflow = TextOverflow.Clip,
            softWrap = true,
            maxLines = Int.Companion.MAX_VALUE,
            minLines = 1,
            style = LocalTextStyle.current
        )
    }

    /**
     * Counterpart of noDataToDownload for the uploads section, with the same 14sp normal-weight
     * centered style, so the two empty states look alike.
     */
    internal val noDataToUpload: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(
                R.string.no_data_to_upload
            ),
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            color = Color.Unspecified,
            fontStyle = null,
            fontFamily = null,
            letterSpacing = TextUnit.Unspecified,
            textDecoration = null,
            lineHeight = TextUnit.Unspecified,
            overflow = TextOverflow.Clip,
            softWrap = true,
            maxLines = Int.Companion.MAX_VALUE,
            minLines = 1,
            style = LocalTextStyle.current
        )
    }
}
