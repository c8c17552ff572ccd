/*
 * Declares the typed view fields of the activity_products_search layout on top of ViewDataBinding,
 * including the nested binding of an included card loader layout. Static factories create an
 * instance either by inflating the layout or by binding an existing view. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with this layout's id, and both bind overloads end in
 * the base class's bind for the same id. Overloads without a component argument pass
 * DataBindingUtil's default component. Field values arrive only through the protected constructor,
 * so a concrete subclass decides which view lands in which field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public abstract class ActivityProductsSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatImageButton buttonConsulta;

  @NonNull
  public final AppCompatImageButton buttonScanBarCode;

  /**
   * Nested binding for the included card loader layout, not a plain view; its own views are
   * reached through its fields.
   */
  @NonNull
  public final IncludeCardLoaderBinding included;

  @NonNull
  public final TextView noDataTV;

  @NonNull
  public final RecyclerView productSearchRecycler;

  @NonNull
  public final ConstraintLayout rootProductSearch;

  @NonNull
  public final TextInputLayout searchTextInputLayout;

  @NonNull
  public final TextInputEditText searchView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final CardView topCardView;

  /**
   * _localFieldCount goes to the base class as the number of observable local fields this binding
   * tracks; the other arguments are stored unchanged in the final fields of the same name.
   */
  protected ActivityProductsSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, AppCompatImageButton buttonConsulta,
      AppCompatImageButton buttonScanBarCode, IncludeCardLoaderBinding included,
      TextView noDataTV, RecyclerView productSearchRecycler, ConstraintLayout rootProductSearch,
      TextInputLayout searchTextInputLayout, TextInputEditText searchView,
      MaterialToolbar toolbar, CardView topCardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.buttonConsulta = buttonConsulta;
    this.buttonScanBarCode = buttonScanBarCode;
    this.included = included;
    this.noDataTV = noDataTV;
    this.productSearchRecycler = productSearchRecycler;
    this.rootProductSearch = rootProductSearch;
    this.searchTextInputLayout = searchTextInputLayout;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.topCardView = topCardView;
  }

  @NonNull
  public static ActivityProductsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Here root is the optional parent, and attachToRoot true adds the inflated view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProductsSearchBinding>inflateInternal(inflater, R.layout.activity_products_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<ActivityProductsSearchBinding>inflateInternal(inflater, R.layout.activity_products_search, null, false, component);
  }

  public static ActivityProductsSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductsSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning the binding created for activity_products_search
    // for this view.
    return (ActivityProductsSearchBinding)bind(component, view, R.layout.activity_products_search);
  }
}
