/*
 * Exposes the three TextViews of the item_3_colunas_52_25_25 layout as final fields, and offers
 * static factories that either inflate that layout or attach to a view that is already inflated.
 * Each public factory without a component argument passes DataBindingUtil's default component to
 * one of the deprecated overloads. The inflating path goes through ViewDataBinding.inflateInternal
 * and the attaching path through ViewDataBinding.bind, both keyed by the same layout resource.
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

public abstract class Item3Colunas522525Binding extends ViewDataBinding {
  @NonNull
  public final TextView tvColuna1;

  @NonNull
  public final TextView tvColuna2;

  @NonNull
  public final TextView tvColuna3;

  protected Item3Colunas522525Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvColuna1, TextView tvColuna2, TextView tvColuna3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvColuna1 = tvColuna1;
    this.tvColuna2 = tvColuna2;
    this.tvColuna3 = tvColuna3;
  }

  @NonNull
  public static Item3Colunas522525Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Item3Colunas522525Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root only lends layout parameters unless attachToRoot is true, in which case the inflated
    // view is also added to it.
    return ViewDataBinding.<Item3Colunas522525Binding>inflateInternal(inflater, R.layout.item_3_colunas_52_25_25, root, attachToRoot, component);
  }

  @NonNull
  public static Item3Colunas522525Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Item3Colunas522525Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view gets no parent layout
    // parameters.
    return ViewDataBinding.<Item3Colunas522525Binding>inflateInternal(inflater, R.layout.item_3_colunas_52_25_25, null, false, component);
  }

  @NonNull
  public static Item3Colunas522525Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Item3Colunas522525Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from this same layout.
    return (Item3Colunas522525Binding)bind(component, view, R.layout.item_3_colunas_52_25_25);
  }
}
