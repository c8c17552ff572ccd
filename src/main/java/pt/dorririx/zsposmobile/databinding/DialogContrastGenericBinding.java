/*
 * Gives typed access to the views of the dialog_contrast_generic layout, whose root is a CardView:
 * a header FrameLayout, an icon, a title, a message, and a buttons container with confirm and
 * cancel buttons. Both inflate overloads inflate the layout and pass its root to bind, which can
 * also be applied to a tree inflated elsewhere. bind finds all seven children by id before the
 * private constructor runs, so a binding never holds a missing view. At the first id not found, it
 * throws a NullPointerException naming it.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class DialogContrastGenericBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final AppCompatButton dialogCancelButton;

  @NonNull
  public final AppCompatButton dialogConfirmButton;

  @NonNull
  public final FrameLayout dialogHeader;

  @NonNull
  public final AppCompatImageView dialogIcon;

  @NonNull
  public final AppCompatTextView dialogMessage;

  @NonNull
  public final AppCompatTextView dialogTitle;

  /**
   * Private so that only bind, after all lookups succeed, can create instances.
   */
  private DialogContrastGenericBinding(@NonNull CardView rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull AppCompatButton dialogCancelButton,
      @NonNull AppCompatButton dialogConfirmButton, @NonNull FrameLayout dialogHeader,
      @NonNull AppCompatImageView dialogIcon, @NonNull AppCompatTextView dialogMessage,
      @NonNull AppCompatTextView dialogTitle) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.dialogCancelButton = dialogCancelButton;
    this.dialogConfirmButton = dialogConfirmButton;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContrastGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching. The root then gets no layout params
    // from a container, so its layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContrastGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the layout root that bind
    // needs. The parent only provides layout params.
    View root = inflater.inflate(R.layout.dialog_contrast_generic, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContrastGenericBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in field order. If dialog_icon and dialog_title are both absent, only
    // dialog_icon is reported, because the break happens at the first failure while id still holds
    // it.
    missingId: {
      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.dialog_cancel_button;
      AppCompatButton dialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_confirm_button;
      AppCompatButton dialogConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmButton == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      FrameLayout dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      AppCompatImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      AppCompatTextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a CardView, even though every lookup
      // succeeded.
      return new DialogContrastGenericBinding((CardView) rootView, buttonsContainer,
          dialogCancelButton, dialogConfirmButton, dialogHeader, dialogIcon, dialogMessage,
          dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
