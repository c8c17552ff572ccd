/*
 * Declares typed view handles for the conta_corrente_pagar_fragment layout, plus static entry
 * points that inflate or bind it. Every inflate and bind call returns this abstract type. The data
 * binding library supplies the subclass that matches the layout variant actually inflated, so
 * callers never pick an implementation. Subclasses fill the final fields once through the
 * protected constructor, so a binding keeps pointing at the same views for its whole life.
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

public abstract class ContaCorrentePagarFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnClearAll;

  @NonNull
  public final View dividerNum;

  @NonNull
  public final View dividerVaiPagar;

  @NonNull
  public final TextView docsAPagar;

  @NonNull
  public final View hdividerHora;

  @NonNull
  public final View hdividerNum;

  @NonNull
  public final View hdividerVaiPagar;

  @NonNull
  public final TextView hreportItemDeve;

  @NonNull
  public final TextView hreportItemHora;

  @NonNull
  public final TextView hreportItemNum;

  @NonNull
  public final TextView hreportItemVaiPagar;

  @NonNull
  public final RecyclerView recyclerDocs;

  @NonNull
  public final TextView reportTotalCap;

  @NonNull
  public final TextView reportTotalDeve;

  @NonNull
  public final TextView reportTotalVaiPagar;

  /**
   * This is the only field marked nullable. The default layout variant has no such view and its
   * implementation passes null, so check it before use.
   */
  @Nullable
  public final LinearLayout toolbarPagar;

  /**
   * Views arrive in field order after the three base-class arguments. _localFieldCount is the
   * number of observable fields the base class tracks, and both shown subclasses pass 0.
   */
  protected ContaCorrentePagarFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnClearAll, View dividerNum, View dividerVaiPagar, TextView docsAPagar,
      View hdividerHora, View hdividerNum, View hdividerVaiPagar, TextView hreportItemDeve,
      TextView hreportItemHora, TextView hreportItemNum, TextView hreportItemVaiPagar,
      RecyclerView recyclerDocs, TextView reportTotalCap, TextView reportTotalDeve,
      TextView reportTotalVaiPagar, LinearLayout toolbarPagar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClearAll = btnClearAll;
    this.dividerNum = dividerNum;
    this.dividerVaiPagar = dividerVaiPagar;
    this.docsAPagar = docsAPagar;
    this.hdividerHora = hdividerHora;
    this.hdividerNum = hdividerNum;
    this.hdividerVaiPagar = hdividerVaiPagar;
    this.hreportItemDeve = hreportItemDeve;
    this.hreportItemHora = hreportItemHora;
    this.hreportItemNum = hreportItemNum;
    this.hreportItemVaiPagar = hreportItemVaiPagar;
    this.recyclerDocs = recyclerDocs;
    this.reportTotalCap = reportTotalCap;
    this.reportTotalDeve = reportTotalDeve;
    this.reportTotalVaiPagar = reportTotalVaiPagar;
    this.toolbarPagar = toolbarPagar;
  }

  @NonNull
  public static ContaCorrentePagarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default binding component before delegating, so a component set globally
    // through DataBindingUtil applies here too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContaCorrentePagarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view comes back unattached, and root only serves the
    // inflater for building layout parameters.
    return ViewDataBinding.<ContaCorrentePagarFragmentBinding>inflateInternal(inflater, R.layout.conta_corrente_pagar_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ContaCorrentePagarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContaCorrentePagarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so layout_ attributes on the layout's root element are not resolved
    // against any container until the view is added somewhere.
    return ViewDataBinding.<ContaCorrentePagarFragmentBinding>inflateInternal(inflater, R.layout.conta_corrente_pagar_fragment, null, false, component);
  }

  public static ContaCorrentePagarFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContaCorrentePagarFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which layout's subclasses to choose from, and the cast
    // relies on it returning one of them.
    return (ContaCorrentePagarFragmentBinding)bind(component, view, R.layout.conta_corrente_pagar_fragment);
  }
}
