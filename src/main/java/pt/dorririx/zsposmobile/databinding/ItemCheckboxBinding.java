/*
 * Holds the ConstraintLayout root and the checkBoxPermission CheckBox of the item_checkbox layout.
 * The binding is made either by inflating the layout or by looking up the child in an existing
 * view. Both inflate overloads end in bind, which returns a filled binding or throws when the
 * checkbox id is absent.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

/**
 * The ViewBinding for ItemCheckboxBinding.
 */
@SuppressWarnings("unchecked")
public final class ItemCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBoxPermission;

  private ItemCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBoxPermission) {
    this.rootView = rootView;
    this.checkBoxPermission = checkBoxPermission;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters to the inflater; attaching happens separately below, so
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemCheckboxBinding.bind(root);
  }

  @NonNull
  public static ItemCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that after the break it still names the view that was not
    // found.
    missingId: {
      id = R.id.checkBoxPermission;
      CheckBox checkBoxPermission = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxPermission == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemCheckboxBinding((ConstraintLayout) rootView, checkBoxPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
