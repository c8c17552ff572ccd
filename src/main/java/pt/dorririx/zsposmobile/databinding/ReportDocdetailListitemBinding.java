/*
 * Binds the report_docdetail_listitem layout: a LinearLayout root with two divider Views and four
 * TextViews for description, observation, quantity and value. inflate builds and optionally
 * attaches the tree, then hands it to bind. bind checks the six ids one after another and stops at
 * the first missing one. It has the same ids as the docdetail header binding plus
 * reportItemDetailObs.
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

public final class ReportDocdetailListitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the layout may use any widget for this id.
   */
  @NonNull
  public final View dividerDetailDesc;

  @NonNull
  public final View dividerDetailQtd;

  @NonNull
  public final TextView reportItemDetailDesc;

  /**
   * The one child this item has beyond the header binding's set; the layout must contain it too or
   * bind fails.
   */
  @NonNull
  public final TextView reportItemDetailObs;

  @NonNull
  public final TextView reportItemDetailQtd;

  @NonNull
  public final TextView reportItemDetailValor;

  /**
   * Private; instances come only from bind, after all six lookups succeed.
   */
  private ReportDocdetailListitemBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerDetailDesc, @NonNull View dividerDetailQtd,
      @NonNull TextView reportItemDetailDesc, @NonNull TextView reportItemDetailObs,
      @NonNull TextView reportItemDetailQtd, @NonNull TextView reportItemDetailValor) {
    this.rootView = rootView;
    this.dividerDetailDesc = dividerDetailDesc;
    this.dividerDetailQtd = dividerDetailQtd;
    this.reportItemDetailDesc = reportItemDetailDesc;
    this.reportItemDetailObs = reportItemDetailObs;
    this.reportItemDetailQtd = reportItemDetailQtd;
    this.reportItemDetailValor = reportItemDetailValor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDocdetailListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDocdetailListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters only; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.report_docdetail_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDocdetailListitemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in field order, each storing its id first. For example, if reportItemDetailObs
    // is absent, the block breaks after three successful lookups, and the message names
    // reportItemDetailObs while quantity and value go unchecked.
    missingId: {
      id = R.id.dividerDetailDesc;
      View dividerDetailDesc = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetailDesc == null) {
        break missingId;
      }

      id = R.id.dividerDetailQtd;
      View dividerDetailQtd = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetailQtd == null) {
        break missingId;
      }

      id = R.id.reportItemDetailDesc;
      TextView reportItemDetailDesc = ViewBindings.findChildViewById(rootView, id);
      if (reportItemDetailDesc == null) {
        break missingId;
      }

      id = R.id.reportItemDetailObs;
      TextView reportItemDetailObs = ViewBindings.findChildViewById(rootView, id);
      if (reportItemDetailObs == null) {
        break missingId;
      }

      id = R.id.reportItemDetailQtd;
      TextView reportItemDetailQtd = ViewBindings.findChildViewById(rootView, id);
      if (reportItemDetailQtd == null) {
        break missingId;
      }

      id = R.id.reportItemDetailValor;
      TextView reportItemDetailValor = ViewBindings.findChildViewById(rootView, id);
      if (reportItemDetailValor == null) {
        break missingId;
      }

      // The LinearLayout cast runs only when all six children were found; any other root type
      // throws ClassCastException.
      return new ReportDocdetailListitemBinding((LinearLayout) rootView, dividerDetailDesc,
          dividerDetailQtd, reportItemDetailDesc, reportItemDetailObs, reportItemDetailQtd,
          reportItemDetailValor);
    }
    // Converts the failing id to its resource entry name; an id the resources do not know throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
