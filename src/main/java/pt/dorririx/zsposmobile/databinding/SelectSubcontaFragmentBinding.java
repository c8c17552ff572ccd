/*
 * Holds typed references to the views of the select_subconta_fragment layout, and its root is a
 * MaterialCardView. The static inflate overloads build a new tree from
 * R.layout.select_subconta_fragment, and bind wraps an existing tree. The no-component overloads
 * pass the default component to deprecated overloads that call ViewDataBinding. A concrete
 * subclass such as SelectSubcontaFragmentBindingImpl passes the found views to the constructor,
 * which stores each one once in a final field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import pt.dorririx.zsposmobile.R;

public abstract class SelectSubcontaFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final ConstraintLayout constraintLayoutSubcontas;

  @NonNull
  public final RecyclerView gridSubcontas;

  /**
   * The root of the tree, taken from slot 0 in SelectSubcontaFragmentBindingImpl, so it is the
   * same view as the binding's root.
   */
  @NonNull
  public final MaterialCardView rootLayoutItemSubconta;

  @NonNull
  public final ProgressBar subcontasLoading;

  @NonNull
  public final TextView textViewSubcontasLoading;

  @NonNull
  public final TextView titleSubconta;

  /**
   * Hands the component, the root and the field count to ViewDataBinding, then stores each view.
   * The two TextView parameters share a type, so swapping textViewSubcontasLoading and
   * titleSubconta in a caller would still compile.
   */
  protected SelectSubcontaFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView btnBack,
      ConstraintLayout constraintLayoutSubcontas, RecyclerView gridSubcontas,
      MaterialCardView rootLayoutItemSubconta, ProgressBar subcontasLoading,
      TextView textViewSubcontasLoading, TextView titleSubconta) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.constraintLayoutSubcontas = constraintLayoutSubcontas;
    this.gridSubcontas = gridSubcontas;
    this.rootLayoutItemSubconta = rootLayoutItemSubconta;
    this.subcontasLoading = subcontasLoading;
    this.textViewSubcontasLoading = textViewSubcontasLoading;
    this.titleSubconta = titleSubconta;
  }

  /**
   * Inflates a new tree under the parent with the default component. With attachToRoot false, the
   * parent only supplies layout params.
   */
  @NonNull
  public static SelectSubcontaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectSubcontaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SelectSubcontaFragmentBinding>inflateInternal(inflater, R.layout.select_subconta_fragment, root, attachToRoot, component);
  }

  /**
   * No parent, so the root is neither attached nor given parent layout params.
   */
  @NonNull
  public static SelectSubcontaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectSubcontaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SelectSubcontaFragmentBinding>inflateInternal(inflater, R.layout.select_subconta_fragment, null, false, component);
  }

  /**
   * Wraps an already inflated select_subconta_fragment root instead of inflating one.
   */
  public static SelectSubcontaFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectSubcontaFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets ViewDataBinding resolve the binding. Its general ViewDataBinding result
    // is then cast to this type.
    return (SelectSubcontaFragmentBinding)bind(component, view, R.layout.select_subconta_fragment);
  }
}
