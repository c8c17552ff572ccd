/*
 * Wraps one inflated search_client_item row so callers reach its text views through typed fields
 * instead of repeated id lookups. Either inflate method builds the view tree and hands it to bind,
 * which finds each child and checks that the four required ones exist before building the object.
 * bind can also be called directly on a row view that already exists. Only resultObs may be
 * absent, so it is the one field callers must null-check.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class SearchClientItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView resultContactoEmail;

  @NonNull
  public final TextView resultMORADA;

  @NonNull
  public final TextView resultNIF;

  @NonNull
  public final TextView resultNOME;

  /**
   * Null when the layout in use has no resultObs view; bind guarantees every other field is
   * non-null.
   */
  @Nullable
  public final TextView resultObs;

  private SearchClientItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView resultContactoEmail, @NonNull TextView resultMORADA,
      @NonNull TextView resultNIF, @NonNull TextView resultNOME, @Nullable TextView resultObs) {
    this.rootView = rootView;
    this.resultContactoEmail = resultContactoEmail;
    this.resultMORADA = resultMORADA;
    this.resultNIF = resultNIF;
    this.resultNOME = resultNOME;
    this.resultObs = resultObs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchClientItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the row gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchClientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the addView below does the
    // attaching; attachToParent true with a null parent fails at that addView.
    View root = inflater.inflate(R.layout.search_client_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchClientItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup stores its id before searching, so a break leaves id naming the first
    // missing view in field order, and the code after the block reports it.
    missingId: {
      id = R.id.resultContactoEmail;
      TextView resultContactoEmail = ViewBindings.findChildViewById(rootView, id);
      if (resultContactoEmail == null) {
        break missingId;
      }

      id = R.id.resultMORADA;
      TextView resultMORADA = ViewBindings.findChildViewById(rootView, id);
      if (resultMORADA == null) {
        break missingId;
      }

      id = R.id.resultNIF;
      TextView resultNIF = ViewBindings.findChildViewById(rootView, id);
      if (resultNIF == null) {
        break missingId;
      }

      id = R.id.resultNOME;
      TextView resultNOME = ViewBindings.findChildViewById(rootView, id);
      if (resultNOME == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      TextView resultObs = ViewBindings.findChildViewById(rootView, R.id.resultObs);

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException rather than the missing-view error.
      return new SearchClientItemBinding((LinearLayout) rootView, resultContactoEmail, resultMORADA,
          resultNIF, resultNOME, resultObs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
