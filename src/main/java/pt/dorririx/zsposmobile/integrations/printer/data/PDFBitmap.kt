/*
 * Pairs a bitmap with x and y positions, each defaulting to zero.
 */
package pt.dorririx.zsposmobile.integrations.printer.data

import android.graphics.Bitmap

data class PDFBitmap(
    val bitmap: Bitmap,
    val xPos: Int = 0,
    val yPos: Int = 0,
)
