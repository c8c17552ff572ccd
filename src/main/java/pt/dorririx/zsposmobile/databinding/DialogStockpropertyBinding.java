/*
 * Binds R.layout.dialog_stockproperty, a LinearLayout root holding a single ListView exposed as
 * customList. Both inflate overloads hand the inflated root to bind. bind either wraps the root
 * with that ListView or throws a NullPointerException naming custom_list.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class DialogStockpropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView customList;

  private DialogStockpropertyBinding(@NonNull LinearLayout rootView,
      @NonNull ListView customList) {
    this.rootView = rootView;
    this.customList = customList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStockpropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are built for the root and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStockpropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; passing false keeps the return value the layout root,
    // which bind expects.
    View root = inflater.inflate(R.layout.dialog_stockproperty, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStockpropertyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With a single lookup the missing view can only be custom_list, but id is still kept in a
      // variable so the shared message code below works the same way.
      id = R.id.custom_list;
      ListView customList = ViewBindings.findChildViewById(rootView, id);
      if (customList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogStockpropertyBinding((LinearLayout) rootView, customList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
