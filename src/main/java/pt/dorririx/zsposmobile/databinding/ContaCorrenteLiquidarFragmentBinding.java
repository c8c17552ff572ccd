/*
 * Declares the view fields shared by both layout variants of conta_corrente_liquidar_fragment,
 * plus the static calls that create a binding for that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id. Both bind overloads end in
 * ViewDataBinding.bind. When the caller gives no component, DataBindingUtil.getDefaultComponent()
 * is filled in. A field marked @Nullable is set only by the variant that contains that view, so
 * callers must check it for null before use.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import pt.dorririx.zsposmobile.R;

/**
 * Shared base type for the default and sw600dp-land bindings of this layout. Each field holds the view that the inflated variant supplies.
 */
public abstract class ContaCorrenteLiquidarFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnLiquidaTodos;

  @NonNull
  public final AppCompatButton btnLiquidaValor;

  @NonNull
  public final View dividerDeve;

  @NonNull
  public final TextView docsALiquidar;

  /**
   * Only some variants of this layout hold this view; the others pass null.
   */
  @Nullable
  public final View hdividerDeve;

  /**
   * Only some variants of this layout hold this view; the others pass null.
   */
  @Nullable
  public final TextView hreportItemDeve;

  @NonNull
  public final RecyclerView recyclerDocs;

  @NonNull
  public final TextView reportTotalDeve;

  @NonNull
  public final TextView reportTotalValue;

  /**
   * Only some variants of this layout hold this view; the others pass null.
   */
  @Nullable
  public final LinearLayout toolbarLiquidarP;

  /**
   * Subclasses must pass their mapped views in exactly this parameter order.
   * ContaCorrenteLiquidarFragmentBindingImpl passes null for hdividerDeve, hreportItemDeve and
   * toolbarLiquidarP. The sw600dp-land binding supplies all ten views.
   */
  protected ContaCorrenteLiquidarFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnLiquidaTodos, AppCompatButton btnLiquidaValor, View dividerDeve, TextView docsALiquidar, View hdividerDeve, TextView hreportItemDeve, RecyclerView recyclerDocs, TextView reportTotalDeve, TextView reportTotalValue, LinearLayout toolbarLiquidarP) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLiquidaTodos = btnLiquidaTodos;
    this.btnLiquidaValor = btnLiquidaValor;
    this.dividerDeve = dividerDeve;
    this.docsALiquidar = docsALiquidar;
    this.hdividerDeve = hdividerDeve;
    this.hreportItemDeve = hreportItemDeve;
    this.recyclerDocs = recyclerDocs;
    this.reportTotalDeve = reportTotalDeve;
    this.reportTotalValue = reportTotalValue;
    this.toolbarLiquidarP = toolbarLiquidarP;
  }

  @NonNull
  public static ContaCorrenteLiquidarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, so ordinary callers never name the deprecated four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContaCorrenteLiquidarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root. With attachToRoot false, the new view still gets layout parameters from
    // root but is not added to it.
    return ViewDataBinding.<ContaCorrenteLiquidarFragmentBinding>inflateInternal(inflater, R.layout.conta_corrente_liquidar_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ContaCorrenteLiquidarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContaCorrenteLiquidarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new root is attached nowhere and gets no parent
    // layout parameters.
    return ViewDataBinding.<ContaCorrenteLiquidarFragmentBinding>inflateInternal(inflater, R.layout.conta_corrente_liquidar_fragment, null, false, component);
  }

  public static ContaCorrenteLiquidarFragmentBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContaCorrenteLiquidarFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of conta_corrente_liquidar_fragment. The layout id tells
    // ViewDataBinding which binding to build for that view.
    return (ContaCorrenteLiquidarFragmentBinding)bind(component, view, R.layout.conta_corrente_liquidar_fragment);
  }
}
