/*
 * Binds the payment screen layout activity_epay_euronet to its root ConstraintLayout, a logo image
 * and a text view. inflate builds the tree and then calls bind. bind requires both views and
 * otherwise throws NullPointerException naming the missing id.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class ActivityEpayEuronetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView tv;

  private ActivityEpayEuronetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView logo, @NonNull TextView tv) {
    this.rootView = rootView;
    this.logo = logo;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEpayEuronetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEpayEuronetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and then adds the view to the parent manually, so the returned
    // view is the layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_epay_euronet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEpayEuronetBinding bind(@NonNull View rootView) {
    int id;
    // logo is checked before tv. If both are missing, only logo's id is reported.
    missingId: {
      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new ActivityEpayEuronetBinding((ConstraintLayout) rootView, logo, tv);
    }
    // Turns the recorded id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
