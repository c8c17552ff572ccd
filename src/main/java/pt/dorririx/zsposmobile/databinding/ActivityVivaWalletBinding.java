/*
 * Gives typed access to the activity_viva_wallet layout: the root ConstraintLayout and one
 * AppCompatImageView, vivaLogo. Inflation goes through bind, which throws a NullPointerException
 * naming the id if the image view is not found among the root's children.
 */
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

public final class ActivityVivaWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView vivaLogo;

  private ActivityVivaWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView vivaLogo) {
    this.rootView = rootView;
    this.vivaLogo = vivaLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVivaWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVivaWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true requires a non-null parent, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.activity_viva_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVivaWalletBinding bind(@NonNull View rootView) {
    // A missing view leaves the block and reports its id below.
    int id;
    // A missing vivaLogo breaks out of the block so the code below can report its id.
    missingId: {
      id = R.id.vivaLogo;
      AppCompatImageView vivaLogo = ViewBindings.findChildViewById(rootView, id);
      if (vivaLogo == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new ActivityVivaWalletBinding((ConstraintLayout) rootView, vivaLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
