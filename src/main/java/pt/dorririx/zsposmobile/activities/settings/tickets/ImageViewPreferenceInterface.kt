/*
 * Callbacks ImageViewPreference sends for taps on its image, change button and resize button; the
 * bitmap may be null.
 */
package pt.dorririx.zsposmobile.activities.settings.tickets

import android.graphics.Bitmap
import android.widget.ImageView

interface ImageViewPreferenceInterface{
    fun onImageClicked(bitmap: Bitmap?, view: ImageView)
    fun onChangeImageClick()
    fun onChangeImageSizeClick()
}
