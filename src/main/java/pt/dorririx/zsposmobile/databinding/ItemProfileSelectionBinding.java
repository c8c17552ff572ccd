/*
 * Gives typed access to the three named views of a LinearLayout row: an icon and two text views.
 * The inflate overloads create the layout and then defer to bind, which looks up each view by ID
 * and fails fast if any is absent.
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

public final class ItemProfileSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView profileDescription;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final TextView profileName;

  private ItemProfileSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView profileDescription, @NonNull ImageView profileIcon,
      @NonNull TextView profileName) {
    this.rootView = rootView;
    this.profileDescription = profileDescription;
    this.profileIcon = profileIcon;
    this.profileName = profileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is never
   * attached.
   */
  @NonNull
  public static ItemProfileSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the root manually, so bind receives the row
   * itself rather than the parent. Passing true with a null parent throws a NullPointerException
   * at addView.
   */
  @NonNull
  public static ItemProfileSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profile_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before searching, so when a view is missing the labeled break leaves id
   * naming exactly that view. All three must exist before the constructor runs; the root is cast
   * to LinearLayout.
   */
  @NonNull
  public static ItemProfileSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.profile_description;
      TextView profileDescription = ViewBindings.findChildViewById(rootView, id);
      if (profileDescription == null) {
        break missingId;
      }

      id = R.id.profile_icon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      return new ItemProfileSelectionBinding((LinearLayout) rootView, profileDescription,
          profileIcon, profileName);
    }
    // Turns the missing numeric ID into its resource name for the message, e.g. the profile_icon
    // entry if that view is not in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
