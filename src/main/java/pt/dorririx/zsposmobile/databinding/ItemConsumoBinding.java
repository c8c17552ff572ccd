/*
 * Declares the view fields of the item_consumo layout: two ConstraintLayout Barriers, a plain
 * filler View, the ConstraintLayout root and five TextViews. It also has static factories that
 * inflate the layout or bind an existing view. The non-deprecated factories add DataBindingUtil's
 * default component and forward to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.item_consumo.
 * ItemConsumoBindingImpl in this document is the subclass that locates these views and passes them
 * to the constructor.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public abstract class ItemConsumoBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierH;

  @NonNull
  public final View filler;

  /**
   * This field is the layout's ConstraintLayout and is distinct from the ViewGroup root parameter
   * of the inflate overloads below.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvObs;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQtd;

  @NonNull
  public final TextView tvUnitPrice;

  /**
   * Parameters follow the field declaration order, not the slot order of the mapped view array, so
   * the subclass must reorder its entries to match.
   */
  protected ItemConsumoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, Barrier barrierH, View filler, ConstraintLayout root, TextView tvDescription,
      TextView tvObs, TextView tvPrice, TextView tvQtd, TextView tvUnitPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.barrierH = barrierH;
    this.filler = filler;
    this.root = root;
    this.tvDescription = tvDescription;
    this.tvObs = tvObs;
    this.tvPrice = tvPrice;
    this.tvQtd = tvQtd;
    this.tvUnitPrice = tvUnitPrice;
  }

  @NonNull
  public static ItemConsumoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemConsumoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated view is added to root only when attachToRoot is true; otherwise root just
    // supplies layout parameters.
    return ViewDataBinding.<ItemConsumoBinding>inflateInternal(inflater, R.layout.item_consumo, root, attachToRoot, component);
  }

  @NonNull
  public static ItemConsumoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemConsumoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the root view gets no parent layout parameters.
    return ViewDataBinding.<ItemConsumoBinding>inflateInternal(inflater, R.layout.item_consumo, null, false, component);
  }

  @NonNull
  public static ItemConsumoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemConsumoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from item_consumo.
    return (ItemConsumoBinding)bind(component, view, R.layout.item_consumo);
  }
}
