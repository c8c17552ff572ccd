/*
 * Declares the typed view fields of a data-binding row layout on a MaterialCardView, holding a
 * status image and three text views, and the static entry points that create it. Every inflate and
 * bind overload ends in ViewDataBinding, either inflateInternal or bind with this layout's ID,
 * which builds the concrete subclass and returns it cast to this type. Overloads without a
 * component pass DataBindingUtil's default component.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import pt.dorririx.zsposmobile.R;

public abstract class ItemSubcontaBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imgSubcontaStatus;

  @NonNull
  public final AppCompatTextView nomeSubconta;

  @NonNull
  public final AppCompatTextView numeroSubconta;

  @NonNull
  public final MaterialCardView rootLayoutItemSubconta;

  @NonNull
  public final AppCompatTextView totalSubconta;

  /**
   * Receives views already located by a subclass; _localFieldCount tells the base class how many
   * observable fields to track.
   */
  protected ItemSubcontaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imgSubcontaStatus, AppCompatTextView nomeSubconta,
      AppCompatTextView numeroSubconta, MaterialCardView rootLayoutItemSubconta,
      AppCompatTextView totalSubconta) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgSubcontaStatus = imgSubcontaStatus;
    this.nomeSubconta = nomeSubconta;
    this.numeroSubconta = numeroSubconta;
    this.rootLayoutItemSubconta = rootLayoutItemSubconta;
    this.totalSubconta = totalSubconta;
  }

  /**
   * Same as the component overload, using the default component set on DataBindingUtil, which may
   * be null.
   */
  @NonNull
  public static ItemSubcontaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcontaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_subconta and builds the binding; with attachToRoot true the
    // layout is added to root.
    return ViewDataBinding.<ItemSubcontaBinding>inflateInternal(inflater, R.layout.item_subconta, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubcontaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcontaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the root gets no container layout params.
    return ViewDataBinding.<ItemSubcontaBinding>inflateInternal(inflater, R.layout.item_subconta, null, false, component);
  }

  /**
   * Binds an already inflated item_subconta view using the default component.
   */
  @NonNull
  public static ItemSubcontaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubcontaBinding bind(@NonNull View view, @Nullable Object component) {
    // The library checks the view against item_subconta and returns the matching binding; the cast
    // assumes that binding is this type.
    return (ItemSubcontaBinding)bind(component, view, R.layout.item_subconta);
  }
}
