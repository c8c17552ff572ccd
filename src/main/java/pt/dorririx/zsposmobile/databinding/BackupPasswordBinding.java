/*
 * Gives typed access to the backup_password layout, whose root is a LinearLayout holding a caption
 * TextView, an EditText, two AppCompatButtons and a nested LinearLayout. Both inflate overloads
 * hand the tree to bind, which looks the five views up in order, setting id before each search,
 * and throws a NullPointerException naming the first one missing.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class BackupPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView CaptionOldPwd;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOkPassword;

  /**
   * A child LinearLayout found by id, separate from the root LinearLayout held in rootView.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final EditText txtPass;

  private BackupPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView CaptionOldPwd,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnOkPassword,
      @NonNull LinearLayout linearLayout1, @NonNull EditText txtPass) {
    this.rootView = rootView;
    this.CaptionOldPwd = CaptionOldPwd;
    this.btnCancel = btnCancel;
    this.btnOkPassword = btnOkPassword;
    this.linearLayout1 = linearLayout1;
    this.txtPass = txtPass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; with false, parent only shapes
    // layout params.
    View root = inflater.inflate(R.layout.backup_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupPasswordBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    // Lookups run caption, buttons, nested layout, then text field; if both btnCancel and txtPass
    // are missing, only btnCancel is reported.
    missingId: {
      id = R.id.CaptionOldPwd;
      TextView CaptionOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (CaptionOldPwd == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOkPassword;
      AppCompatButton btnOkPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnOkPassword == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.txtPass;
      EditText txtPass = ViewBindings.findChildViewById(rootView, id);
      if (txtPass == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise ClassCastException.
      return new BackupPasswordBinding((LinearLayout) rootView, CaptionOldPwd, btnCancel,
          btnOkPassword, linearLayout1, txtPass);
    }
    // id holds whichever lookup broke out, since each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
