/*
 * Binds the dialog_insert_observations layout: a RelativeLayout root with a button bar holding
 * cancel and OK buttons, an edit text for the observations, and a title text view. inflate creates
 * the view hierarchy, adds it to a parent only when asked, and passes the root to bind. bind
 * resolves each of the five required children by id and either returns a binding with all of them
 * set or throws with the resource name of the first missing view.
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

public final class DialogInsertObservationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final AppCompatButton buttonOK;

  @NonNull
  public final AppCompatEditText observationsEditText;

  @NonNull
  public final TextView popupTitle;

  /**
   * Private, so the only instances are the ones bind builds after all five null checks pass.
   */
  private DialogInsertObservationsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonBar, @NonNull AppCompatButton buttonCancel,
      @NonNull AppCompatButton buttonOK, @NonNull AppCompatEditText observationsEditText,
      @NonNull TextView popupTitle) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.observationsEditText = observationsEditText;
    this.popupTitle = popupTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInsertObservationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, no attach, so the caller owns placing getRoot() in a dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInsertObservationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply LayoutParams without the
    // inflater adding the view; the add is done explicitly when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_insert_observations, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInsertObservationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps to the error path after this block with id still set to the lookup that
    // failed; for example, if popup_title is absent, the first four lookups succeed and id is
    // R.id.popup_title.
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

      id = R.id.observationsEditText;
      AppCompatEditText observationsEditText = ViewBindings.findChildViewById(rootView, id);
      if (observationsEditText == null) {
        break missingId;
      }

      id = R.id.popup_title;
      TextView popupTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; another root type throws ClassCastException here
      // even though every child was found.
      return new DialogInsertObservationsBinding((RelativeLayout) rootView, buttonBar, buttonCancel,
          buttonOK, observationsEditText, popupTitle);
    }
    // The package:type/entry name from getResourceName lets the message name the missing view
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
