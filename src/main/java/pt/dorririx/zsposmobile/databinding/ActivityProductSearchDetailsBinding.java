/*
 * Declares the typed view fields of the activity_product_search_details data-binding layout, with
 * static factories that pass the work to ViewDataBinding. Each inflate or bind overload without a
 * component calls the matching overload with DataBindingUtil.getDefaultComponent(). Those
 * overloads either inflate the layout through inflateInternal or map an existing view through
 * bind, and return the concrete subclass that the data-binding runtime creates for this layout.
 * included holds the nested binding of an included layout rather than a plain view.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Abstract because the slot mapping and rebinding logic live in
 * ActivityProductSearchDetailsBindingImpl; callers get an instance from the static methods.
 */
public abstract class ActivityProductSearchDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView codCaracteristica;

  @NonNull
  public final TextView descricaoProduto;

  /**
   * A binding, not a View: this binding observes its changes as one of its local fields.
   */
  @NonNull
  public final IncludeCardLoaderBinding included;

  @NonNull
  public final TextView noDataTV;

  @NonNull
  public final TextView nomeCarateristica;

  @NonNull
  public final TextView nomeCompletoProduto;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final RecyclerView productSearchRecycler;

  @NonNull
  public final ConstraintLayout rootSearchDetails;

  @NonNull
  public final TextInputLayout searchTextInputLayout;

  @NonNull
  public final TextInputEditText searchView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final CardView topCardView;

  /**
   * _localFieldCount is the number of observable local fields this binding tracks; the subclass
   * passes 1, for included.
   */
  protected ActivityProductSearchDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, TextView codCaracteristica,
      TextView descricaoProduto, IncludeCardLoaderBinding included, TextView noDataTV,
      TextView nomeCarateristica, TextView nomeCompletoProduto, TextView productCode,
      RecyclerView productSearchRecycler, ConstraintLayout rootSearchDetails,
      TextInputLayout searchTextInputLayout, TextInputEditText searchView,
      MaterialToolbar toolbar, CardView topCardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.codCaracteristica = codCaracteristica;
    this.descricaoProduto = descricaoProduto;
    this.included = included;
    this.noDataTV = noDataTV;
    this.nomeCarateristica = nomeCarateristica;
    this.nomeCompletoProduto = nomeCompletoProduto;
    this.productCode = productCode;
    this.productSearchRecycler = productSearchRecycler;
    this.rootSearchDetails = rootSearchDetails;
    this.searchTextInputLayout = searchTextInputLayout;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.topCardView = topCardView;
  }

  @NonNull
  public static ActivityProductSearchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSearchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads that take a component do the actual work; the non-deprecated ones
    // only supply the default component.
    return ViewDataBinding.<ActivityProductSearchDetailsBinding>inflateInternal(inflater, R.layout.activity_product_search_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductSearchDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSearchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated unattached.
    return ViewDataBinding.<ActivityProductSearchDetailsBinding>inflateInternal(inflater, R.layout.activity_product_search_details, null, false, component);
  }

  public static ActivityProductSearchDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductSearchDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The protected ViewDataBinding.bind is keyed by this layout id, so the cast relies on view
    // having been inflated from activity_product_search_details.
    return (ActivityProductSearchDetailsBinding)bind(component, view, R.layout.activity_product_search_details);
  }
}
