/*
 * Scans barcodes with the CameraX back camera and hands the result back to the calling activity.
 * Frames go to a BarcodeProcessor, which reports through the shared WorkflowModel. The activity
 * observes that model's state: Detecting starts the preview, and Detected handles the read. In
 * single mode the first non-empty value is returned as SCAN_RESULT straight away. In multiple mode
 * each read is checked against the local product tables, kept with its timestamp, listed on
 * screen, and the camera restarts after a pause. The finish button returns all kept values joined
 * by newlines. The WorkflowModel live/frozen flag stops the camera from being started twice.
 */
package pt.dorririx.zsposmobile.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.barcodedetection.BarcodeProcessor
import pt.dorririx.zsposmobile.helpers.barcodedetection.camera.GraphicOverlay
import pt.dorririx.zsposmobile.helpers.barcodedetection.camera.WorkflowModel
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.isBackCameraAvailable
import pt.dorririx.zsposmobile.tools.playOKSound

class BarcodeScannerActivity2 : AppCompatActivity() {

    /**
     * Keyed by read time in milliseconds. LinkedHashMap keeps insertion order, so the last key is
     * always the newest accepted read.
     */
    private val readResults = Collections.synchronizedMap(LinkedHashMap<Long, String>())
    /**
     * Set from the MULTIPLE_READS intent extra; a missing extra or a null intent gives false.
     */
    private var multipleReads: Boolean = false
    private var barcodeProcessor: BarcodeProcessor? = null
    private val workflowModel: WorkflowModel by viewModels()
    /**
     * Delayed camera restart in multiple-read mode; only one may be pending, and it is cancelled
     * on destroy.
     */
    private var restartJob: Job? = null
    /**
     * A single thread, so the analyzer gets frames one at a time; it is shut down in onDestroy.
     */
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private var previewView: PreviewView? = null
    private var graphicOverlay: GraphicOverlay? = null
    private lateinit var readsView: LinearLayoutCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner2)

        // Returning here skips setUpWorkflowModel, so no observer is registered and the camera
        // never starts.
        if (!isBackCameraAvailable(this)) {
            Toast.makeText(this, "Back camera not available", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        multipleReads = intent?.getBooleanExtra("MULTIPLE_READS", false)
            ?: false

        val finishButton = findViewById<View>(R.id.finish_button)

        readsView = findViewById(R.id.qr_reads)!!
        readsView.isVisible = multipleReads
        finishButton!!.isVisible = multipleReads

        if (multipleReads) {
            // Values come out in the order they were read.
            finishButton.setOnClickListener { returnReadResult(readResults.values.joinToString("\n")) }
        }

        // Hide the system bars
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())

        findViewById<View>(R.id.close_button)!!.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        previewView = findViewById(R.id.camera_preview)
        graphicOverlay = findViewById(R.id.camera_preview_graphic_overlay)

        setUpWorkflowModel()
    }

    override fun onResume() {
        super.onResume()
        // Freezing first means that when the Detecting state below reaches the observer,
        // startCameraPreview passes its isCameraLive guard and starts the camera.
        workflowModel.markCameraFrozen()
        workflowModel.setWorkflowState(WorkflowModel.WorkflowState.Detecting)
    }

    override fun onPause() {
        // Only flips the flag, so the next onResume can start the camera again.
        stopCameraPreview()
        super.onPause()
    }

    override fun onDestroy() {
        cameraExecutor.shutdown()
        restartJob?.cancel()
        super.onDestroy()
    }

    private fun startCamera() {
        // Waits until the activity is resumed before asking for the camera provider.
        lifecycleScope.launchWhenResumed {

            val cameraProviderFuture = ProcessCameraProvider.getInstance(this@BarcodeScannerActivity2)

            // The listener runs on the main thread once the provider future completes.
            cameraProviderFuture.addListener(
                {
                    try {
                        val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
                        val preview = Preview.Builder().build()

                        preview.setSurfaceProvider(this@BarcodeScannerActivity2.previewView!!.surfaceProvider)

                        val barcodeScannerProcessor =
                            BarcodeProcessor(
                                this@BarcodeScannerActivity2.graphicOverlay!!,
                                workflowModel
                            )
                        barcodeProcessor = barcodeScannerProcessor

                        val imageAnalyzer = ImageAnalysis.Builder()
                            .build()
                            .also {
                                it.setAnalyzer(
                                    cameraExecutor,
                                    barcodeScannerProcessor
                                )
                            }

                        val cameraSelector =
                            CameraSelector.DEFAULT_BACK_CAMERA

                        // Restarts in multiple-read mode call this again, so earlier use cases are
                        // unbound before binding new ones.
                        cameraProvider.unbindAll()
                        cameraProvider.bindToLifecycle(
                            this@BarcodeScannerActivity2,
                            cameraSelector,
                            preview,
                            imageAnalyzer
                        )
                        barcodeProcessor?.start()
                    } catch (ex: Exception) {
                        // On any setup failure it logs the error, freezes the flag, shows the
                        // message and closes the screen.
                        Logger.e(ex)
                        stopCameraPreview()
                        Toast.makeText(
                            this@BarcodeScannerActivity2,
                            ex.localizedMessage,
                            Toast.LENGTH_LONG
                        ).show()
                        try {
                            finish()
                        } catch (ex: Exception) {
                            Logger.e(ex)
                        }
                    }
                },
                ContextCompat.getMainExecutor(this@BarcodeScannerActivity2)
            )

        }

    }

    private fun startCameraPreview() {
        // Guards against a second bind while the camera is already marked live.
        if (workflowModel.isCameraLive) return

        workflowModel.markCameraLive()
        startCamera()
    }

    private fun stopCameraPreview() {
        if (workflowModel.isCameraLive) {
            workflowModel.markCameraFrozen()
        }
    }

    private fun setUpWorkflowModel() {
        // Observes the workflow state changes and starts the camera preview or handles the
        // detected barcode.
        workflowModel.workflowState.observe(
            this
        ) { workflowState ->
            if (workflowState == null) {
                return@observe
            }

            when (workflowState) {
                WorkflowModel.WorkflowState.NotStarted -> Unit
                WorkflowModel.WorkflowState.Detecting -> startCameraPreview()
                is WorkflowModel.WorkflowState.Detected -> handleRead(workflowState.barcode)
            }
        }
    }

    private fun handleRead(barcode: Barcode?) {

        val barcodeValue = barcode?.rawValue

        // A null barcode or a null or empty raw value is ignored, and the camera stays live.
        if (barcodeValue.isNullOrEmpty()) return

        // The flag is frozen in both modes. Multiple mode turns it back on through restartJob.
        stopCameraPreview()

        if (multipleReads) {
            // The restart is scheduled before the debounce check, so the camera comes back 1200 ms
            // after any non-empty read, accepted or not.
            restartJob?.cancel()
            restartJob = lifecycleScope.launch {
                delay(1200)
                startCameraPreview()
            }

            val lastTimestamp = readResults.keys.lastOrNull()
            val currentTimeMillis = System.currentTimeMillis()

            // Debounce against the last accepted read. For example, with a last key of 10000, a
            // read at 12500 differs by 2500 and is dropped silently, while one at 13100 goes on.
            // Reads of unknown products add no key, so they never start a new window.
            if(lastTimestamp != null && (currentTimeMillis - lastTimestamp < 3_000)){
                return
            }

            // Played before the product lookup, so unknown codes beep too.
            playOKSound(this)

            val availableProduct = isProductAvailable(barcodeValue)
            if (availableProduct) {
                readResults[currentTimeMillis] = barcodeValue
                addAnimatedBarcode(barcodeValue)
            } else {
                Toast.makeText(this, getString(R.string.barcode_not_found, barcodeValue), Toast.LENGTH_SHORT).show()
            }
        } else {
            playOKSound(this)
            returnReadResult(barcodeValue)
        }

    }

    /**
     * Inserts the value at index 0 so the newest read sits at the top, then fades it in and slides
     * it down.
     */
    private fun addAnimatedBarcode(value: String) {

        val textView = AppCompatTextView(this).apply {
            text = "▶$value"  // Prepend a play marker
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.red_text
                )
            )
            textSize = 20f
            alpha = 0f  // Start fully transparent
            translationY = -100f  // Start slightly above its final position
        }

        // Add the TextView to the parent layout
        readsView.addView(textView, 0)

        // Apply animations: fade in and slide down
        textView.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(500)  // Half-second animation
            .withEndAction {

                // Change text to red
                textView.setTextColor(ContextCompat.getColor(this, R.color.red_text))

                // After 0.8 seconds, change text back to black
                textView.postDelayed({
                    // Runs 800 ms after the 500 ms entrance ends, so the highlight lasts about 1.3
                    // s from insertion.
                    textView.setTextColor(ContextCompat.getColor(this, R.color.text_black_87))
                }, 800)

            }
            .start()
    }

    /**
     * Tries three lookups in turn: the product barcode, then the query as a numeric product id,
     * then a characteristic barcode mapped to its parent product. For example, "123" with no
     * barcode match is looked up as id 123, while a non-numeric "ABC" skips the id step.
     */
    private fun isProductAvailable(query: String): Boolean {
        val user = DbAdapterSessao.userInSession
        // Uses a new Store() when no store is set.
        val store = DbAdapterStore.store ?: Store()

        var product = DbAdapterProdutos.getProductByBarCode(query, user, store)

        if (product == null) {
            query.toIntOrNull()?.let { productId ->
                product = DbAdapterProdutos.getProduct(productId, user, store)
            }
        }

        if (product == null) {
            val productCharacteristic =
                DbAdapterProdutosCarateristicas.getProductCaracteristicaByBarcode(query, user)
            if (productCharacteristic != null) {
                product =
                    DbAdapterProdutos.getProduct(productCharacteristic.produto, user, store)

            }
        }
        return product != null
    }

    /**
     * Returns RESULT_OK with the value in the SCAN_RESULT extra and closes the activity.
     */
    private fun returnReadResult(qrCode: String) {
        Intent().apply {
            putExtra("SCAN_RESULT", qrCode)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }
}
