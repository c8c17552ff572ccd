/*
 * Holds typed references to the views of the toolbar_document_details layout, whose root is an
 * AppBarLayout. Both inflate overloads inflate the layout and hand its root to bind. bind looks up
 * the toolbar and title views by id and throws if either is absent, but it accepts a missing
 * cancel button. The private constructor is reached only through bind, so every instance carries
 * non-null required views.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.dorririx.zsposmobile.R;

public final class ToolbarDocumentDetailsBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the one cast root for both arguments.
   */
  @NonNull
  public final AppBarLayout appbar;

  /**
   * This is left null when the layout has no btnCancel, so callers must check it before use.
   */
  @Nullable
  public final AppCompatButton btnCancel;

  @NonNull
  public final MaterialToolbar theToolbar;

  @NonNull
  public final TextView titleToolbar;

  private ToolbarDocumentDetailsBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appbar, @Nullable AppCompatButton btnCancel,
      @NonNull MaterialToolbar theToolbar, @NonNull TextView titleToolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnCancel = btnCancel;
    this.theToolbar = theToolbar;
    this.titleToolbar = titleToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Because the parent is null, the root's layout_ attributes are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is the layout root and not
    // the parent. Attaching is then done by hand, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_document_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarDocumentDetailsBinding bind(@NonNull View rootView) {
    // This cast throws ClassCastException if rootView is not an AppBarLayout.
    AppBarLayout appbar = (AppBarLayout) rootView;
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, R.id.btnCancel);

      id = R.id.theToolbar;
      MaterialToolbar theToolbar = ViewBindings.findChildViewById(rootView, id);
      if (theToolbar == null) {
        break missingId;
      }

      id = R.id.titleToolbar;
      TextView titleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      return new ToolbarDocumentDetailsBinding((AppBarLayout) rootView, appbar, btnCancel,
          theToolbar, titleToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
