/*
 * Wraps the layout_io_caixa tree: a LinearLayout root holding three buttons, with the root also
 * exposed as ll1. inflate only builds the tree and passes it to bind. bind finds btnCancel,
 * entradaCaixaBtn and saidaCaixaBtn by child ID in that order and throws NullPointerException
 * naming the first one missing, so the private constructor gets only non-null views.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class LayoutIoCaixaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton entradaCaixaBtn;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final AppCompatButton saidaCaixaBtn;

  private LayoutIoCaixaBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton entradaCaixaBtn, @NonNull LinearLayout ll1,
      @NonNull AppCompatButton saidaCaixaBtn) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.entradaCaixaBtn = entradaCaixaBtn;
    this.ll1 = ll1;
    this.saidaCaixaBtn = saidaCaixaBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIoCaixaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIoCaixaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflate call and done by hand afterwards, so the returned binding's
    // root is the inflated view; attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.layout_io_caixa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIoCaixaBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to the missing view's ID.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.entradaCaixaBtn;
      AppCompatButton entradaCaixaBtn = ViewBindings.findChildViewById(rootView, id);
      if (entradaCaixaBtn == null) {
        break missingId;
      }

      // ll1 is the root cast, not a lookup, so it never triggers the missing-ID path; the cast
      // requires a LinearLayout root.
      LinearLayout ll1 = (LinearLayout) rootView;

      id = R.id.saidaCaixaBtn;
      AppCompatButton saidaCaixaBtn = ViewBindings.findChildViewById(rootView, id);
      if (saidaCaixaBtn == null) {
        break missingId;
      }

      return new LayoutIoCaixaBinding((LinearLayout) rootView, btnCancel, entradaCaixaBtn, ll1,
          saidaCaixaBtn);
    }
    // Converts the missing numeric ID into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
