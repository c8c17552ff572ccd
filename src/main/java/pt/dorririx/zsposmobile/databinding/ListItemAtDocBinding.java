/*
 * Abstract data-binding base for the list_item_at_doc layout. It holds final references to a
 * checkbox, two status images, ten text views and one plain view, set once by a constructor that a
 * concrete subclass calls with the views it mapped. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's ID. The overloads
 * without a component argument pass DataBindingUtil's default component.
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

public abstract class ListItemAtDocBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ImageView ivATStatus;

  @NonNull
  public final ImageView ivCloudStatus;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvATStatus;

  @NonNull
  public final TextView tvClient;

  @NonNull
  public final TextView tvCloudSyncStatus;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvDoc;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final View view2;

  protected ListItemAtDocBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSelect, ImageView ivATStatus, ImageView ivCloudStatus, TextView tv1, TextView tv2,
      TextView tv3, TextView tv4, TextView tvATStatus, TextView tvClient,
      TextView tvCloudSyncStatus, TextView tvDateTime, TextView tvDoc, TextView tvTotal,
      View view2) {
    // _localFieldCount tells the base class how many observable local fields to track for change
    // callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelect = cbSelect;
    this.ivATStatus = ivATStatus;
    this.ivCloudStatus = ivCloudStatus;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvATStatus = tvATStatus;
    this.tvClient = tvClient;
    this.tvCloudSyncStatus = tvCloudSyncStatus;
    this.tvDateTime = tvDateTime;
    this.tvDoc = tvDoc;
    this.tvTotal = tvTotal;
    this.view2 = view2;
  }

  @NonNull
  public static ListItemAtDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAtDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed on to the library rather than handled here, so the caller's choice
    // decides whether the view is added to root.
    return ViewDataBinding.<ListItemAtDocBinding>inflateInternal(inflater, R.layout.list_item_at_doc, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemAtDocBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAtDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach give a detached root that gets no layout params from a
    // parent.
    return ViewDataBinding.<ListItemAtDocBinding>inflateInternal(inflater, R.layout.list_item_at_doc, null, false, component);
  }

  public static ListItemAtDocBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemAtDocBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static bind with this layout's ID; the cast relies on it returning a
    // binding for list_item_at_doc.
    return (ListItemAtDocBinding)bind(component, view, R.layout.list_item_at_doc);
  }
}
