/*
 * Wraps an inflated layout in a binding object whose ten final public fields point at its root and
 * at an app bar, toolbar, card view, frame layout, list view, spinner, image view, search view and
 * extended floating action button. The inflate overloads inflate the layout resource and pass the
 * result to bind. bind resolves every child by ID before the private constructor runs, so a
 * constructed binding always has all fields set. A failed lookup stops construction and throws an
 * exception that names the resource of the first child not found.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pt.dorririx.zsposmobile.R;

@SuppressWarnings("all")
public final class ActivityTableEditorBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialCardView cv;

  @NonNull
  public final FrameLayout headerFrameLayout;

  @NonNull
  public final ListView listviewTableItems;

  /**
   * Same object as rootView and getRoot(). bind assigns it by casting the root view rather than by
   * looking it up, because findChildViewById searches only below the given view and so cannot
   * return the root itself.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatSpinner spinnerSubFamilias;

  @NonNull
  public final AppCompatImageView spinnerTriangle;

  @NonNull
  public final ExtendedFloatingActionButton tableEditorFab;

  @NonNull
  public final SearchView theSearchView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityTableEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MaterialCardView cv,
      @NonNull FrameLayout headerFrameLayout, @NonNull ListView listviewTableItems,
      @NonNull ConstraintLayout root, @NonNull AppCompatSpinner spinnerSubFamilias,
      @NonNull AppCompatImageView spinnerTriangle,
      @NonNull ExtendedFloatingActionButton tableEditorFab, @NonNull SearchView theSearchView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.cv = cv;
    this.headerFrameLayout = headerFrameLayout;
    this.listviewTableItems = listviewTableItems;
    this.root = root;
    this.spinnerSubFamilias = spinnerSubFamilias;
    this.spinnerTriangle = spinnerTriangle;
    this.tableEditorFab = tableEditorFab;
    this.theSearchView = theSearchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTableEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTableEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params, because attachToRoot is false.
    // Adding the view by hand below keeps the returned root equal to the inflated view, and it
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_table_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTableEditorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup first stores its ID in id, so breaking out of this labelled block leaves id
    // holding the view that failed. Lookups run in field name order: if both the list view and the
    // toolbar are absent, the message names the list view.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.cv;
      MaterialCardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.header_frame_layout;
      FrameLayout headerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerFrameLayout == null) {
        break missingId;
      }

      id = R.id.listview_table_items;
      ListView listviewTableItems = ViewBindings.findChildViewById(rootView, id);
      if (listviewTableItems == null) {
        break missingId;
      }

      // The root needs no lookup. The cast runs before the spinner and later children are checked,
      // so a root that is not a ConstraintLayout raises ClassCastException even if later children
      // are also absent.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.spinner_sub_familias;
      AppCompatSpinner spinnerSubFamilias = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubFamilias == null) {
        break missingId;
      }

      id = R.id.spinnerTriangle;
      AppCompatImageView spinnerTriangle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTriangle == null) {
        break missingId;
      }

      id = R.id.table_editor_fab;
      ExtendedFloatingActionButton tableEditorFab = ViewBindings.findChildViewById(rootView, id);
      if (tableEditorFab == null) {
        break missingId;
      }

      id = R.id.theSearchView;
      SearchView theSearchView = ViewBindings.findChildViewById(rootView, id);
      if (theSearchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTableEditorBinding((ConstraintLayout) rootView, appbar, cv,
          headerFrameLayout, listviewTableItems, root, spinnerSubFamilias, spinnerTriangle,
          tableEditorFab, theSearchView, toolbar);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the exception
    // message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
