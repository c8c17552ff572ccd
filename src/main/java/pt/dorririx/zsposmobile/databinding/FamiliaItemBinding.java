/*
 * Binds the familia_item layout, a RelativeLayout holding an ImageView and a TextView, to typed
 * fields. Either inflate overload produces the view tree and hands it to bind, which finds both
 * children by ID and constructs the binding only when both exist.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class FamiliaItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageFamilia;

  @NonNull
  public final TextView textoFamilia;

  private FamiliaItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageFamilia,
      @NonNull TextView textoFamilia) {
    this.rootView = rootView;
    this.imageFamilia = imageFamilia;
    this.textoFamilia = textoFamilia;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamiliaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamiliaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only for layout parameters and attaching separately keeps the returned view
    // the RelativeLayout root; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.familia_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamiliaItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // imageFamilia is looked up first, so if both children are missing the exception names
    // imageFamilia.
    missingId: {
      id = R.id.imageFamilia;
      ImageView imageFamilia = ViewBindings.findChildViewById(rootView, id);
      if (imageFamilia == null) {
        break missingId;
      }

      id = R.id.textoFamilia;
      TextView textoFamilia = ViewBindings.findChildViewById(rootView, id);
      if (textoFamilia == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException when rootView comes from a layout
      // with another root type.
      return new FamiliaItemBinding((RelativeLayout) rootView, imageFamilia, textoFamilia);
    }
    // Reached only through break, with id still set to the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
