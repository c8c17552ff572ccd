/*
 * Runs each CameraX analysis frame through the ML Kit barcode scanner and uses the result to drive
 * the overlay and the WorkflowModel state. start clears the overlay and shows the animated
 * reticle. analyze then hands frames to the scanner asynchronously, and onScanSuccess either keeps
 * the reticle animating in the Detecting state or cancels it and publishes Detected with the
 * barcode. Each scanned frame is closed once its scan task completes, whether it succeeded or
 * failed.
 */
package pt.dorririx.zsposmobile.helpers.barcodedetection

import android.annotation.SuppressLint
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import pt.dorririx.zsposmobile.helpers.barcodedetection.camera.CameraReticleAnimator
import pt.dorririx.zsposmobile.helpers.barcodedetection.camera.GraphicOverlay
import pt.dorririx.zsposmobile.helpers.barcodedetection.camera.WorkflowModel

/** Processor for the barcode detector.  */
class BarcodeProcessor(
    private val graphicOverlay: GraphicOverlay,
    private val workflowModel: WorkflowModel
) : ImageAnalysis.Analyzer {

    private val scanner: BarcodeScanner = BarcodeScanning.getClient()

    private val cameraReticleAnimator: CameraReticleAnimator =
        CameraReticleAnimator(graphicOverlay)

    /** Starts the processor. */
    fun start() {
        graphicOverlay.clear()
        cameraReticleAnimator.start()
        graphicOverlay.add(BarcodeReticleGraphic(graphicOverlay, cameraReticleAnimator))
        graphicOverlay.invalidate()
    }

    /** Processes the image proxy */
    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            // rotationDegrees tells ML Kit how the frame is rotated, so barcodes are read upright.
            val image: InputImage = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

            scanner.process(image)
                .addOnSuccessListener { barcodes: List<Barcode> ->
                    onScanSuccess(barcodes, graphicOverlay)
                }.addOnFailureListener { e: Exception ->
                    // Task failed with an exception
                    Log.w(TAG, "Barcode detection failed!", e)
                }.addOnCompleteListener { _ ->
                    // When the image is from CameraX analysis use case, must call image.close() on
                    // received images when finished using them. Otherwise, new images may not be
                    // received or the camera may stall.
                    mediaImage.close()
                    imageProxy.close()
                }
        }
    }

    private fun onScanSuccess(barcodes: List<Barcode>, graphicOverlay: GraphicOverlay) {

        // Results that arrive after the camera stopped being live are dropped.
        if (!workflowModel.isCameraLive) {
            return
        }

        // Takes the first barcode ML Kit returns; its position on screen is not checked.
        val barcodeInCenter= barcodes.firstOrNull()

        // The overlay is rebuilt on every result, so a fresh reticle graphic is added whenever
        // nothing was found.
        graphicOverlay.clear()

        if (barcodeInCenter == null) {
            cameraReticleAnimator.start()
            graphicOverlay.add(BarcodeReticleGraphic(graphicOverlay, cameraReticleAnimator))
            workflowModel.setWorkflowState(WorkflowModel.WorkflowState.Detecting)
        } else {
            cameraReticleAnimator.cancel()
            workflowModel.setWorkflowState(WorkflowModel.WorkflowState.Detected(barcodeInCenter))
        }

        // Forces the overlay to redraw with its new graphics.
        graphicOverlay.invalidate()
    }

    private companion object {
        private const val TAG = "BarcodeProcessor"
    }
}
