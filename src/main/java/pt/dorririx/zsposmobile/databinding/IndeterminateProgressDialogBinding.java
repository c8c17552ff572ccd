/*
 * Gives typed access to a dialog layout made of a ConstraintLayout root, a circular progress
 * indicator and a text view. Both inflate overloads end in bind, which requires both children and
 * throws a NullPointerException naming the first one it cannot find, so a returned binding never
 * has a null field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import pt.dorririx.zsposmobile.R;

public final class IndeterminateProgressDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The indicator and its caption are both required lookups in bind, so both are set on every
   * binding it returns.
   */
  @NonNull
  public final CircularProgressIndicator progressBarDialog;

  @NonNull
  public final TextView textViewProgressDialog;

  private IndeterminateProgressDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator progressBarDialog,
      @NonNull TextView textViewProgressDialog) {
    this.rootView = rootView;
    this.progressBarDialog = progressBarDialog;
    this.textViewProgressDialog = textViewProgressDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndeterminateProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the view afterwards, so bind always starts from the
   * layout's root. attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static IndeterminateProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.indeterminate_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndeterminateProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order, so when both views are missing the error names
    // progressBarDialog.
    missingId: {
      id = R.id.progressBarDialog;
      CircularProgressIndicator progressBarDialog = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDialog == null) {
        break missingId;
      }

      id = R.id.textViewProgressDialog;
      TextView textViewProgressDialog = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgressDialog == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; anything else throws
      // ClassCastException.
      return new IndeterminateProgressDialogBinding((ConstraintLayout) rootView, progressBarDialog,
          textViewProgressDialog);
    }
    // Turns the id into its resource name, such as
    // pt.dorririx.zsposmobile:id/textViewProgressDialog, so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
