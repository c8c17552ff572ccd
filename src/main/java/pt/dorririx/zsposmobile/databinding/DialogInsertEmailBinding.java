/*
 * Binds the dialog_insert_email layout: a RelativeLayout root with a button bar holding cancel and
 * OK buttons, an email edit text with its text input layout, and a text view. inflate inflates the
 * layout, adds it to a parent only when asked, and then calls bind on the root. bind finds each of
 * the six required children by id in declaration order and builds the binding, or throws a
 * NullPointerException naming the first id that could not be found. getRoot() is what callers
 * install as the dialog content.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public final class DialogInsertEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final AppCompatButton buttonOK;

  /**
   * TextInputEditText field for the email text; tilTestEmail is bound as a separate field, so
   * callers can reach the text and its layout independently.
   */
  @NonNull
  public final TextInputEditText etTestEmail;

  @NonNull
  public final TextView textView53;

  @NonNull
  public final TextInputLayout tilTestEmail;

  /**
   * Private; instances exist only through bind, which has already rejected any null view.
   */
  private DialogInsertEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonBar, @NonNull AppCompatButton buttonCancel,
      @NonNull AppCompatButton buttonOK, @NonNull TextInputEditText etTestEmail,
      @NonNull TextView textView53, @NonNull TextInputLayout tilTestEmail) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.etTestEmail = etTestEmail;
    this.textView53 = textView53;
    this.tilTestEmail = tilTestEmail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInsertEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes get no LayoutParams, since LayoutInflater has
    // none to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInsertEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater does not add the view itself; the explicit addView
    // below does that, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_insert_email, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInsertEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break skips the return and reaches the error path with id still set to the lookup that
    // failed; for example, if tilTestEmail alone is missing, five lookups succeed and the message
    // names tilTestEmail.
    missingId: {
      id = R.id.buttonBar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonOK;
      AppCompatButton buttonOK = ViewBindings.findChildViewById(rootView, id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.etTestEmail;
      TextInputEditText etTestEmail = ViewBindings.findChildViewById(rootView, id);
      if (etTestEmail == null) {
        break missingId;
      }

      id = R.id.textView53;
      TextView textView53 = ViewBindings.findChildViewById(rootView, id);
      if (textView53 == null) {
        break missingId;
      }

      id = R.id.tilTestEmail;
      TextInputLayout tilTestEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilTestEmail == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed; otherwise ClassCastException
      // is thrown after all lookups passed.
      return new DialogInsertEmailBinding((RelativeLayout) rootView, buttonBar, buttonCancel,
          buttonOK, etTestEmail, textView53, tilTestEmail);
    }
    // getResourceName expands the id into package:type/entry so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
