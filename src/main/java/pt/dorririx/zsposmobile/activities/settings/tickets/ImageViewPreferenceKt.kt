/*
 * Installs the logo preference's action handler, which links taps on its row to a full-screen
 * image viewer, an external image picker and a resize dialog. Resizing uses two files per logo
 * slot in the external pictures directory. The original file stays unscaled, and the logo file is
 * the one the preference shows. Each resize scales the original to the chosen size, overwrites the
 * logo file, then has the preference reload it, so repeated resizes do not compound scaling
 * losses.
 */
@file:JvmName("ImageViewPreferenceKt")

package pt.dorririx.zsposmobile.activities.settings.tickets

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.widget.ImageView
import android.widget.Toast
import com.stfalcon.imageviewer.StfalconImageViewer
import com.stfalcon.imageviewer.loader.ImageLoader
import java.io.File
import java.io.FileOutputStream
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.tools.writePngReplacing

fun ImageViewPreference?.setInteractionsInterface(
    position: AbstractSettingsFragment.Logo,
    pickImage: (position: AbstractSettingsFragment.Logo)->Unit){

    // Declared on a nullable receiver, so a preference missing from the XML is simply skipped.
    this?.let{ preference ->
        preference.setInteractions(object: ImageViewPreferenceInterface{
            override fun onImageClicked(bitmap: Bitmap?, view: ImageView) {
                if(bitmap == null){
                    return
                }
                val images = listOf<Bitmap>(bitmap)
                // The viewer gets a one-item list and draws each item by setting the bitmap
                // straight onto its image view, animating from the tapped preview.
                StfalconImageViewer.Builder(preference.context, images, ImageLoader<Bitmap> { imageView, image ->
                    imageView.setImageBitmap(image)
                })
                    .withTransitionFrom(view)
                    .withBackgroundColorResource(R.color.transparent_black)
                    .allowSwipeToDismiss(true).allowZooming(true)
                    .show()
            }

            override fun onChangeImageClick() {
               // Picking and saving the new image is left to the caller, which is told which logo
               // slot to replace.
               pickImage(position)
            }

            override fun onChangeImageSizeClick() {
                val root = preference.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val originalFile = File(root, position.originalFileRef)
                var originalBitmap = BitmapFactory.decodeFile(originalFile.path)

                val logoFile = File(root, position.fileRef)
                val image = BitmapFactory.decodeFile(logoFile.path)

                // With no logo file there is nothing to resize, so the user is asked to select an
                // image first.
                if (image == null){
                    Toast.makeText(preference.context, "Select image", Toast.LENGTH_SHORT).show()
                    return
                }

                // On the first resize for this slot the current logo becomes the original and is
                // saved, so later resizes start from this size. A failed save is only logged, and
                // the copy in memory is still used for this dialog.
                if(originalBitmap == null) {
                    originalBitmap = image
                    try {
                        FileOutputStream(originalFile).use { out ->
                            // PNG is a lossless image format; quality parameter is ignored but required by the API
                            image.compress(Bitmap.CompressFormat.PNG, 100, out)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                val originalSize = UIToolkit.Size(originalBitmap.width, originalBitmap.height)
                val currentSize = UIToolkit.Size(image.width, image.height)

                UIToolkit.showImageSizePickerDialog(preference.context, originalSize, currentSize){size->

                    val bitmap = try {
                        // Scaling always starts from the original, not the current logo, so
                        // shrinking and then enlarging does not lose detail twice.
                        UIToolkit.resizeBitmap(originalBitmap, size.width, size.height)
                    }catch (ex: Exception){
                        Toast.makeText(preference.context, "${preference.context.getString(R.string.invalid_bitmap)} ${ex.localizedMessage}", Toast.LENGTH_LONG)
                            .show()
                        // Leaves only this dialog callback; the logo file stays as it was.
                        return@showImageSizePickerDialog
                    }

                    if(bitmap != null){
                        try {
                            bitmap.writePngReplacing(logoFile)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(preference.context, e.toString(), Toast.LENGTH_LONG).show()
                        }
                        // Reloads from disk so the preview and its size label reflect the file now
                        // stored.
                        preference.loadBitmapFromStorage()
                    }else{
                        Toast.makeText(preference.context, preference.context.getString(R.string.invalid_bitmap), Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        })
    }
}
