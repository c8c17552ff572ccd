/*
 * Holds a bitmap and its x/y placement, both defaulting to 0.
 */
package pt.dorririx.zsposmobile.integrations.printer.data

import android.graphics.Bitmap

data class BitmapToPDF(
    val bitmap: Bitmap,
    val xPos: Int = 0,
    val yPos: Int = 0,
)
