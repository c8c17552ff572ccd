/*
 * Abstract data-binding class for the header_1_coluna_100 layout, holding its two TextViews.
 * Instances are never created with new here: inflate goes through ViewDataBinding.inflateInternal
 * and bind through ViewDataBinding.bind. Both are keyed by this layout's id, and the result is
 * cast to this type. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent(), while the ones that take a component are deprecated.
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

public abstract class Header1Coluna100Binding extends ViewDataBinding {
  @NonNull
  public final TextView tvColuna1;

  @NonNull
  public final TextView tvSync;

  /**
   * Protected, so only subclasses construct it; the first three arguments go straight to
   * ViewDataBinding.
   */
  protected Header1Coluna100Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvColuna1, TextView tvSync) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvColuna1 = tvColuna1;
    this.tvSync = tvSync;
  }

  @NonNull
  public static Header1Coluna100Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Header1Coluna100Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot reach inflateInternal unchanged, so attaching follows the caller's
    // flag.
    return ViewDataBinding.<Header1Coluna100Binding>inflateInternal(inflater, R.layout.header_1_coluna_100, root, attachToRoot, component);
  }

  @NonNull
  public static Header1Coluna100Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment by delegating to the component overload with the
    // default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Header1Coluna100Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<Header1Coluna100Binding>inflateInternal(inflater, R.layout.header_1_coluna_100, null, false, component);
  }

  public static Header1Coluna100Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Header1Coluna100Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding library which binding to build for view, and the result
    // is then typed as this class.
    return (Header1Coluna100Binding)bind(component, view, R.layout.header_1_coluna_100);
  }
}
