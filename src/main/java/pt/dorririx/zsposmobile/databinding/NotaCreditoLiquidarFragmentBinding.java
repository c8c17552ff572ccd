/*
 * Binds the views of the nota_credito_liquidar_fragment layout: a LinearLayout root with twelve
 * required children, among them a ListView, a button, three plain View dividers and several
 * TextViews. inflate creates the layout and hands its root to bind, and bind can also be called on
 * an existing root. bind searches for the children by id in the order the fields are declared. It
 * calls the private constructor only if every search succeeds, so all public fields of a returned
 * binding are non-null. If any child is missing, no binding is returned and a NullPointerException
 * reports the first missing id.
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

public final class NotaCreditoLiquidarFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView DocsALiquidar;

  @NonNull
  public final AppCompatButton btnLiquidaTodos;

  /**
   * The three divider children are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View dividerDetailDesc;

  @NonNull
  public final View dividerDetailQtd;

  @NonNull
  public final View dividerNum;

  @NonNull
  public final ListView listaDocs;

  @NonNull
  public final TextView reportItemDetailDesc;

  @NonNull
  public final TextView reportItemDetailQtd;

  @NonNull
  public final TextView reportItemDetailValor;

  @NonNull
  public final TextView reportTotalCap;

  @NonNull
  public final TextView reportTotalValue;

  @NonNull
  public final LinearLayout toolbarLiquidar;

  /**
   * Private; bind is the only caller, so each field is assigned once from a view already checked
   * for null.
   */
  private NotaCreditoLiquidarFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView DocsALiquidar, @NonNull AppCompatButton btnLiquidaTodos,
      @NonNull View dividerDetailDesc, @NonNull View dividerDetailQtd, @NonNull View dividerNum,
      @NonNull ListView listaDocs, @NonNull TextView reportItemDetailDesc,
      @NonNull TextView reportItemDetailQtd, @NonNull TextView reportItemDetailValor,
      @NonNull TextView reportTotalCap, @NonNull TextView reportTotalValue,
      @NonNull LinearLayout toolbarLiquidar) {
    this.rootView = rootView;
    this.DocsALiquidar = DocsALiquidar;
    this.btnLiquidaTodos = btnLiquidaTodos;
    this.dividerDetailDesc = dividerDetailDesc;
    this.dividerDetailQtd = dividerDetailQtd;
    this.dividerNum = dividerNum;
    this.listaDocs = listaDocs;
    this.reportItemDetailDesc = reportItemDetailDesc;
    this.reportItemDetailQtd = reportItemDetailQtd;
    this.reportItemDetailValor = reportItemDetailValor;
    this.reportTotalCap = reportTotalCap;
    this.reportTotalValue = reportTotalValue;
    this.toolbarLiquidar = toolbarLiquidar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object bind received, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static NotaCreditoLiquidarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is created detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotaCreditoLiquidarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root rather than parent, and the
    // optional step below then adds it. Passing attachToParent true with a null parent throws
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.nota_credito_liquidar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotaCreditoLiquidarFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step stores the id before its lookup, so a null result breaks out of the labelled block
    // with id still set to that view. For example, if listaDocs is missing, the five earlier
    // lookups succeed, id is R.id.listaDocs, and the six later views are never searched.
    missingId: {
      id = R.id.DocsALiquidar;
      TextView DocsALiquidar = ViewBindings.findChildViewById(rootView, id);
      if (DocsALiquidar == null) {
        break missingId;
      }

      id = R.id.btnLiquidaTodos;
      AppCompatButton btnLiquidaTodos = ViewBindings.findChildViewById(rootView, id);
      if (btnLiquidaTodos == null) {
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

      id = R.id.listaDocs;
      // A later lookup finds nothing if an earlier one failed, because the break skips the rest of
      // the block.
      ListView listaDocs = ViewBindings.findChildViewById(rootView, id);
      if (listaDocs == null) {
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

      id = R.id.reportTotalValue;
      TextView reportTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (reportTotalValue == null) {
        break missingId;
      }

      id = R.id.toolbarLiquidar;
      LinearLayout toolbarLiquidar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLiquidar == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups. A root that is not a LinearLayout throws
      // ClassCastException, not the missing-view exception.
      return new NotaCreditoLiquidarFragmentBinding((LinearLayout) rootView, DocsALiquidar,
          btnLiquidaTodos, dividerDetailDesc, dividerDetailQtd, dividerNum, listaDocs,
          reportItemDetailDesc, reportItemDetailQtd, reportItemDetailValor, reportTotalCap,
          reportTotalValue, toolbarLiquidar);
    }
    // Reached only through a break. The resource name makes the message readable instead of
    // showing a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
