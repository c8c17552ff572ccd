/*
 * Adapts an Android Bitmap to the CoffeeImage interface by passing size and pixel reads straight
 * to the bitmap; a sub-image is a new bitmap cut from it and wrapped again.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.graphics.Bitmap
import com.github.anastaciocintra.escpos.image.CoffeeImage

/**
 * An Android Bitmap as escpos-coffee's image, so EscPosImage can rasterize it.
 */
class CoffeeImageAndroidImpl(private val bitmap: Bitmap) : CoffeeImage {

    override fun getWidth(): Int = bitmap.width

    override fun getHeight(): Int = bitmap.height

    override fun getSubimage(x: Int, y: Int, w: Int, h: Int): CoffeeImage =
        CoffeeImageAndroidImpl(Bitmap.createBitmap(bitmap, x, y, w, h))

    override fun getRGB(x: Int, y: Int): Int = bitmap.getPixel(x, y)
}
