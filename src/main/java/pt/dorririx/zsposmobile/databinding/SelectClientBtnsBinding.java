/*
 * Binds select_client_btns, whose root is never cast and so may be any View type. It exposes
 * btnCancel, btnOK and btnTroca as plain View fields, plus the title text view. bind looks these
 * four up in order and throws a NullPointerException naming the first absent one. saveClose is
 * never looked up; the root view itself fills that field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class SelectClientBtnsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnCancel;

  @NonNull
  public final View btnOK;

  @NonNull
  public final View btnTroca;

  /**
   * The same object that getRoot returns, so changes made through saveClose act on the whole
   * layout.
   */
  @NonNull
  public final View saveClose;

  @NonNull
  public final TextView title;

  private SelectClientBtnsBinding(@NonNull View rootView, @NonNull View btnCancel,
      @NonNull View btnOK, @NonNull View btnTroca, @NonNull View saveClose,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.btnTroca = btnTroca;
    this.saveClose = saveClose;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectClientBtnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectClientBtnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.select_client_btns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectClientBtnsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id on the failed lookup; for example, it names title when the three buttons
    // exist but the title does not.
    missingId: {
      id = R.id.btnCancel;
      View btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      View btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.btnTroca;
      View btnTroca = ViewBindings.findChildViewById(rootView, id);
      if (btnTroca == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as saveClose, with no cast because both fields are
      // typed View.
      return new SelectClientBtnsBinding(rootView, btnCancel, btnOK, btnTroca, rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
