/*
 * Binds the secondary_presentation_default layout, a ConstraintLayout root holding the ivLogo
 * image and the text views tvDescLine1 and tvDescLine2. inflate creates the tree, and bind looks
 * up the three views in that order, all of them required, throwing a NullPointerException that
 * names the first absent one. SecondaryPresentationLayoutBinding also calls bind on its
 * standard_layout_container, so that container must hold these views and be a ConstraintLayout.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class SecondaryPresentationDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvDescLine1;

  @NonNull
  public final AppCompatTextView tvDescLine2;

  private SecondaryPresentationDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvDescLine1,
      @NonNull AppCompatTextView tvDescLine2) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvDescLine1 = tvDescLine1;
    this.tvDescLine2 = tvDescLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryPresentationDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondaryPresentationDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; attaching is left to the explicit addView, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.secondary_presentation_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondaryPresentationDefaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving the block by break means a view is missing and id holds it; if only tvDescLine2 is
    // absent, the two earlier checks pass and the message names tvDescLine2.
    missingId: {
      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvDescLine1;
      AppCompatTextView tvDescLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescLine1 == null) {
        break missingId;
      }

      id = R.id.tvDescLine2;
      AppCompatTextView tvDescLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescLine2 == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; a different root fails with ClassCastException,
      // not the missing-view message.
      return new SecondaryPresentationDefaultBinding((ConstraintLayout) rootView, ivLogo,
          tvDescLine1, tvDescLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
