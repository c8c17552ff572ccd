/*
 * Declares typed fields for the activity_select_cliente layout: an app bar, toolbar, tab layout,
 * ViewPager2, a root ConstraintLayout and the nested binding of an included button layout. Static
 * factories create instances by inflating the layout through ViewDataBinding.inflateInternal or by
 * binding an existing view through the base bind. All of them use this layout's id, and
 * DataBindingUtil's default component where no component is given.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import pt.dorririx.zsposmobile.R;

public abstract class ActivitySelectClienteBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  /**
   * Nested binding for the included button layout, not a view; its buttons are reached through its
   * own fields.
   */
  @NonNull
  public final SelectClientBtnsBinding include;

  @NonNull
  public final ViewPager2 pagerCliente;

  /**
   * This field is a view inside the layout and is separate from the root parameter of the inflate
   * overloads, which is the optional parent.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  protected ActivitySelectClienteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, SelectClientBtnsBinding include,
      ViewPager2 pagerCliente, ConstraintLayout root, TabLayout tabLayout,
      MaterialToolbar toolbar) {
    // Stores each argument in the final field of the same name; _localFieldCount goes to the base
    // class as the number of observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.include = include;
    this.pagerCliente = pagerCliente;
    this.root = root;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySelectClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectClienteBinding>inflateInternal(inflater, R.layout.activity_select_cliente, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectClienteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivitySelectClienteBinding>inflateInternal(inflater, R.layout.activity_select_cliente, null, false, component);
  }

  public static ActivitySelectClienteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectClienteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning the binding created for activity_select_cliente
    // for this view.
    return (ActivitySelectClienteBinding)bind(component, view, R.layout.activity_select_cliente);
  }
}
