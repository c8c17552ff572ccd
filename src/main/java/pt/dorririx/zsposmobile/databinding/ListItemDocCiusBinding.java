/*
 * Declares the data-binding holder for the list_item_doc_cius layout as an abstract
 * ViewDataBinding whose final fields keep the layout's child views. Every inflate and bind entry
 * point ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id, and
 * the result is cast to this type. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(); those that take one explicitly are deprecated.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public abstract class ListItemDocCiusBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvClient;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvDoc;

  @NonNull
  public final TextView tvLastUpdate;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvlu;

  @NonNull
  public final View view2;

  /**
   * Passes the binding component, root view and local field count up to ViewDataBinding before
   * storing the child views; the fields are final, so they stay fixed for the life of the binding.
   */
  protected ListItemDocCiusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSelect, ImageView ivStatus, TextView tv1, TextView tv2, TextView tv3, TextView tv4,
      TextView tvClient, TextView tvDateTime, TextView tvDoc, TextView tvLastUpdate,
      TextView tvStatus, TextView tvTotal, TextView tvlu, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelect = cbSelect;
    this.ivStatus = ivStatus;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvClient = tvClient;
    this.tvDateTime = tvDateTime;
    this.tvDoc = tvDoc;
    this.tvLastUpdate = tvLastUpdate;
    this.tvStatus = tvStatus;
    this.tvTotal = tvTotal;
    this.tvlu = tvlu;
    this.view2 = view2;
  }

  /**
   * Delegates with the default component and forwards attachToRoot unchanged.
   */
  @NonNull
  public static ListItemDocCiusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemDocCiusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDocCiusBinding>inflateInternal(inflater, R.layout.list_item_doc_cius, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, again with the default component.
   */
  @NonNull
  public static ListItemDocCiusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemDocCiusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemDocCiusBinding>inflateInternal(inflater, R.layout.list_item_doc_cius, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout using the default component.
   */
  @NonNull
  public static ListItemDocCiusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemDocCiusBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id and casts the result to this type.
    return (ListItemDocCiusBinding)bind(component, view, R.layout.list_item_doc_cius);
  }
}
