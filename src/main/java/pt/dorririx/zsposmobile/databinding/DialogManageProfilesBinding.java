/*
 * Binds the dialog_manage_profiles layout: a LinearLayout root with a close button, a LinearLayout
 * for the empty state, a RecyclerView for the profile list, and a title. inflate inflates the
 * layout, adds it to a parent only when asked, and passes the root to bind. bind resolves the four
 * required children by id and either returns a binding holding all of them or throws with the
 * resource name of the first missing one. Callers get both the list and the empty-state container,
 * so they can show either one.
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

public final class DialogManageProfilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final RecyclerView profilesRecyclerView;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and has checked all four views for null.
   */
  private DialogManageProfilesBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull LinearLayout emptyState, @NonNull RecyclerView profilesRecyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emptyState = emptyState;
    this.profilesRecyclerView = profilesRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManageProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManageProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the parent, if any, supplies LayoutParams, while
    // the explicit addView below does the attaching; a null parent with attachToParent true throws
    // there.
    View root = inflater.inflate(R.layout.dialog_manage_profiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManageProfilesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this labeled block with id set to the failed lookup; for example, if
    // profilesRecyclerView is missing, closeButton and emptyState were found and the message names
    // profilesRecyclerView.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.profilesRecyclerView;
      RecyclerView profilesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (profilesRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed; otherwise
      // ClassCastException is thrown after all lookups succeeded.
      return new DialogManageProfilesBinding((LinearLayout) rootView, closeButton, emptyState,
          profilesRecyclerView, title);
    }
    // Converts the numeric id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
