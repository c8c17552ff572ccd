/*
 * Supplies the inflate and bind entry points for R.layout.activity_send_docs_at. Each inflate
 * overload ends in ViewDataBinding.inflateInternal, and each bind overload resolves the binding of
 * a view already built from that layout.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

/**
 * Base type of the send-documents-to-AT screen's binding. The layout binds no view by id, so the binding only carries its root.
 */
public abstract class ActivitySendDocsAtBinding extends ViewDataBinding {
  /**
   * The default variant passes 0 observed slots.
   */
  protected ActivitySendDocsAtBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySendDocsAtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendDocsAtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This is the three-argument variant with an explicit component; the non-deprecated overload
    // above forwards here.
    return ViewDataBinding.<ActivitySendDocsAtBinding>inflateInternal(inflater, R.layout.activity_send_docs_at, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySendDocsAtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent and attachToRoot false, so the caller must attach
    // getRoot().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendDocsAtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySendDocsAtBinding>inflateInternal(inflater, R.layout.activity_send_docs_at, null, false, component);
  }

  public static ActivitySendDocsAtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySendDocsAtBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view built from activity_send_docs_at.
    return (ActivitySendDocsAtBinding)bind(component, view, R.layout.activity_send_docs_at);
  }
}
