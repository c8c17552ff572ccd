/*
 * Gives typed access to the activity_solralio_payments layout: its root ConstraintLayout and one
 * TextView. Both inflate overloads end in bind, which finds the TextView among the root's children
 * and, if it is absent, throws a NullPointerException naming the resource instead of returning a
 * partial binding.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

/**
 * View binding for R.layout.activity_solralio_payments, with one required child view.
 */
public final class ActivitySolralioPaymentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSolralio;

  private ActivitySolralioPaymentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSolralio) {
    this.rootView = rootView;
    this.tvSolralio = tvSolralio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySolralioPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolralioPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so parent only supplies layout params; attaching is done by hand
    // below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_solralio_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySolralioPaymentsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block and reports its id below.
    int id;
    missingId: {
      // The layout id tv_solralio becomes the camel-case field tvSolralio.
      id = R.id.tv_solralio;
      TextView tvSolralio = ViewBindings.findChildViewById(rootView, id);
      if (tvSolralio == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySolralioPaymentsBinding((ConstraintLayout) rootView, tvSolralio);
    }
    // Reached only through the break, so id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
