/*
 * Abstract data-binding class for the header_3_colunas_15_70_15 layout, holding its four
 * TextViews. Inflating goes through ViewDataBinding.inflateInternal and binding an existing view
 * goes through ViewDataBinding.bind. Both are keyed by this layout's id, and the returned binding
 * is cast to this type. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that accept one.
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

public abstract class Header3Colunas157015Binding extends ViewDataBinding {
  @NonNull
  public final TextView tvColuna1;

  @NonNull
  public final TextView tvColuna2;

  @NonNull
  public final TextView tvColuna3;

  @NonNull
  public final TextView tvSync;

  /**
   * Protected, so only subclasses construct it; _bindingComponent, _root and _localFieldCount go
   * straight to ViewDataBinding, and the TextViews fill the public fields.
   */
  protected Header3Colunas157015Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvColuna1, TextView tvColuna2, TextView tvColuna3, TextView tvSync) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvColuna1 = tvColuna1;
    this.tvColuna2 = tvColuna2;
    this.tvColuna3 = tvColuna3;
    this.tvSync = tvSync;
  }

  @NonNull
  public static Header3Colunas157015Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, so callers need not pass one to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Header3Colunas157015Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot reach inflateInternal unchanged, so attaching follows the caller's
    // flag.
    return ViewDataBinding.<Header3Colunas157015Binding>inflateInternal(inflater, R.layout.header_3_colunas_15_70_15, root, attachToRoot, component);
  }

  @NonNull
  public static Header3Colunas157015Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Header3Colunas157015Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attachment, passing the caller's component through.
    return ViewDataBinding.<Header3Colunas157015Binding>inflateInternal(inflater, R.layout.header_3_colunas_15_70_15, null, false, component);
  }

  public static Header3Colunas157015Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Header3Colunas157015Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for view, and the result is then
    // typed as this class.
    return (Header3Colunas157015Binding)bind(component, view, R.layout.header_3_colunas_15_70_15);
  }
}
