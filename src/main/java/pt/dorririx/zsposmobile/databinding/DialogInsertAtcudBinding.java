/*
 * Binds the dialog_insert_atcud layout: a RelativeLayout root holding an edit text for the ATCUD
 * value, a button bar with cancel and OK buttons, and a text view. inflate inflates the layout,
 * optionally adds it to a parent, and passes the root to bind. bind checks the five required
 * children in order and either builds the binding or throws with the resource name of the first
 * one missing.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

/**
 * The button bar container is bound alongside the two buttons, so a layout lacking the bar fails
 * to bind even if both buttons are present.
 */
public final class DialogInsertAtcudBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText atcudEditText;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final AppCompatButton buttonOK;

  @NonNull
  public final TextView textView53;

  /**
   * Only bind calls this, after checking all five views for null.
   */
  private DialogInsertAtcudBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText atcudEditText, @NonNull LinearLayout buttonBar,
      @NonNull AppCompatButton buttonCancel, @NonNull AppCompatButton buttonOK,
      @NonNull TextView textView53) {
    this.rootView = rootView;
    this.atcudEditText = atcudEditText;
    this.buttonBar = buttonBar;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.textView53 = textView53;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInsertAtcudBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, leaving the caller to place getRoot() in a dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInsertAtcudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that the parent, when given, only supplies LayoutParams;
    // the add happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_insert_atcud, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInsertAtcudBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps to the code after this block with id set to the failed lookup; for example, a
    // missing buttonCancel leaves id equal to R.id.buttonCancel, after atcudEditText and buttonBar
    // were found.
    missingId: {
      id = R.id.atcudEditText;
      AppCompatEditText atcudEditText = ViewBindings.findChildViewById(rootView, id);
      if (atcudEditText == null) {
        break missingId;
      }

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

      id = R.id.textView53;
      TextView textView53 = ViewBindings.findChildViewById(rootView, id);
      if (textView53 == null) {
        break missingId;
      }

      // Casting to RelativeLayout requires the root of the inflated layout to be a RelativeLayout;
      // any other root type fails here with ClassCastException.
      return new DialogInsertAtcudBinding((RelativeLayout) rootView, atcudEditText, buttonBar,
          buttonCancel, buttonOK, textView53);
    }
    // The resource name turns the numeric id into a readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
