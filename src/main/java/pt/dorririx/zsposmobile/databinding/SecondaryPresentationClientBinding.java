/*
 * Binds the secondary_presentation_client layout: ten buttons btn0 to btn9, btnBs, btnOk,
 * confirmButton, the dialog header frame with its icon and title, the dialogNifError frame,
 * keyboardGrid and the tietClientContrib edit text. inflate builds the tree from the layout
 * resource and passes it to bind. bind resolves all nineteen child views, and every one is
 * required, so a layout missing any of them throws instead of yielding a partly null binding.
 * SecondaryPresentationLayoutBinding reuses this bind on its client_layout_container child, so
 * that container must hold the same views.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class SecondaryPresentationClientBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btn0;

  @NonNull
  public final AppCompatButton btn1;

  @NonNull
  public final AppCompatButton btn2;

  @NonNull
  public final AppCompatButton btn3;

  @NonNull
  public final AppCompatButton btn4;

  @NonNull
  public final AppCompatButton btn5;

  @NonNull
  public final AppCompatButton btn6;

  @NonNull
  public final AppCompatButton btn7;

  @NonNull
  public final AppCompatButton btn8;

  @NonNull
  public final AppCompatButton btn9;

  @NonNull
  public final AppCompatButton btnBs;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final FrameLayout dialogHeader;

  @NonNull
  public final AppCompatImageView dialogIcon;

  @NonNull
  public final FrameLayout dialogNifError;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final GridLayout keyboardGrid;

  /**
   * Typed as AppCompatEditText, so the layout must declare that class or a subclass under this id,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatEditText tietClientContrib;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private SecondaryPresentationClientBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btn0, @NonNull AppCompatButton btn1, @NonNull AppCompatButton btn2,
      @NonNull AppCompatButton btn3, @NonNull AppCompatButton btn4, @NonNull AppCompatButton btn5,
      @NonNull AppCompatButton btn6, @NonNull AppCompatButton btn7, @NonNull AppCompatButton btn8,
      @NonNull AppCompatButton btn9, @NonNull AppCompatButton btnBs,
      @NonNull AppCompatButton btnOk, @NonNull AppCompatButton confirmButton,
      @NonNull FrameLayout dialogHeader, @NonNull AppCompatImageView dialogIcon,
      @NonNull FrameLayout dialogNifError, @NonNull AppCompatTextView dialogTitle,
      @NonNull GridLayout keyboardGrid, @NonNull AppCompatEditText tietClientContrib) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnBs = btnBs;
    this.btnOk = btnOk;
    this.confirmButton = confirmButton;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogNifError = dialogNifError;
    this.dialogTitle = dialogTitle;
    this.keyboardGrid = keyboardGrid;
    this.tietClientContrib = tietClientContrib;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryPresentationClientBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root FrameLayout gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondaryPresentationClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only lends layout params, and attachToParent true
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.secondary_presentation_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static SecondaryPresentationClientBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block stands in for nineteen nested ifs: a failed lookup breaks out with id
    // still holding the id just tried, and only full success reaches the return.
    missingId: {
      id = R.id.btn_0;
      // The generic return lets the result be assigned to AppCompatButton; a view of another class
      // under this id throws ClassCastException here, not the missing-view error.
      AppCompatButton btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn_1;
      AppCompatButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_2;
      AppCompatButton btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn_3;
      AppCompatButton btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn_4;
      AppCompatButton btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn_5;
      AppCompatButton btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn_6;
      AppCompatButton btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn_7;
      AppCompatButton btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn_8;
      AppCompatButton btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn_9;
      AppCompatButton btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btn_bs;
      AppCompatButton btnBs = ViewBindings.findChildViewById(rootView, id);
      if (btnBs == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so if btn_ok and confirm_button are both absent only btn_ok
      // is reported; a fix to the layout may reveal the next missing id on the following run.
      id = R.id.confirm_button;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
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

      id = R.id.dialog_nif_error;
      FrameLayout dialogNifError = ViewBindings.findChildViewById(rootView, id);
      if (dialogNifError == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.keyboard_grid;
      GridLayout keyboardGrid = ViewBindings.findChildViewById(rootView, id);
      if (keyboardGrid == null) {
        break missingId;
      }

      id = R.id.tietClientContrib;
      AppCompatEditText tietClientContrib = ViewBindings.findChildViewById(rootView, id);
      if (tietClientContrib == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, so any view passed to bind, including the
      // client_layout_container from SecondaryPresentationLayoutBinding, must be a FrameLayout.
      return new SecondaryPresentationClientBinding((FrameLayout) rootView, btn0, btn1, btn2, btn3,
          btn4, btn5, btn6, btn7, btn8, btn9, btnBs, btnOk, confirmButton, dialogHeader, dialogIcon,
          dialogNifError, dialogTitle, keyboardGrid, tietClientContrib);
    }
    // Turns the integer id into its package:type/entry resource name so the message shows which
    // view is missing, for example one ending in id/btn_5.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
