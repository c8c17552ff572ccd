/*
 * Holds direct references to the root ConstraintLayout and two child views of the
 * activity_salt_pay layout, made either by inflating that layout or by binding a view tree that is
 * already inflated. Both inflate overloads end in bind, which looks up each required child by id
 * and throws if any is absent, so a constructed instance always has non-null fields.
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

public final class ActivityBraveNoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView logoTeya;

  @NonNull
  public final TextView tvTeya;

  private ActivityBraveNoBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityBraveNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBraveNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters; attaching
    // happens separately below, which requires parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_salt_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBraveNoBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found
    int id;
    // Each lookup sets id before searching, so breaking out of the block leaves id at the first
    // view not found; e.g. if the image view exists but the text view does not, the exception
    // names the text view id.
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

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityBraveNoBinding((ConstraintLayout) rootView, logoTeya, tvTeya);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
