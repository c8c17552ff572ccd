/*
 * Turns one-off ProdutoEffect values from a flow into UI actions: it finishes through the latest
 * callback, shows toasts, fills Compose state that drives dialogs, and starts the camera, gallery
 * and barcode launchers. It only writes to the caller's state holders and never clears them. For a
 * camera photo, it first inserts an empty MediaStore entry and stores its Uri in pendingCameraUri,
 * then launches the camera with that Uri.
 */
package pt.dorririx.zsposmobile.activities

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ProdutoContract.ProdutoEffect
import pt.dorririx.zsposmobile.models.OperatorPermission

internal class ProdutoEffectCollector(
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val galleryLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val barcodeLauncher: ManagedActivityResultLauncher<Boolean?, String?>,
    private val currentOnFinish: State<() -> Unit>,
    private val showErrorDialogRes: MutableState<Int?>,
    private val showNoPermDialogPerm: MutableState<OperatorPermission?>,
    private val pendingCameraUri: MutableState<Uri?>,
    private val showBackConfirmDialog: MutableState<Boolean>
) : FlowCollector<ProdutoEffect> {

    override suspend fun emit(effect: ProdutoEffect) {
        when (effect) {
            ProdutoEffect.NavigateBack ->
                currentOnFinish.value.invoke()

            is ProdutoEffect.ShowToast ->
                Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()

            is ProdutoEffect.ShowErrorDialog ->
                showErrorDialogRes.value = effect.messageRes

            is ProdutoEffect.ShowNoPermissionDialog ->
                showNoPermDialogPerm.value = effect.permission

            // If the insert fails or returns null, the ErrorCamera dialog is shown and the camera
            // is never launched.
            ProdutoEffect.RequestCameraLaunch -> {
                try {
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.TITLE, "Product")
                        put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on ${System.currentTimeMillis()}")
                    }
                    val uri = context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                    )
                    checkNotNull(uri)
                    // The Uri is stored before launch, so the camera result can be matched to the
                    // entry where the photo was written.
                    pendingCameraUri.value = uri
                    cameraLauncher.launch(uri)
                } catch (e: Exception) {
                    showErrorDialogRes.value = R.string.ErrorCamera
                }
            }
            ProdutoEffect.RequestGalleryLaunch -> galleryLauncher.launch("image/*")
            // The barcode launcher takes a nullable Boolean input, and null is passed here.
            ProdutoEffect.RequestBarcodeScan   -> barcodeLauncher.launch(null)
            ProdutoEffect.ShowBackConfirmDialog -> showBackConfirmDialog.value = true
        }
    }
}
