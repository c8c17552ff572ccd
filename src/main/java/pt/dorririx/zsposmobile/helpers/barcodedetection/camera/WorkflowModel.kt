package pt.dorririx.zsposmobile.helpers.barcodedetection.camera

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * View model for handling application workflow based on camera preview.
 */

class WorkflowModel: ViewModel() {
  val workflowState = MutableLiveData<WorkflowState>()
  var isCameraLive = false
    private set

  /**
   * LiveData.value must be set from the main thread; a call from any other thread throws.
   */
  fun setWorkflowState(workflowState: WorkflowState) {
    this.workflowState.value = workflowState
  }




  fun markCameraLive() {
    isCameraLive = true
  }

  fun markCameraFrozen() {
    isCameraLive = false
  }

  /** State set of the application workflow.  */
  sealed class WorkflowState {
    data object NotStarted : WorkflowState()
    data object Detecting : WorkflowState()
    /**
     * The barcode may be null, so observers must handle Detected without one.
     */
    data class Detected(val barcode: Barcode?) : WorkflowState()
  }
}
