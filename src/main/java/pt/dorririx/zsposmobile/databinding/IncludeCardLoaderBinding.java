/*
 * Declares the typed view fields of the include_card_loader layout under data binding: a
 * MaterialCardView, a CircularProgressIndicator and a TextView. The class is abstract; its static
 * inflate and bind methods hand the layout id to ViewDataBinding, which builds the concrete
 * binding and returns it as this type. The overloads without a component fill it in from
 * DataBindingUtil.getDefaultComponent(), and the overloads taking a component are deprecated.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import pt.dorririx.zsposmobile.R;

@SuppressWarnings("unused")
public abstract class IncludeCardLoaderBinding extends ViewDataBinding {

  @NonNull
  public final MaterialCardView cardViewLoading;

  @NonNull
  public final CircularProgressIndicator circularLoader;

  @NonNull
  public final TextView tvLoadStatus;

  /**
   * Subclasses pass the three views positionally after the component, root and the count of
   * observed fields; the views must come in this order, card first.
   */
  protected IncludeCardLoaderBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull MaterialCardView cardViewLoading,
      @NonNull CircularProgressIndicator circularLoader, @NonNull TextView tvLoadStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardViewLoading = cardViewLoading;
    this.circularLoader = circularLoader;
    this.tvLoadStatus = tvLoadStatus;
  }

  @NonNull
  public static IncludeCardLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeCardLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates include_card_loader into root, adding it there only when
    // attachToRoot is true, and returns the binding for the inflated layout.
    return ViewDataBinding.<IncludeCardLoaderBinding>inflateInternal(inflater, R.layout.include_card_loader, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeCardLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeCardLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no root and no attach, so the result is a detached hierarchy.
    return ViewDataBinding.<IncludeCardLoaderBinding>inflateInternal(inflater, R.layout.include_card_loader, null, false, component);
  }

  public static IncludeCardLoaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeCardLoaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an include_card_loader layout; bind receives that
    // layout id to choose which binding to build.
    return (IncludeCardLoaderBinding)bind(component, view, R.layout.include_card_loader);
  }
}
