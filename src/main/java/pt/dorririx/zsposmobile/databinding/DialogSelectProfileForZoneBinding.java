/*
 * Binds the R.layout.dialog_select_profile_for_zone tree: a LinearLayout root with two buttons, a
 * RecyclerView and a title TextView, each exposed as a final field. The inflate overloads inflate
 * the layout and hand the root to bind. bind checks the four IDs in order and either builds the
 * instance through the private constructor or throws a NullPointerException naming the first
 * missing ID.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class DialogSelectProfileForZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button okBtn;

  /**
   * Only the RecyclerView itself is bound here; nothing in this class sets its adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView profileList;

  @NonNull
  public final TextView title;

  private DialogSelectProfileForZoneBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelBtn, @NonNull Button okBtn, @NonNull RecyclerView profileList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.okBtn = okBtn;
    this.profileList = profileList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectProfileForZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are built for the root and it is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectProfileForZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams and attaching is done separately, so the returned view
    // is the layout root, not parent.
    View root = inflater.inflate(R.layout.dialog_select_profile_for_zone, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectProfileForZoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked first, so when several views are missing the exception reports cancel_btn.
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.profile_list;
      RecyclerView profileList = ViewBindings.findChildViewById(rootView, id);
      if (profileList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups passed; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new DialogSelectProfileForZoneBinding((LinearLayout) rootView, cancelBtn, okBtn,
          profileList, title);
    }
    // id still holds the value set just before the failed lookup, and getResourceName converts it
    // to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
