/*
 * Wraps a dialog layout for entering an address, made of an IPEditText, a title, and OK and cancel
 * buttons inside a ConstraintLayout root. inflate builds the view tree and passes its root to
 * bind. bind resolves all five children by id and throws a NullPointerException naming the first
 * one that is missing, so any binding it returns has every field set.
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

import com.google.android.material.button.MaterialButton;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ui.IPEditText;

public final class IpInputLayoutDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * A nested ConstraintLayout found by id below the root; it is a different object from the one
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Typed as IPEditText, so the layout must use that class for this id, or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final IPEditText ipEditText;

  @NonNull
  public final TextView ipInputTitle;

  @NonNull
  public final MaterialButton okButton;

  private IpInputLayoutDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull IPEditText ipEditText, @NonNull TextView ipInputTitle,
      @NonNull MaterialButton okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.constraintLayout = constraintLayout;
    this.ipEditText = ipEditText;
    this.ipInputTitle = ipInputTitle;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpInputLayoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added by hand, so bind receives the dialog's root and not
   * the parent. attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static IpInputLayoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ip_input_layout_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpInputLayoutDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run cancelButton, constraintLayout, ip_edit_text, ip_input_title, then okButton,
    // and id is reset before each one. A layout lacking both the title and the OK button therefore
    // reports the title.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.ip_edit_text;
      IPEditText ipEditText = ViewBindings.findChildViewById(rootView, id);
      if (ipEditText == null) {
        break missingId;
      }

      id = R.id.ip_input_title;
      TextView ipInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (ipInputTitle == null) {
        break missingId;
      }

      id = R.id.okButton;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout.
      return new IpInputLayoutDialogBinding((ConstraintLayout) rootView, cancelButton,
          constraintLayout, ipEditText, ipInputTitle, okButton);
    }
    // getResourceName turns the stored id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
