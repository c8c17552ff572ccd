/*
 * Wraps the propriedadeform layout, whose root LinearLayout is the only view it exposes. bind
 * therefore needs no child lookups and only casts the given root; inflate builds the tree, adds it
 * to parent if asked, then defers to bind.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pt.dorririx.zsposmobile.R;

public final class PropriedadeformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because the layout exposes no child views by id.
   */
  @NonNull
  public final LinearLayout propriedadeform;

  private PropriedadeformBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout propriedadeform) {
    this.rootView = rootView;
    this.propriedadeform = propriedadeform;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PropriedadeformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PropriedadeformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; it must be non-null when attachToParent is true,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.propriedadeform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PropriedadeformBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, an explicit null root is caught here and reported with
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    LinearLayout propriedadeform = (LinearLayout) rootView;

    return new PropriedadeformBinding((LinearLayout) rootView, propriedadeform);
  }
}
