/*
 * Creates the backup folder under the public Downloads directory and hands a Uri for it to a
 * callback, and asks the media scanner to index that folder. The scan callback runs only once
 * scanning finishes.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment

import java.io.File

import pt.dorririx.zsposmobile.helpers.Logger

fun createDefaultBackupFolderAndGetUri(folderName: String = "ZSPosMobile", callback: (Uri) -> Unit) {
    val folder = File(
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        ),
        folderName
    )

    // The Uri is built from the name alone, so it is the same whether the folder already existed
    // or mkdirs succeeds.
    val uri = getDefaultFolderUri(folderName)

    if (!folder.exists())
        folder.mkdirs()

    callback.invoke(uri)
}

private fun getDefaultFolderUri(folderName: String): Uri {
    // folderName goes in unencoded after the encoded prefix, so the default gives
    // .../tree/primary%3ADownload%2FZSPosMobile.
    return Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2F$folderName")
}

fun scanFolder(context: Context, folderName: String, callback: (Uri) -> Unit) {
    val folderPath =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folderName).absolutePath

    // The callback gets the scanner's Uri for the folder, not the tree Uri from
    // getDefaultFolderUri.
    MediaScannerConnection.scanFile(context, arrayOf(folderPath), null) { string, uri ->
        Logger.w("createFolderAndGetUri", "Scanned $string")
        callback.invoke(uri)
    }
}
