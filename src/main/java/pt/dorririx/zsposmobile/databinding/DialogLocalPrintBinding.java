/*
 * Binds the dialog_local_print layout: a ConstraintLayout root with a close image button and a
 * text view for the print content. inflate inflates the layout, optionally adds it to a parent,
 * and calls bind on the root. bind requires both children, returning the binding or throwing a
 * NullPointerException that names the first missing id.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class DialogLocalPrintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final TextView printContent;

  /**
   * Private, so each instance comes from bind with both views already checked for null.
   */
  private DialogLocalPrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull TextView printContent) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.printContent = printContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocalPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocalPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the add to parent happens only through the explicit branch below,
    // and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_local_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocalPrintBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If buttonClose is missing, id is R.id.buttonClose when the break jumps to the error path; if
    // only printContent is missing, id is R.id.printContent.
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.printContent;
      TextView printContent = ViewBindings.findChildViewById(rootView, id);
      if (printContent == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new DialogLocalPrintBinding((ConstraintLayout) rootView, buttonClose, printContent);
    }
    // getResourceName gives the readable package:type/entry name of the missing view for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
