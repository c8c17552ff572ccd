/*
 * Wraps the views of the home_fragment layout in one object, so callers reach its SearchView,
 * card, RecyclerView, text and header through typed fields instead of repeated id lookups. Both
 * inflate methods end in bind, and a caller with an already inflated view can call bind directly.
 * bind resolves every required child before the private constructor runs. A built instance
 * therefore never holds a null view, and a layout lacking any of them fails with an exception
 * instead.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pt.dorririx.zsposmobile.R;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView barcodescan;

  @NonNull
  public final TextView produtosEmpty;

  @NonNull
  public final RecyclerView recyclerProdutos;

  @NonNull
  public final ConstraintLayout searchHeader;

  @NonNull
  public final SearchView searchView;

  private HomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView barcodescan, @NonNull TextView produtosEmpty,
      @NonNull RecyclerView recyclerProdutos, @NonNull ConstraintLayout searchHeader,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.barcodescan = barcodescan;
    this.produtosEmpty = produtosEmpty;
    this.recyclerProdutos = recyclerProdutos;
    this.searchHeader = searchHeader;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is involved here, so the XML root's layout_ attributes get no container to resolve
   * against; the caller supplies params when adding getRoot() somewhere.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; parent, when given, only supplies layout params, and
    // addView below attaches it. When attachToParent is true, parent must not be null, as addView
    // is called on it.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.barcodescan;
      MaterialCardView barcodescan = ViewBindings.findChildViewById(rootView, id);
      if (barcodescan == null) {
        break missingId;
      }

      id = R.id.produtos_empty;
      TextView produtosEmpty = ViewBindings.findChildViewById(rootView, id);
      if (produtosEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerProdutos;
      RecyclerView recyclerProdutos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProdutos == null) {
        break missingId;
      }

      id = R.id.searchHeader;
      ConstraintLayout searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type throws ClassCastException
      // here even after all five children were found.
      return new HomeFragmentBinding((ConstraintLayout) rootView, barcodescan, produtosEmpty,
          recyclerProdutos, searchHeader, searchView);
    }
    // id still holds the id of the lookup that failed: if only searchHeader is absent, it is
    // R.id.searchHeader and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
