/*
 * Gives typed access to the four TextViews of the item_4_colunas layout, and provides static
 * factories to inflate that layout or to wrap an existing view. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads.
 * Those overloads call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.item_4_colunas, so every path targets the same layout.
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

public abstract class Item4ColunasBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvColuna1;

  @NonNull
  public final TextView tvColuna2;

  @NonNull
  public final TextView tvColuna3;

  @NonNull
  public final TextView tvColuna4;

  /**
   * The four views arrive already located by a subclass and are stored as they are; the local
   * field count goes straight to ViewDataBinding.
   */
  protected Item4ColunasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvColuna1, TextView tvColuna2, TextView tvColuna3, TextView tvColuna4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvColuna1 = tvColuna1;
    this.tvColuna2 = tvColuna2;
    this.tvColuna3 = tvColuna3;
    this.tvColuna4 = tvColuna4;
  }

  @NonNull
  public static Item4ColunasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Item4ColunasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned view has no
    // parent yet.
    return ViewDataBinding.<Item4ColunasBinding>inflateInternal(inflater, R.layout.item_4_colunas, root, attachToRoot, component);
  }

  @NonNull
  public static Item4ColunasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Item4ColunasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given here, so the root view is inflated without parent layout parameters.
    return ViewDataBinding.<Item4ColunasBinding>inflateInternal(inflater, R.layout.item_4_colunas, null, false, component);
  }

  @NonNull
  public static Item4ColunasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Item4ColunasBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, which holds only if view came from
    // item_4_colunas.
    return (Item4ColunasBinding)bind(component, view, R.layout.item_4_colunas);
  }
}
