/*
 * Holds the views of the caixadia_fragment layout for data binding and offers static factories
 * that inflate or bind that layout. The eight views are exposed as final public fields, set once
 * in the constructor and never reassigned, so callers read views through the returned instance
 * rather than by searching the tree. The inflate and bind overloads without a component argument
 * forward to their deprecated twins with DataBindingUtil's default component. Those twins hand the
 * layout id to ViewDataBinding, which builds the concrete subclass and fills these fields.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import pt.dorririx.zsposmobile.R;

public abstract class CaixadiaFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnNextDay;

  @NonNull
  public final ImageButton btnPreviousDay;

  @NonNull
  public final AppCompatButton btnSelectDay;

  @NonNull
  public final LinearLayout calendarNavigation;

  @NonNull
  public final CircularProgressIndicator circularProgressbar;

  @NonNull
  public final FrameLayout heavyFrame;

  /**
   * Separate from the View returned by ViewDataBinding.getRoot(); the subclass fills it from the
   * layout's top view, so both refer to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView textViewLoading;

  /**
   * _localFieldCount tells the base class how many observable local fields it tracks; each view
   * argument is stored in its field exactly as passed.
   */
  protected CaixadiaFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnNextDay, ImageButton btnPreviousDay, AppCompatButton btnSelectDay,
      LinearLayout calendarNavigation, CircularProgressIndicator circularProgressbar,
      FrameLayout heavyFrame, RelativeLayout root, TextView textViewLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNextDay = btnNextDay;
    this.btnPreviousDay = btnPreviousDay;
    this.btnSelectDay = btnSelectDay;
    this.calendarNavigation = calendarNavigation;
    this.circularProgressbar = circularProgressbar;
    this.heavyFrame = heavyFrame;
    this.root = root;
    this.textViewLoading = textViewLoading;
  }

  @NonNull
  public static CaixadiaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Using the default component makes this identical to calling the two-argument form with that
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CaixadiaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach means the root is inflated without layout params from any
    // container.
    return ViewDataBinding.<CaixadiaFragmentBinding>inflateInternal(inflater, R.layout.caixadia_fragment, null, false, component);
  }

  @NonNull
  public static CaixadiaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the inflated root is added to parent, so parent must then be
    // non-null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CaixadiaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<CaixadiaFragmentBinding>inflateInternal(inflater, R.layout.caixadia_fragment, parent, attachToParent, component);
  }

  public static CaixadiaFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CaixadiaFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base which binding class to create, and the cast holds only when
    // view came from caixadia_fragment.
    return (CaixadiaFragmentBinding)bind(component, view, R.layout.caixadia_fragment);
  }
}
