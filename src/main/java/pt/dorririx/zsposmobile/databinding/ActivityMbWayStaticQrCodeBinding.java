/*
 * Exposes the views of the static QR code layout as public final fields and provides the static
 * inflate and bind entry points for R.layout.activity_mb_way_static_qr_code. The card loader
 * include is held as its own nested binding. Inflation goes through
 * ViewDataBinding.inflateInternal and binding an existing view goes through the base bind. In both
 * cases a concrete subclass finds the eleven views and hands them to the constructor.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import pt.dorririx.zsposmobile.R;

/**
 * Base type of the MB WAY static QR code screen's binding; the fields hold the views of activity_mb_way_static_qr_code by id.
 */
public abstract class ActivityMbWayStaticQrCodeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnClear;

  /**
   * Typed as IncludeCardLoaderBinding, not View; the loader's views are reached through this
   * binding's own fields.
   */
  @NonNull
  public final IncludeCardLoaderBinding cardLoader;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final TextView labelOrderCount;

  /**
   * Two progress views coexist: this Material indicator and the platform ProgressBar below.
   */
  @NonNull
  public final LinearProgressIndicator linearProgressBar;

  @NonNull
  public final ProgressBar progressBarSearch;

  @NonNull
  public final RecyclerView recyclerMbway;

  /**
   * This is the platform android.widget.SearchView, not the AppCompat one, so its API and styling
   * are the framework's.
   */
  @NonNull
  public final SearchView searchViewQrCode;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvOrderCount;

  /**
   * Parameters follow the alphabetical order of the field names and are stored in that order. The
   * default variant passes 1 observed slot, which cardLoader uses.
   */
  protected ActivityMbWayStaticQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnClear, IncludeCardLoaderBinding cardLoader, ImageView ivNoData, TextView labelOrderCount, LinearProgressIndicator linearProgressBar, ProgressBar progressBarSearch, RecyclerView recyclerMbway, SearchView searchViewQrCode, MaterialToolbar toolbar, TextView tvNoData, TextView tvOrderCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.cardLoader = cardLoader;
    this.ivNoData = ivNoData;
    this.labelOrderCount = labelOrderCount;
    this.linearProgressBar = linearProgressBar;
    this.progressBarSearch = progressBarSearch;
    this.recyclerMbway = recyclerMbway;
    this.searchViewQrCode = searchViewQrCode;
    this.toolbar = toolbar;
    this.tvNoData = tvNoData;
    this.tvOrderCount = tvOrderCount;
  }

  @NonNull
  public static ActivityMbWayStaticQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMbWayStaticQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMbWayStaticQrCodeBinding>inflateInternal(inflater, R.layout.activity_mb_way_static_qr_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMbWayStaticQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the view is inflated detached and the caller must attach getRoot()
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMbWayStaticQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMbWayStaticQrCodeBinding>inflateInternal(inflater, R.layout.activity_mb_way_static_qr_code, null, false, component);
  }

  public static ActivityMbWayStaticQrCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMbWayStaticQrCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view built from activity_mb_way_static_qr_code.
    return (ActivityMbWayStaticQrCodeBinding)bind(component, view, R.layout.activity_mb_way_static_qr_code);
  }
}
