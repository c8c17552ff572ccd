/*
 * Holds direct references to the views of item_tax_schedule: a LinearLayout root with two
 * ImageViews and three TextViews. The inflate methods build the view tree and pass its root to
 * bind. bind looks up each required child by id and either returns a new binding or throws
 * NullPointerException naming the first id it could not find. There is no dirty state or
 * rebinding, and every field is fixed once the constructor returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

/**
 * The ViewBinding for ItemTaxScheduleBinding.
 */
@SuppressWarnings("unchecked")
public final class ItemTaxScheduleBinding implements ViewBinding {
  /**
   * This is the object getRoot returns. bind casts the view it receives, so the layout's root must
   * be a LinearLayout, or a ClassCastException follows.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancelTask;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvDataHora;

  @NonNull
  public final TextView tvOperation;

  @NonNull
  public final TextView tvStatus;

  /**
   * Only bind calls this, and only after all five lookups returned a view, so no argument is null.
   */
  private ItemTaxScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCancelTask,
      @NonNull ImageView ivStatus,
      @NonNull TextView tvDataHora,
      @NonNull TextView tvOperation,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivCancelTask = ivCancelTask;
    this.ivStatus = ivStatus;
    this.tvDataHora = tvDataHora;
    this.tvOperation = tvOperation;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaxScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater give the root layout
    // params suited to parent without adding it. The add, if wanted, happens next.
    View root = inflater.inflate(R.layout.item_tax_schedule, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemTaxScheduleBinding.bind(root);
  }

  @NonNull
  public static ItemTaxScheduleBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching. After a break, id therefore names the
    // missing view, and the ids after it are not tried. Example: if ivStatus is absent, the search
    // stops there and tvDataHora is never looked up.
    missingId: {
      id = R.id.ivCancelTask;
      ImageView ivCancelTask = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelTask == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tvDataHora;
      TextView tvDataHora = ViewBindings.findChildViewById(rootView, id);
      if (tvDataHora == null) {
        break missingId;
      }

      id = R.id.tvOperation;
      TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvOperation == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // This point is reached only when all five lookups found a view.
      return new ItemTaxScheduleBinding((LinearLayout) rootView, ivCancelTask, ivStatus, tvDataHora, tvOperation, tvStatus);
    }
    // Turns the numeric id of the missing view into its resource name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
