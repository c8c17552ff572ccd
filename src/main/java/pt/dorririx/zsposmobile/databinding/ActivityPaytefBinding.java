package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

/**
 * A ViewBinding for the {@code activity_paytef.xml} layout file.
 *
 * <p>The class name is derived from the layout file name by:
 * <ol>
 *   <li>Splitting the file name on underscores.
 *   <li>Capitalizing each of the resulting words.
 *   <li>Concatenating the capitalized words.
 *   <li>Removing all underscores.
 *   <li>Adding the word "Binding".
 * </ol>
 */
public final class ActivityPaytefBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView logo;

  /**
   * Private; only bind() creates this, after the logo has been found.
   */
  private ActivityPaytefBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaytefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaytefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that bind() receives the new root. attachToParent set to true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_paytef, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaytefBinding bind(@NonNull View rootView) {
    // On a missing required view, leaves the block with its id for the error below.
    int id;
    // Single required view: the block is left only when the logo is missing.
    missingId: {
      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityPaytefBinding((ConstraintLayout) rootView, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
