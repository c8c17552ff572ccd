/*
 * Gives typed access to the views of the dialog_ask_for_reasons layout under a ConstraintLayout
 * root: an image, OK and cancel buttons, a reasons spinner and a free-text reasons field. Both
 * inflate overloads pass the inflated root to bind, which can also be called on an existing tree.
 * bind looks up five children by id, uses the root itself as the sixth view, and then calls the
 * private constructor. If any lookup fails, it throws and names that id.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class DialogAskForReasonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final AppCompatButton buttonOK;

  @NonNull
  public final EditText reasonsEditText;

  @NonNull
  public final AppCompatSpinner reasonsSpinner;

  @NonNull
  public final ConstraintLayout relativeLayout8;

  private DialogAskForReasonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatButton buttonCancel,
      @NonNull AppCompatButton buttonOK, @NonNull EditText reasonsEditText,
      @NonNull AppCompatSpinner reasonsSpinner, @NonNull ConstraintLayout relativeLayout8) {
    this.rootView = rootView;
    this.appCompatImageView2 = appCompatImageView2;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.reasonsEditText = reasonsEditText;
    this.reasonsSpinner = reasonsSpinner;
    this.relativeLayout8 = relativeLayout8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAskForReasonsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAskForReasonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root, not parent. Attaching, when
    // asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ask_for_reasons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAskForReasonsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Each failed lookup breaks out with id still holding that view's id, which the error path
    // turns into a resource name.
    missingId: {
      id = R.id.appCompatImageView2;
      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView2 == null) {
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

      id = R.id.reasonsEditText;
      EditText reasonsEditText = ViewBindings.findChildViewById(rootView, id);
      if (reasonsEditText == null) {
        break missingId;
      }

      id = R.id.reasonsSpinner;
      AppCompatSpinner reasonsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reasonsSpinner == null) {
        break missingId;
      }

      // relativeLayout8 is not looked up, because findChildViewById searches only below rootView.
      // It is rootView itself, so it equals getRoot() and can never be reported missing. The cast
      // throws ClassCastException when the root is not a ConstraintLayout.
      ConstraintLayout relativeLayout8 = (ConstraintLayout) rootView;

      return new DialogAskForReasonsBinding((ConstraintLayout) rootView, appCompatImageView2,
          buttonCancel, buttonOK, reasonsEditText, reasonsSpinner, relativeLayout8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
