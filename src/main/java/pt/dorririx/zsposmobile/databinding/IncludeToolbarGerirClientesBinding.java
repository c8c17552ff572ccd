/*
 * Holds direct references to the views of a toolbar layout whose root is a MaterialToolbar
 * containing a card and a search view, with an exit button that can be missing. inflate creates
 * the view tree and passes its root to bind, which looks up each child by id and throws a
 * NullPointerException naming the first required view it cannot find.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import pt.dorririx.zsposmobile.R;

public final class IncludeToolbarGerirClientesBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  /**
   * Can be null, so callers must check it before attaching listeners.
   */
  @Nullable
  public final AppCompatButton btnSair;

  @NonNull
  public final MaterialCardView cv;

  @NonNull
  public final SearchView theSearchView;

  /**
   * Refers to the same object that getRoot returns.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private IncludeToolbarGerirClientesBinding(@NonNull MaterialToolbar rootView,
      @Nullable AppCompatButton btnSair, @NonNull MaterialCardView cv,
      @NonNull SearchView theSearchView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSair = btnSair;
    this.cv = cv;
    this.theSearchView = theSearchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeToolbarGerirClientesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without being attached and is added afterwards, so bind receives the
   * layout's own root rather than the parent. Passing attachToParent true with a null parent fails
   * at addView.
   */
  @NonNull
  public static IncludeToolbarGerirClientesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_toolbar_gerir_clientes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeToolbarGerirClientesBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id first, so breaking out of the block leaves id naming the
    // missing view. For example, a layout without theSearchView reaches the throw with id equal to
    // R.id.theSearchView.
    missingId: {
      // btnSair is optional in this layout
      AppCompatButton btnSair = ViewBindings.findChildViewById(rootView, R.id.btnSair);

      id = R.id.cv;
      MaterialCardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.theSearchView;
      SearchView theSearchView = ViewBindings.findChildViewById(rootView, id);
      if (theSearchView == null) {
        break missingId;
      }

      // The root itself is the toolbar; a root of any other type fails this cast with
      // ClassCastException.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      return new IncludeToolbarGerirClientesBinding((MaterialToolbar) rootView, btnSair, cv,
          theSearchView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
