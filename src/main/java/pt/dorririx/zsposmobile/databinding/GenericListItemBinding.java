/*
 * Gives typed access to the four child views of the generic_list_item layout, whose root is a
 * RelativeLayout. Inflating goes through bind, which looks up each child by id in order. It either
 * returns a complete binding or throws a NullPointerException naming the first id not found.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class GenericListItemBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView delbtn;

  @NonNull
  public final TextView field1;

  @NonNull
  public final TextView field2;

  @NonNull
  public final LinearLayout row;

  private GenericListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView delbtn, @NonNull TextView field1, @NonNull TextView field2,
      @NonNull LinearLayout row) {
    this.rootView = rootView;
    this.delbtn = delbtn;
    this.field1 = field1;
    this.field2 = field2;
    this.row = row;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the call returns the item's root; when a parent is given, the
    // root still gets its layout params from it.
    View root = inflater.inflate(R.layout.generic_list_item, parent, false);
    // Attaching needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    missingId: {
      // Checked before field1, field2 and row, so a layout lacking both delbtn and row reports
      // delbtn.
      id = R.id.delbtn;
      AppCompatImageView delbtn = ViewBindings.findChildViewById(rootView, id);
      if (delbtn == null) {
        break missingId;
      }

      id = R.id.field1;
      TextView field1 = ViewBindings.findChildViewById(rootView, id);
      if (field1 == null) {
        break missingId;
      }

      id = R.id.field2;
      TextView field2 = ViewBindings.findChildViewById(rootView, id);
      if (field2 == null) {
        break missingId;
      }

      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout; any other type throws
      // ClassCastException even with all four children present.
      return new GenericListItemBinding((RelativeLayout) rootView, delbtn, field1, field2, row);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
