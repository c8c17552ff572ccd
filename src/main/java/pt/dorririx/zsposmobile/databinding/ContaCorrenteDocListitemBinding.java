/*
 * Holds the views of the conta_corrente_doc_listitem layout for data binding and offers static
 * factories that inflate or bind it. Eleven views, three plain View dividers and eight TextViews,
 * are exposed as final public fields set once in the constructor. The overloads without a
 * component forward to their deprecated twins with DataBindingUtil's default component. Those
 * twins pass this layout's id to ViewDataBinding, which creates the concrete subclass and fills
 * the fields from the inflated tree. Callers read the views through the returned instance instead
 * of searching by id.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public abstract class ContaCorrenteDocListitemBinding extends ViewDataBinding {
  /**
   * The three divider fields are typed only as View, so they expose no widget-specific methods.
   */
  @NonNull
  public final View dividerDeve;

  @NonNull
  public final View dividerHora;

  @NonNull
  public final View dividerNum;

  @NonNull
  public final TextView reportCapItemHora;

  @NonNull
  public final TextView reportCapItemNum;

  @NonNull
  public final TextView reportItemHora;

  @NonNull
  public final TextView reportItemTotal;

  @NonNull
  public final TextView tvDeve;

  @NonNull
  public final TextView tvLabelDeve;

  @NonNull
  public final TextView tvLabelTotal;

  @NonNull
  public final TextView tvNumDoc;

  /**
   * _localFieldCount goes to the base class for observable-field tracking; each view argument is
   * stored unchanged.
   */
  protected ContaCorrenteDocListitemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View dividerDeve, View dividerHora, View dividerNum,
      TextView reportCapItemHora, TextView reportCapItemNum, TextView reportItemHora,
      TextView reportItemTotal, TextView tvDeve, TextView tvLabelDeve, TextView tvLabelTotal,
      TextView tvNumDoc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerDeve = dividerDeve;
    this.dividerHora = dividerHora;
    this.dividerNum = dividerNum;
    this.reportCapItemHora = reportCapItemHora;
    this.reportCapItemNum = reportCapItemNum;
    this.reportItemHora = reportItemHora;
    this.reportItemTotal = reportItemTotal;
    this.tvDeve = tvDeve;
    this.tvLabelDeve = tvLabelDeve;
    this.tvLabelTotal = tvLabelTotal;
    this.tvNumDoc = tvNumDoc;
  }

  @NonNull
  public static ContaCorrenteDocListitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the same result as the two-argument form called with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContaCorrenteDocListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root gets no container layout params and stays detached.
    return ViewDataBinding.<ContaCorrenteDocListitemBinding>inflateInternal(inflater, R.layout.conta_corrente_doc_listitem, null, false, component);
  }

  @NonNull
  public static ContaCorrenteDocListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the inflated root to parent, which must then be non-null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContaCorrenteDocListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id tells the base which binding class to construct for the inflated tree.
    return ViewDataBinding.<ContaCorrenteDocListitemBinding>inflateInternal(inflater, R.layout.conta_corrente_doc_listitem, parent, attachToParent, component);
  }

  public static ContaCorrenteDocListitemBinding bind(@NonNull View view) {
    // Delegates with the default component, matching the deprecated overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContaCorrenteDocListitemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view came from conta_corrente_doc_listitem; the layout id decides
    // which binding class the base returns.
    return (ContaCorrenteDocListitemBinding)bind(component, view, R.layout.conta_corrente_doc_listitem);
  }
}
