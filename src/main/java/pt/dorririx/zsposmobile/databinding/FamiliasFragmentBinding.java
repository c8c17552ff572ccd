/*
 * Binds the familias_fragment layout, a RelativeLayout root with a TextView and a ListView, to
 * typed fields. The inflate overloads build the tree and pass it to bind, which resolves both
 * children by ID and either returns a complete binding or throws naming the first missing ID.
 * Because the fields are final, each binding is tied to one inflated tree.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class FamiliasFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView familiasEmpty;

  @NonNull
  public final ListView listViewFamilias;

  private FamiliasFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView familiasEmpty, @NonNull ListView listViewFamilias) {
    this.rootView = rootView;
    this.familiasEmpty = familiasEmpty;
    this.listViewFamilias = listViewFamilias;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamiliasFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamiliasFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the RelativeLayout root that bind casts;
    // the parent, if any, is added to explicitly below.
    View root = inflater.inflate(R.layout.familias_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamiliasFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // familias_empty is checked before listViewFamilias, so when both are missing the message
    // names familias_empty.
    missingId: {
      id = R.id.familias_empty;
      TextView familiasEmpty = ViewBindings.findChildViewById(rootView, id);
      if (familiasEmpty == null) {
        break missingId;
      }

      id = R.id.listViewFamilias;
      ListView listViewFamilias = ViewBindings.findChildViewById(rootView, id);
      if (listViewFamilias == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other view type throws ClassCastException.
      return new FamiliasFragmentBinding((RelativeLayout) rootView, familiasEmpty, listViewFamilias);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
