/*
 * Binds the dialog_image_size_picker layout: a ConstraintLayout root with OK and cancel buttons,
 * width and height edit texts, and several text labels. inflate inflates the layout, adds it to a
 * parent when asked, then hands the root to bind. bind looks up each required child by id in a
 * fixed order and either builds the binding or throws, naming the first id it could not find.
 * Callers read the public fields after inflate or bind and use getRoot() as the content of the
 * dialog.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class DialogImageSizePickerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonCancelIs;

  @NonNull
  public final AppCompatButton buttonOKIs;

  @NonNull
  public final AppCompatEditText etImageHeight;

  @NonNull
  public final AppCompatEditText etImageWidth;

  @NonNull
  public final TextView imageHeightTv;

  @NonNull
  public final TextView imageWidthTv;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textViewHeight;

  @NonNull
  public final TextView textViewWidth;

  /**
   * Private, so bind is the only way in; every view reaching this constructor has already passed a
   * null check.
   */
  private DialogImageSizePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonCancelIs, @NonNull AppCompatButton buttonOKIs,
      @NonNull AppCompatEditText etImageHeight, @NonNull AppCompatEditText etImageWidth,
      @NonNull TextView imageHeightTv, @NonNull TextView imageWidthTv, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView9, @NonNull TextView textViewHeight,
      @NonNull TextView textViewWidth) {
    this.rootView = rootView;
    this.buttonCancelIs = buttonCancelIs;
    this.buttonOKIs = buttonOKIs;
    this.etImageHeight = etImageHeight;
    this.etImageWidth = etImageWidth;
    this.imageHeightTv = imageHeightTv;
    this.imageWidthTv = imageWidthTv;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView9 = textView9;
    this.textViewHeight = textViewHeight;
    this.textViewWidth = textViewWidth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageSizePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, because
    // LayoutInflater has no parent to create them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageSizePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies
    // LayoutParams while the add is done explicitly below.
    View root = inflater.inflate(R.layout.dialog_image_size_picker, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Binding runs after the add, so a lookup failure leaves the view already attached to parent.
    return bind(root);
  }

  @NonNull
  public static DialogImageSizePickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this labeled block, skips the return, and falls through to the error path
    // with id holding the id that failed. For example, if et_image_height is absent, the two
    // button lookups succeed, id is set to R.id.et_image_height, and the message names that view.
    missingId: {
      id = R.id.button_cancel_is;
      AppCompatButton buttonCancelIs = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelIs == null) {
        break missingId;
      }

      id = R.id.buttonOK_is;
      AppCompatButton buttonOKIs = ViewBindings.findChildViewById(rootView, id);
      if (buttonOKIs == null) {
        break missingId;
      }

      id = R.id.et_image_height;
      AppCompatEditText etImageHeight = ViewBindings.findChildViewById(rootView, id);
      if (etImageHeight == null) {
        break missingId;
      }

      id = R.id.et_image_width;
      AppCompatEditText etImageWidth = ViewBindings.findChildViewById(rootView, id);
      if (etImageWidth == null) {
        break missingId;
      }

      id = R.id.image_height_tv;
      TextView imageHeightTv = ViewBindings.findChildViewById(rootView, id);
      if (imageHeightTv == null) {
        break missingId;
      }

      id = R.id.image_width_tv;
      TextView imageWidthTv = ViewBindings.findChildViewById(rootView, id);
      if (imageWidthTv == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textViewHeight;
      TextView textViewHeight = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeight == null) {
        break missingId;
      }

      id = R.id.textViewWidth;
      TextView textViewWidth = ViewBindings.findChildViewById(rootView, id);
      if (textViewWidth == null) {
        break missingId;
      }

      // The cast assumes the passed root is a ConstraintLayout; a root of another type throws
      // ClassCastException here, after all eleven lookups have succeeded.
      return new DialogImageSizePickerBinding((ConstraintLayout) rootView, buttonCancelIs,
          buttonOKIs, etImageHeight, etImageWidth, imageHeightTv, imageWidthTv, textView6,
          textView7, textView9, textViewHeight, textViewWidth);
    }
    // Resources.getResourceName returns the full package:type/entry name, which makes the missing
    // view identifiable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partial binding, so every public field of a returned binding
    // is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
