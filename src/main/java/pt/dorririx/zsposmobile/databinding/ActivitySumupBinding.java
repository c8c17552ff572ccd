/*
 * Holds typed references to a layout's root ConstraintLayout and two required children, an
 * AppCompatImageView and a TextView. Callers either inflate the layout through an inflate overload
 * or wrap an already inflated view with bind. Both paths end in bind, which looks up each child
 * and either builds the binding or throws, naming the first child it could not find.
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

@SuppressWarnings("all")
public final class ActivitySumupBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView logoTeya;

  @NonNull
  public final TextView tvTeya;

  private ActivitySumupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView logoTeya, @NonNull TextView tvTeya) {
    this.rootView = rootView;
    this.logoTeya = logoTeya;
    this.tvTeya = tvTeya;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySumupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySumupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build layout params from the parent
    // but still return the inflated view itself. The view is then added by hand, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sumup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySumupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.logo_teya;
      AppCompatImageView logoTeya = ViewBindings.findChildViewById(rootView, id);
      if (logoTeya == null) {
        break missingId;
      }

      id = R.id.tv_teya;
      TextView tvTeya = ViewBindings.findChildViewById(rootView, id);
      if (tvTeya == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ActivitySumupBinding((ConstraintLayout) rootView, logoTeya, tvTeya);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
