/*
 * Wraps a view tree inflated from R.layout.dialog_save_profile and exposes its seven child views
 * as final, non-null fields under a LinearLayout root. Both inflate overloads route through bind,
 * which looks up every required child by ID and throws a NullPointerException naming the first ID
 * it cannot find. When all seven are found, bind passes them to the private constructor. bind can
 * also be called directly on a tree built elsewhere, as long as its root is a LinearLayout holding
 * those IDs, and the references never change after construction.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class DialogSaveProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final EditText profileNameInput;

  @NonNull
  public final AppCompatSpinner profilesSpinner;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final TextView selectProfileLabel;

  @NonNull
  public final TextView title;

  private DialogSaveProfileBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull TextView errorMessage,
      @NonNull EditText profileNameInput, @NonNull AppCompatSpinner profilesSpinner,
      @NonNull AppCompatButton saveButton, @NonNull TextView selectProfileLabel,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.errorMessage = errorMessage;
    this.profileNameInput = profileNameInput;
    this.profilesSpinner = profilesSpinner;
    this.saveButton = saveButton;
    this.selectProfileLabel = selectProfileLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so the layout_
    // attributes on the layout's root are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams, while false keeps the root
    // detached; inflate then returns the layout root itself rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.dialog_save_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the ID that failed; a
      // missing cancel_button therefore stops the search before any later view is checked.
      id = R.id.cancel_button;
      // findChildViewById searches below rootView, and its result is cast to the declared type, so
      // a view with this ID but another class fails with a ClassCastException instead of returning
      // null.
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.profile_name_input;
      EditText profileNameInput = ViewBindings.findChildViewById(rootView, id);
      if (profileNameInput == null) {
        break missingId;
      }

      id = R.id.profiles_spinner;
      AppCompatSpinner profilesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (profilesSpinner == null) {
        break missingId;
      }

      id = R.id.save_button;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.select_profile_label;
      TextView selectProfileLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectProfileLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogSaveProfileBinding((LinearLayout) rootView, cancelButton, errorMessage,
          profileNameInput, profilesSpinner, saveButton, selectProfileLabel, title);
    }
    // Turns the numeric ID into its package:id/entry resource name so the message tells which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
