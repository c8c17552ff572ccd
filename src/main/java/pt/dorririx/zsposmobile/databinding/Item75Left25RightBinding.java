/*
 * Declares the view fields of the item_75_left_25_right layout: its ConstraintLayout root, the
 * tvLeft and tvRight TextViews and a plain View named view3. Static factories either inflate the
 * layout or bind an existing view, with the non-deprecated ones forwarding DataBindingUtil's
 * default component to the deprecated ones. Item75Left25RightBindingImpl in this document extends
 * this class and supplies the views through the protected constructor.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public abstract class Item75Left25RightBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final View view3;

  /**
   * rootLayout is the layout's root view; the subclass passes the entry it reads from slot 0 of
   * its mapped view array.
   */
  protected Item75Left25RightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView tvLeft, TextView tvRight, View view3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.view3 = view3;
  }

  @NonNull
  public static Item75Left25RightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Item75Left25RightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true; otherwise root just provides
    // layout parameters.
    return ViewDataBinding.<Item75Left25RightBinding>inflateInternal(inflater, R.layout.item_75_left_25_right, root, attachToRoot, component);
  }

  @NonNull
  public static Item75Left25RightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Item75Left25RightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout parameters are applied.
    return ViewDataBinding.<Item75Left25RightBinding>inflateInternal(inflater, R.layout.item_75_left_25_right, null, false, component);
  }

  @NonNull
  public static Item75Left25RightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Item75Left25RightBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from item_75_left_25_right.
    return (Item75Left25RightBinding)bind(component, view, R.layout.item_75_left_25_right);
  }
}
