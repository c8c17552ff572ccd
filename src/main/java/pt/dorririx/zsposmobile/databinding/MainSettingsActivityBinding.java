/*
 * Holds references to the views of the main_settings_activity layout. inflate builds the tree and
 * passes it to bind, which finds the app bar, the fragment container and the toolbar by id and
 * fails with a message naming the first one that is absent. The root ConstraintLayout is stored
 * twice: as the private rootView returned by getRoot and as the public root field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.dorririx.zsposmobile.R;

public final class MainSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Same object as getRoot(); it is taken by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialToolbar settingsToolbar;

  private MainSettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ConstraintLayout root, @NonNull MaterialToolbar settingsToolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.fragmentContainer = fragmentContainer;
    this.root = root;
    this.settingsToolbar = settingsToolbar;
  }

  /**
   * Narrows the return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that bind always receives the layout's root, then attaches to
   * parent only when asked; parent must be non-null in that case.
   */
  @NonNull
  public static MainSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSettingsActivityBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so no id is assigned here. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, before the toolbar is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.settings_toolbar;
      MaterialToolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      return new MainSettingsActivityBinding((ConstraintLayout) rootView, appbar, fragmentContainer,
          root, settingsToolbar);
    }
    // Names the first missing view, e.g. "Missing required view with ID:
    // pt.dorririx.zsposmobile:id/appbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
