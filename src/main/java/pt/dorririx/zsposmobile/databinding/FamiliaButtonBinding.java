/*
 * Wraps the familia_button layout, a LinearLayout root holding one AppCompatButton, so callers get
 * the button without a findViewById call. Both inflate overloads create the view and then call
 * bind, which throws if the button is absent.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class FamiliaButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnFamilia;

  private FamiliaButtonBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnFamilia) {
    this.rootView = rootView;
    this.btnFamilia = btnFamilia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamiliaButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamiliaButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the LinearLayout root, not the
    // parent; attaching, when asked, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.familia_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamiliaButtonBinding bind(@NonNull View rootView) {
    // With one child there is no labeled block: a missing btnFamilia throws at once with its
    // resource name.
    int id = R.id.btnFamilia;
    AppCompatButton btnFamilia = ViewBindings.findChildViewById(rootView, id);
    if (btnFamilia == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the given view is not a LinearLayout.
    return new FamiliaButtonBinding((LinearLayout) rootView, btnFamilia);
  }
}
