/*
 * Abstract data-binding class for the header_2_colunas_15_85 layout, holding its three TextViews.
 * Every factory method routes through ViewDataBinding: inflateInternal for inflating and bind for
 * an existing view. Each passes this layout's id so the library builds the matching binding, which
 * is then typed as this class. The non-deprecated overloads pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that take an explicit component.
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

public abstract class Header2Colunas1585Binding extends ViewDataBinding {
  @NonNull
  public final TextView tvColuna1;

  @NonNull
  public final TextView tvColuna2;

  @NonNull
  public final TextView tvSync;

  /**
   * Protected, so only subclasses construct it; the first three arguments go straight to
   * ViewDataBinding, and the rest fill the public fields.
   */
  protected Header2Colunas1585Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvColuna1, TextView tvColuna2, TextView tvSync) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvColuna1 = tvColuna1;
    this.tvColuna2 = tvColuna2;
    this.tvSync = tvSync;
  }

  @NonNull
  public static Header2Colunas1585Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Header2Colunas1585Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed to inflateInternal unchanged, so attaching follows the
    // caller's flag.
    return ViewDataBinding.<Header2Colunas1585Binding>inflateInternal(inflater, R.layout.header_2_colunas_15_85, root, attachToRoot, component);
  }

  @NonNull
  public static Header2Colunas1585Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Header2Colunas1585Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<Header2Colunas1585Binding>inflateInternal(inflater, R.layout.header_2_colunas_15_85, null, false, component);
  }

  public static Header2Colunas1585Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Header2Colunas1585Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the layout id, not the view, tells the library which binding
    // to create before the cast.
    return (Header2Colunas1585Binding)bind(component, view, R.layout.header_2_colunas_15_85);
  }
}
