/*
 * Declares the typed views of a two-column row layout (a status image and two text views) and the
 * static ways to get its binding. The class is abstract: inflateInternal and bind resolve the
 * layout id to a concrete subclass, which fills these fields through the protected constructor.
 * The overloads without a component argument pass DataBindingUtil's default component. The
 * deprecated ones let the caller pass a component explicitly.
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

public abstract class Item2Colunas1585Binding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final TextView tvColuna1;

  @NonNull
  public final TextView tvColuna2;

  /**
   * The subclass passes in the views it mapped from the layout, plus its count of observed fields,
   * which goes on to ViewDataBinding.
   */
  protected Item2Colunas1585Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewStatus, TextView tvColuna1, TextView tvColuna2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewStatus = imageViewStatus;
    this.tvColuna1 = tvColuna1;
    this.tvColuna2 = tvColuna2;
  }

  @NonNull
  public static Item2Colunas1585Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The fixed layout id item_2_colunas_15_85 is what selects the concrete binding that is
   * returned.
   */
  @NonNull
  @Deprecated
  public static Item2Colunas1585Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Item2Colunas1585Binding>inflateInternal(inflater, R.layout.item_2_colunas_15_85, root, attachToRoot, component);
  }

  @NonNull
  public static Item2Colunas1585Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument form with no parent and no attaching, so the row's root comes back
   * detached.
   */
  @NonNull
  @Deprecated
  public static Item2Colunas1585Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<Item2Colunas1585Binding>inflateInternal(inflater, R.layout.item_2_colunas_15_85, null, false, component);
  }

  /**
   * The view must have been inflated from item_2_colunas_15_85 for a binding of this type to be
   * found.
   */
  @NonNull
  public static Item2Colunas1585Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Item2Colunas1585Binding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's static bind resolves the binding registered for this layout id, and the
    // cast assumes it belongs to this class.
    return (Item2Colunas1585Binding)bind(component, view, R.layout.item_2_colunas_15_85);
  }
}
