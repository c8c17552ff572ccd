/*
 * Wraps the layout_more_options tree: a LinearLayout root, also exposed as LinearLayout1, and six
 * buttons. inflate creates the tree and hands it to bind. bind looks up the buttons by child ID in
 * declaration order and stops at the first missing one, throwing NullPointerException with that
 * view's resource name. The private constructor therefore receives only non-null views, and the
 * public fields are fixed for the binding's life.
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

public final class LayoutMoreOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton DocumentoManual;

  @NonNull
  public final AppCompatButton IOCaixa;

  /**
   * Same object as rootView; bind sets it from the root itself, not from a child lookup.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton emitirConta;

  @NonNull
  public final AppCompatButton printConsultaCaixa;

  @NonNull
  public final AppCompatButton printLastDoc;

  @NonNull
  public final AppCompatButton printStockTransito;

  private LayoutMoreOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton DocumentoManual, @NonNull AppCompatButton IOCaixa,
      @NonNull LinearLayout LinearLayout1, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton emitirConta, @NonNull AppCompatButton printConsultaCaixa,
      @NonNull AppCompatButton printLastDoc, @NonNull AppCompatButton printStockTransito) {
    this.rootView = rootView;
    this.DocumentoManual = DocumentoManual;
    this.IOCaixa = IOCaixa;
    this.LinearLayout1 = LinearLayout1;
    this.btnCancel = btnCancel;
    this.emitirConta = emitirConta;
    this.printConsultaCaixa = printConsultaCaixa;
    this.printLastDoc = printLastDoc;
    this.printStockTransito = printStockTransito;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoreOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMoreOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is done by hand below, so the binding's root is always
    // the inflated view, and attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_more_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoreOptionsBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried; for example, if emitirConta is missing, the three button lookups
    // before it pass, id holds R.id.emitirConta, and the code after the block reports that name.
    missingId: {
      id = R.id.DocumentoManual;
      AppCompatButton DocumentoManual = ViewBindings.findChildViewById(rootView, id);
      if (DocumentoManual == null) {
        break missingId;
      }

      id = R.id.IOCaixa;
      AppCompatButton IOCaixa = ViewBindings.findChildViewById(rootView, id);
      if (IOCaixa == null) {
        break missingId;
      }

      // No lookup is made here, so LinearLayout1 cannot cause the missing-ID path; the cast
      // requires the root to be a LinearLayout.
      LinearLayout LinearLayout1 = (LinearLayout) rootView;

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.emitirConta;
      AppCompatButton emitirConta = ViewBindings.findChildViewById(rootView, id);
      if (emitirConta == null) {
        break missingId;
      }

      id = R.id.printConsultaCaixa;
      AppCompatButton printConsultaCaixa = ViewBindings.findChildViewById(rootView, id);
      if (printConsultaCaixa == null) {
        break missingId;
      }

      id = R.id.printLastDoc;
      AppCompatButton printLastDoc = ViewBindings.findChildViewById(rootView, id);
      if (printLastDoc == null) {
        break missingId;
      }

      // Last required lookup; once it passes, all six buttons are known to be present.
      id = R.id.printStockTransito;
      AppCompatButton printStockTransito = ViewBindings.findChildViewById(rootView, id);
      if (printStockTransito == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and LinearLayout1 refer to the same view.
      return new LayoutMoreOptionsBinding((LinearLayout) rootView, DocumentoManual, IOCaixa,
          LinearLayout1, btnCancel, emitirConta, printConsultaCaixa, printLastDoc,
          printStockTransito);
    }
    // getResourceName yields the package:id/name form of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
