/*
 * Abstract data binding for the activity_delete_doc_history layout. It holds a typed reference to
 * each view that has an id, plus a nested binding for an included card-loader layout. The static
 * inflate and bind methods build instances through ViewDataBinding.inflateInternal and
 * ViewDataBinding.bind, which return the concrete subclass registered for this layout id. The
 * overloads without a component argument pass DataBindingUtil's default component to the overloads
 * that take one.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public abstract class ActivityDeleteDocHistoryBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton buttonDeleteNow;

  @NonNull
  public final AppCompatButton buttonOut;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextInputLayout dataInputLayout;

  /**
   * This is not a View but the binding of the included layout. Its views are reached through its
   * own fields, and the concrete subclass forwards invalidation and lifecycle calls to it.
   */
  @NonNull
  public final IncludeCardLoaderBinding include;

  @NonNull
  public final TextInputEditText inputDays;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvOpResult;

  @NonNull
  public final TextView tvPrefSaved;

  @NonNull
  public final TextView tvStatus;

  /**
   * Only the concrete subclass calls this, after its view lookup. _localFieldCount tells the base
   * class how many observable local fields to track, and the subclass passes 1 for the include.
   */
  protected ActivityDeleteDocHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, AppCompatButton buttonDeleteNow, AppCompatButton buttonOut, CheckBox checkBox,
      TextInputLayout dataInputLayout, IncludeCardLoaderBinding include, TextInputEditText inputDays,
      TextView textView, TextView textView1, TextView textViewInfo, MaterialToolbar toolbar, TextView tvOpResult,
      TextView tvPrefSaved, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.buttonDeleteNow = buttonDeleteNow;
    this.buttonOut = buttonOut;
    this.checkBox = checkBox;
    this.dataInputLayout = dataInputLayout;
    this.include = include;
    this.inputDays = inputDays;
    this.textView = textView;
    this.textView1 = textView1;
    this.textViewInfo = textViewInfo;
    this.toolbar = toolbar;
    this.tvOpResult = tvOpResult;
    this.tvPrefSaved = tvPrefSaved;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static ActivityDeleteDocHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so the component overload receives
    // whatever default has been set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeleteDocHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null it supplies layout parameters, and attachToRoot decides whether the
    // inflated view is also added to root.
    return ViewDataBinding.<ActivityDeleteDocHistoryBinding>inflateInternal(inflater, R.layout.activity_delete_doc_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeleteDocHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeleteDocHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attach is false, so the view is inflated detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<ActivityDeleteDocHistoryBinding>inflateInternal(inflater, R.layout.activity_delete_doc_history, null, false, component);
  }

  public static ActivityDeleteDocHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeleteDocHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout; the base call returns a ViewDataBinding,
    // which is cast to this type.
    return (ActivityDeleteDocHistoryBinding)bind(component, view, R.layout.activity_delete_doc_history);
  }
}
