/*
 * Holds the views of the client_item layout for data binding and offers static factories that
 * inflate or bind it. Twelve views are exposed as final public fields, set once in the
 * constructor, among them a ConstraintLayout Barrier, a plain View named center and the
 * MaterialCardView at the top of the layout. The overloads without a component forward to their
 * deprecated twins with DataBindingUtil's default component. Those twins pass the client_item
 * layout id to ViewDataBinding, which creates the concrete subclass and fills the fields.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import pt.dorririx.zsposmobile.R;

public abstract class ClientItemBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View center;

  @NonNull
  public final LinearLayout dividaPanel;

  @NonNull
  public final ImageView imgLocked;

  @NonNull
  public final TextView labelDivida;

  /**
   * The subclass fills this from the root slot, so it is the same view that getRoot() returns.
   */
  @NonNull
  public final MaterialCardView rootCard;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDivida;

  @NonNull
  public final TextView tvMorada;

  @NonNull
  public final TextView tvNif;

  @NonNull
  public final TextView tvNome;

  @NonNull
  public final TextView tvObs;

  /**
   * The view arguments are stored as passed; _localFieldCount goes to the base class for its
   * tracking of observable fields.
   */
  protected ClientItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, View center, LinearLayout dividaPanel, ImageView imgLocked,
      TextView labelDivida, MaterialCardView rootCard, TextView tvContact, TextView tvDivida,
      TextView tvMorada, TextView tvNif, TextView tvNome, TextView tvObs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.center = center;
    this.dividaPanel = dividaPanel;
    this.imgLocked = imgLocked;
    this.labelDivida = labelDivida;
    this.rootCard = rootCard;
    this.tvContact = tvContact;
    this.tvDivida = tvDivida;
    this.tvMorada = tvMorada;
    this.tvNif = tvNif;
    this.tvNome = tvNome;
    this.tvObs = tvObs;
  }

  @NonNull
  public static ClientItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same result as the two-argument form given the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root has no container layout params and is not attached.
    return ViewDataBinding.<ClientItemBinding>inflateInternal(inflater, R.layout.client_item, null, false, component);
  }

  @NonNull
  public static ClientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null to receive the inflated root.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ClientItemBinding>inflateInternal(inflater, R.layout.client_item, parent, attachToParent, component);
  }

  public static ClientItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ClientItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from client_item; the layout id selects which
    // binding class the base creates.
    return (ClientItemBinding)bind(component, view, R.layout.client_item);
  }
}
