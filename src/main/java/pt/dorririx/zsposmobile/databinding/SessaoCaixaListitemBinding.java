/*
 * Binds the sessao_caixa_listitem row layout with plain view binding, without data binding.
 * inflate builds the tree without attaching it, then calls bind. bind looks up eight TextViews by
 * id under the root and hands them, with the root RelativeLayout, to the private constructor.
 * There is no dirty tracking or rebinding: the fields are fixed once bind succeeds, and bind
 * throws if any of them is absent.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class SessaoCaixaListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView reportCapItemEmpregado;

  @NonNull
  public final TextView reportCapItemHora;

  @NonNull
  public final TextView reportCapItemNum;

  @NonNull
  public final TextView reportCapItemTotal;

  @NonNull
  public final TextView reportItemEmpregado;

  @NonNull
  public final TextView reportItemHora;

  @NonNull
  public final TextView reportItemNum;

  @NonNull
  public final TextView reportItemTotal;

  /**
   * Private, so instances come only from bind, which has already found every view.
   */
  private SessaoCaixaListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView reportCapItemEmpregado, @NonNull TextView reportCapItemHora,
      @NonNull TextView reportCapItemNum, @NonNull TextView reportCapItemTotal,
      @NonNull TextView reportItemEmpregado, @NonNull TextView reportItemHora,
      @NonNull TextView reportItemNum, @NonNull TextView reportItemTotal) {
    this.rootView = rootView;
    this.reportCapItemEmpregado = reportCapItemEmpregado;
    this.reportCapItemHora = reportCapItemHora;
    this.reportCapItemNum = reportCapItemNum;
    this.reportCapItemTotal = reportCapItemTotal;
    this.reportItemEmpregado = reportItemEmpregado;
    this.reportItemHora = reportItemHora;
    this.reportItemNum = reportItemNum;
    this.reportItemTotal = reportItemTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root typed as RelativeLayout instead of View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static SessaoCaixaListitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessaoCaixaListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the returned view is the layout's own root, which bind
    // needs, while parent still supplies layout params. When attachToParent is true the root is
    // added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.sessao_caixa_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessaoCaixaListitemBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, and the first null stops the rest, so the error names only the
      // first missing id.
      id = R.id.reportCapItemEmpregado;
      TextView reportCapItemEmpregado = ViewBindings.findChildViewById(rootView, id);
      if (reportCapItemEmpregado == null) {
        break missingId;
      }

      id = R.id.reportCapItemHora;
      TextView reportCapItemHora = ViewBindings.findChildViewById(rootView, id);
      if (reportCapItemHora == null) {
        break missingId;
      }

      id = R.id.reportCapItemNum;
      TextView reportCapItemNum = ViewBindings.findChildViewById(rootView, id);
      if (reportCapItemNum == null) {
        break missingId;
      }

      id = R.id.reportCapItemTotal;
      TextView reportCapItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (reportCapItemTotal == null) {
        break missingId;
      }

      id = R.id.reportItemEmpregado;
      TextView reportItemEmpregado = ViewBindings.findChildViewById(rootView, id);
      if (reportItemEmpregado == null) {
        break missingId;
      }

      id = R.id.reportItemHora;
      TextView reportItemHora = ViewBindings.findChildViewById(rootView, id);
      if (reportItemHora == null) {
        break missingId;
      }

      id = R.id.reportItemNum;
      TextView reportItemNum = ViewBindings.findChildViewById(rootView, id);
      if (reportItemNum == null) {
        break missingId;
      }

      id = R.id.reportItemTotal;
      TextView reportItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (reportItemTotal == null) {
        break missingId;
      }

      // Assumes the layout's root is a RelativeLayout. Any other root type throws
      // ClassCastException here, even after all eight lookups succeed.
      return new SessaoCaixaListitemBinding((RelativeLayout) rootView, reportCapItemEmpregado,
          reportCapItemHora, reportCapItemNum, reportCapItemTotal, reportItemEmpregado,
          reportItemHora, reportItemNum, reportItemTotal);
    }
    // Reached only through break missingId, with id still holding the failed lookup.
    // getResourceName turns that id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
