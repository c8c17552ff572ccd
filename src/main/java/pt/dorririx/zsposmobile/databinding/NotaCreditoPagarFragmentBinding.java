/*
 * Binds the views of the nota_credito_pagar_fragment layout, whose LinearLayout root holds twelve
 * required children: a clear button, three plain View dividers, a ListView, six TextViews and a
 * LinearLayout. The inflate overloads create the layout and pass its root to bind, which can also
 * be used on a root that already exists. bind resolves the children one by one in a fixed order
 * and builds the binding only when none is missing, so its public fields are never null. Otherwise
 * it throws a NullPointerException whose message names the first child it could not find.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class NotaCreditoPagarFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnClearAll;

  /**
   * Divider children are typed as plain View, so callers get only View methods on them unless they
   * cast.
   */
  @NonNull
  public final View dividerDetailDesc;

  @NonNull
  public final View dividerDetailQtd;

  @NonNull
  public final View dividerNum;

  @NonNull
  public final TextView docsAPagar;

  @NonNull
  public final ListView listaDocsLiquidar;

  @NonNull
  public final TextView reportItemDetailDesc;

  @NonNull
  public final TextView reportItemDetailQtd;

  @NonNull
  public final TextView reportItemDetailValor;

  @NonNull
  public final TextView reportTotalCap;

  @NonNull
  public final TextView reportTotalVaiPagar;

  @NonNull
  public final LinearLayout toolbarPagar;

  /**
   * Private: bind is the only caller, and it passes only views it has already found.
   */
  private NotaCreditoPagarFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnClearAll, @NonNull View dividerDetailDesc,
      @NonNull View dividerDetailQtd, @NonNull View dividerNum, @NonNull TextView docsAPagar,
      @NonNull ListView listaDocsLiquidar, @NonNull TextView reportItemDetailDesc,
      @NonNull TextView reportItemDetailQtd, @NonNull TextView reportItemDetailValor,
      @NonNull TextView reportTotalCap, @NonNull TextView reportTotalVaiPagar,
      @NonNull LinearLayout toolbarPagar) {
    this.rootView = rootView;
    this.btnClearAll = btnClearAll;
    this.dividerDetailDesc = dividerDetailDesc;
    this.dividerDetailQtd = dividerDetailQtd;
    this.dividerNum = dividerNum;
    this.docsAPagar = docsAPagar;
    this.listaDocsLiquidar = listaDocsLiquidar;
    this.reportItemDetailDesc = reportItemDetailDesc;
    this.reportItemDetailQtd = reportItemDetailQtd;
    this.reportItemDetailValor = reportItemDetailValor;
    this.reportTotalCap = reportTotalCap;
    this.reportTotalVaiPagar = reportTotalVaiPagar;
    this.toolbarPagar = toolbarPagar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the object bind received, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static NotaCreditoPagarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the new root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotaCreditoPagarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root, not the parent, and bind receives
    // the right view. When attachToParent is true, parent has to be non-null, as addView is called
    // on it.
    View root = inflater.inflate(R.layout.nota_credito_pagar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotaCreditoPagarFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is set before each lookup, so a break leaves it on the view that was not found. For
    // example, if btnClearAll is absent, the very first lookup fails, the message names
    // R.id.btnClearAll, and none of the eleven other views is searched.
    missingId: {
      id = R.id.btnClearAll;
      AppCompatButton btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.dividerDetailDesc;
      View dividerDetailDesc = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetailDesc == null) {
        break missingId;
      }

      id = R.id.dividerDetailQtd;
      View dividerDetailQtd = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetailQtd == null) {
        break missingId;
      }

      id = R.id.dividerNum;
      View dividerNum = ViewBindings.findChildViewById(rootView, id);
      if (dividerNum == null) {
        break missingId;
      }

      // This id is docs_a_pagar, while the field is docsAPagar, so searching for one spelling will
      // not find the other.
      id = R.id.docs_a_pagar;
      TextView docsAPagar = ViewBindings.findChildViewById(rootView, id);
      if (docsAPagar == null) {
        break missingId;
      }

      id = R.id.listaDocsLiquidar;
      ListView listaDocsLiquidar = ViewBindings.findChildViewById(rootView, id);
      if (listaDocsLiquidar == null) {
        break missingId;
      }

      id = R.id.reportItemDetailDesc;
      TextView reportItemDetailDesc = ViewBindings.findChildViewById(rootView, id);
      if (reportItemDetailDesc == null) {
        break missingId;
      }

      id = R.id.reportItemDetailQtd;
      TextView reportItemDetailQtd = ViewBindings.findChildViewById(rootView, id);
      if (reportItemDetailQtd == null) {
        break missingId;
      }

      id = R.id.reportItemDetailValor;
      TextView reportItemDetailValor = ViewBindings.findChildViewById(rootView, id);
      if (reportItemDetailValor == null) {
        break missingId;
      }

      id = R.id.reportTotalCap;
      TextView reportTotalCap = ViewBindings.findChildViewById(rootView, id);
      if (reportTotalCap == null) {
        break missingId;
      }

      id = R.id.reportTotalVaiPagar;
      TextView reportTotalVaiPagar = ViewBindings.findChildViewById(rootView, id);
      if (reportTotalVaiPagar == null) {
        break missingId;
      }

      id = R.id.toolbarPagar;
      LinearLayout toolbarPagar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPagar == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has passed. A root that is not a
      // LinearLayout throws ClassCastException here.
      return new NotaCreditoPagarFragmentBinding((LinearLayout) rootView, btnClearAll,
          dividerDetailDesc, dividerDetailQtd, dividerNum, docsAPagar, listaDocsLiquidar,
          reportItemDetailDesc, reportItemDetailQtd, reportItemDetailValor, reportTotalCap,
          reportTotalVaiPagar, toolbarPagar);
    }
    // Reached only by a break. getResourceName converts the id to its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
