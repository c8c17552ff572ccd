/*
 * Holds the consumo_fragment layout's ConstraintLayout root and four of its children, found by id
 * for view binding. The inflate overloads build the view tree and pass it to bind. bind checks the
 * children in a fixed order and stops at the first one missing, throwing a NullPointerException
 * that names that id. The root is exposed twice, privately as rootView for getRoot() and publicly
 * as consumoPhone.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class ConsumoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the same cast as rootView, so it is the root view itself, not a child.
   */
  @NonNull
  public final ConstraintLayout consumoPhone;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatButton pagamento;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerConsumo;

  private ConsumoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consumoPhone, @NonNull FrameLayout frame,
      @NonNull AppCompatButton pagamento, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerConsumo) {
    this.rootView = rootView;
    this.consumoPhone = consumoPhone;
    this.frame = frame;
    this.pagamento = pagamento;
    this.progressBar = progressBar;
    this.recyclerConsumo = recyclerConsumo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false uses parent only for layout params; the manual addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.consumo_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumoFragmentBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Casting the root first means a root that is not a ConstraintLayout throws
      // ClassCastException before any lookup.
      ConstraintLayout consumoPhone = (ConstraintLayout) rootView;

      // Lookups run frame, pagamento, progressBar, recyclerConsumo; for example, if only
      // progressBar is absent, the first two succeed and the exception names progressBar.
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.pagamento;
      AppCompatButton pagamento = ViewBindings.findChildViewById(rootView, id);
      if (pagamento == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerConsumo;
      RecyclerView recyclerConsumo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerConsumo == null) {
        break missingId;
      }

      // rootView and consumoPhone are passed the same object.
      return new ConsumoFragmentBinding((ConstraintLayout) rootView, consumoPhone, frame, pagamento,
          progressBar, recyclerConsumo);
    }
    // Reached only through a break, so id holds the resource id of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
