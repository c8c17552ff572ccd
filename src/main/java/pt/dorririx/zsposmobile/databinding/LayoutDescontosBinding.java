/*
 * Wraps the layout_descontos view tree, whose root is a LinearLayout, with one final field per
 * button. inflate builds the tree and passes it to bind, which finds each of the five buttons by
 * child ID in a fixed order and throws on the first one that is absent. The constructor is
 * private, so a binding exists only after every lookup succeeded.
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

public final class LayoutDescontosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAcerto;

  @NonNull
  public final AppCompatButton btnDescontoPercent;

  @NonNull
  public final AppCompatButton btnDescontoValor;

  @NonNull
  public final AppCompatButton btnLimparDesconto;

  @NonNull
  public final AppCompatButton btnSair;

  private LayoutDescontosBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnAcerto,
      @NonNull AppCompatButton btnDescontoPercent, @NonNull AppCompatButton btnDescontoValor,
      @NonNull AppCompatButton btnLimparDesconto, @NonNull AppCompatButton btnSair) {
    this.rootView = rootView;
    this.btnAcerto = btnAcerto;
    this.btnDescontoPercent = btnDescontoPercent;
    this.btnDescontoValor = btnDescontoValor;
    this.btnLimparDesconto = btnLimparDesconto;
    this.btnSair = btnSair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDescontosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDescontosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand, so the returned root is the
    // inflated view rather than the parent; parent must be non-null when attachToParent is true,
    // or addView throws.
    View root = inflater.inflate(R.layout.layout_descontos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDescontosBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the missing view's ID, which
    // the code after the block turns into the error message.
    missingId: {
      id = R.id.btnAcerto;
      AppCompatButton btnAcerto = ViewBindings.findChildViewById(rootView, id);
      if (btnAcerto == null) {
        break missingId;
      }

      id = R.id.btnDescontoPercent;
      AppCompatButton btnDescontoPercent = ViewBindings.findChildViewById(rootView, id);
      if (btnDescontoPercent == null) {
        break missingId;
      }

      id = R.id.btnDescontoValor;
      AppCompatButton btnDescontoValor = ViewBindings.findChildViewById(rootView, id);
      if (btnDescontoValor == null) {
        break missingId;
      }

      id = R.id.btnLimparDesconto;
      AppCompatButton btnLimparDesconto = ViewBindings.findChildViewById(rootView, id);
      if (btnLimparDesconto == null) {
        break missingId;
      }

      id = R.id.btnSair;
      AppCompatButton btnSair = ViewBindings.findChildViewById(rootView, id);
      if (btnSair == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new LayoutDescontosBinding((LinearLayout) rootView, btnAcerto, btnDescontoPercent,
          btnDescontoValor, btnLimparDesconto, btnSair);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/btnSair for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
