/*
 * Ties the activity_barcode_scanner2 layout to four required children: a CameraX PreviewView, a
 * GraphicOverlay, a finish button and a LinearLayoutCompat named qrReads. inflate() inflates the
 * layout detached and attaches it to the parent only on request. bind() looks the children up in
 * order and builds the binding only when all four are present. Otherwise it throws with the
 * resource name of the first absent id.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.barcodedetection.camera.GraphicOverlay;

public final class ActivityBarcodeScanner2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraPreview;

  /**
   * Its type is the app's own GraphicOverlay, so the layout must declare that class under
   * camera_preview_graphic_overlay for bind()'s cast to succeed.
   */
  @NonNull
  public final GraphicOverlay cameraPreviewGraphicOverlay;

  @NonNull
  public final AppCompatButton finishButton;

  @NonNull
  public final LinearLayoutCompat qrReads;

  private ActivityBarcodeScanner2Binding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraPreview,
      @NonNull GraphicOverlay cameraPreviewGraphicOverlay, @NonNull AppCompatButton finishButton,
      @NonNull LinearLayoutCompat qrReads) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.cameraPreviewGraphicOverlay = cameraPreviewGraphicOverlay;
    this.finishButton = finishButton;
    this.qrReads = qrReads;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeScanner2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarcodeScanner2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's top view, not the parent, and
    // bind() needs that view to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_barcode_scanner2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeScanner2Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its own id.
    int id;
    // A break from any failed lookup skips the constructor and lands on the throw. id still holds
    // the failing lookup's id, e.g. R.id.finish_button when the button is absent.
    missingId: {
      id = R.id.camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_preview_graphic_overlay;
      GraphicOverlay cameraPreviewGraphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewGraphicOverlay == null) {
        break missingId;
      }

      id = R.id.finish_button;
      AppCompatButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.qr_reads;
      LinearLayoutCompat qrReads = ViewBindings.findChildViewById(rootView, id);
      if (qrReads == null) {
        break missingId;
      }

      return new ActivityBarcodeScanner2Binding((ConstraintLayout) rootView, cameraPreview,
          cameraPreviewGraphicOverlay, finishButton, qrReads);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
