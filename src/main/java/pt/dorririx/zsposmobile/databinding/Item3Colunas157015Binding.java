/*
 * Declares the typed views of a three-column row layout (a status image and three text views) and
 * the static ways to obtain its binding. Being abstract, it is never built directly:
 * inflateInternal and bind resolve the layout id item_3_colunas_15_70_15 to a concrete subclass,
 * which fills the fields through the protected constructor. The shorter overloads use
 * DataBindingUtil's default component, and the deprecated ones take it as an argument.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public abstract class Item3Colunas157015Binding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final TextView tvColuna1;

  @NonNull
  public final TextView tvColuna2;

  @NonNull
  public final TextView tvColuna3;

  /**
   * The subclass supplies the views it mapped from the layout, in this order, along with its count
   * of observed fields for ViewDataBinding.
   */
  protected Item3Colunas157015Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewStatus, TextView tvColuna1, TextView tvColuna2, TextView tvColuna3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewStatus = imageViewStatus;
    this.tvColuna1 = tvColuna1;
    this.tvColuna2 = tvColuna2;
    this.tvColuna3 = tvColuna3;
  }

  @NonNull
  public static Item3Colunas157015Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id is fixed here, so every inflate overload yields a binding for the same layout.
   */
  @NonNull
  @Deprecated
  public static Item3Colunas157015Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Item3Colunas157015Binding>inflateInternal(inflater, R.layout.item_3_colunas_15_70_15, root, attachToRoot, component);
  }

  @NonNull
  public static Item3Colunas157015Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument form with no parent and no attaching, so the returned root has no
   * parent.
   */
  @NonNull
  @Deprecated
  public static Item3Colunas157015Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<Item3Colunas157015Binding>inflateInternal(inflater, R.layout.item_3_colunas_15_70_15, null, false, component);
  }

  /**
   * The view must come from item_3_colunas_15_70_15 for a binding of this type to be found.
   */
  @NonNull
  public static Item3Colunas157015Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Item3Colunas157015Binding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding registered for this layout id through ViewDataBinding, and the cast
    // assumes it is of this class.
    return (Item3Colunas157015Binding)bind(component, view, R.layout.item_3_colunas_15_70_15);
  }
}
