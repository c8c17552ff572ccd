/*
 * Declares typed handles for the views of the global current-account layout, together with the
 * static ways to obtain a binding for it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_conta_corrente_global. Each bind overload
 * resolves the binding for a view already built from that layout. In both paths the concrete
 * subclass finds the views and passes them to the protected constructor, which stores them in the
 * final fields.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

/**
 * Base type of the global current-account screen's binding; the fields hold the views of activity_conta_corrente_global by id.
 */
public abstract class ActivityContaCorrenteGlobalBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView ContaGlobalListView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnPrint;

  @NonNull
  public final TextView clienteNIFValue;

  @NonNull
  public final TextView clienteNomeValue;

  /**
   * A nested binding for the included card loader layout rather than a View; the loader's views
   * are reached through its own fields.
   */
  @NonNull
  public final IncludeCardLoaderBinding loader;

  @NonNull
  public final TextView reportTotalDeve;

  /**
   * _localFieldCount sizes the base class's table of observed slots; the default variant passes 1,
   * and loader uses that slot. Views are stored in parameter order, so a subclass that passes two
   * same-typed views swapped would compile but bind the wrong ones.
   */
  protected ActivityContaCorrenteGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount, ExpandableListView ContaGlobalListView, AppCompatButton btnCancel, AppCompatButton btnPrint, TextView clienteNIFValue, TextView clienteNomeValue, IncludeCardLoaderBinding loader, TextView reportTotalDeve) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ContaGlobalListView = ContaGlobalListView;
    this.btnCancel = btnCancel;
    this.btnPrint = btnPrint;
    this.clienteNIFValue = clienteNIFValue;
    this.clienteNomeValue = clienteNomeValue;
    this.loader = loader;
    this.reportTotalDeve = reportTotalDeve;
  }

  @NonNull
  public static ActivityContaCorrenteGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContaCorrenteGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityContaCorrenteGlobalBinding>inflateInternal(inflater, R.layout.activity_conta_corrente_global, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityContaCorrenteGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContaCorrenteGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityContaCorrenteGlobalBinding>inflateInternal(inflater, R.layout.activity_conta_corrente_global, null, false, component);
  }

  public static ActivityContaCorrenteGlobalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityContaCorrenteGlobalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view built from activity_conta_corrente_global.
    return (ActivityContaCorrenteGlobalBinding)bind(component, view, R.layout.activity_conta_corrente_global);
  }
}
