/*
 * Binds the LinearLayout root of the item_manage_profile layout to its ImageView icon, its
 * ImageButton moreButton and two TextViews. Inflation goes through the LayoutInflater into bind,
 * which finds the four children by id in a fixed order and returns a binding only when every one
 * is present. If any child is missing, bind throws a NullPointerException whose message carries
 * that child's resource name. getRoot returns the root as the LinearLayout itself.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

/**
 * The ViewBinding for ItemManageProfileBinding.
 */
@SuppressWarnings("unchecked")
public final class ItemManageProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView subtitleTextView;

  /**
   * Private, so every instance comes from bind after all four children were found.
   */
  private ItemManageProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ImageButton moreButton, @NonNull TextView nameTextView,
      @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.icon = icon;
    this.moreButton = moreButton;
    this.nameTextView = nameTextView;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManageProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root receives no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here; the view is added to it below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_manage_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemManageProfileBinding.bind(root);
  }

  @NonNull
  public static ItemManageProfileBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the error path, with id still set to the
    // resource id that was not found.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Checked only after icon was found; if both are missing, the error names icon.
      id = R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ItemManageProfileBinding((LinearLayout) rootView, icon, moreButton, nameTextView,
          subtitleTextView);
    }
    // The resource name makes the message readable; for example, it ends in id/moreButton when
    // that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
