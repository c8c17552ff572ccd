/*
 * Binds the report_doc_rc_detail_header layout: a RelativeLayout root with two divider Views and
 * three TextViews for description, quantity and value. inflate builds the tree and defers to bind.
 * bind looks up each child by id in a fixed order and either returns the filled holder or throws a
 * NullPointerException naming the first id not found. Its fields and ids are the same as in
 * ReportDocRcDetailListitemBinding; only the layout file differs.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class ReportDocRcDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any widget carrying this id passes the lookup.
   */
  @NonNull
  public final View dividerDetailDesc;

  @NonNull
  public final View dividerDetailQtd;

  @NonNull
  public final TextView reportItemDetailDesc;

  @NonNull
  public final TextView reportItemDetailQtd;

  @NonNull
  public final TextView reportItemDetailValor;

  /**
   * Private; every instance comes from bind, after all five children have been found.
   */
  private ReportDocRcDetailHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerDetailDesc, @NonNull View dividerDetailQtd,
      @NonNull TextView reportItemDetailDesc, @NonNull TextView reportItemDetailQtd,
      @NonNull TextView reportItemDetailValor) {
    this.rootView = rootView;
    this.dividerDetailDesc = dividerDetailDesc;
    this.dividerDetailQtd = dividerDetailQtd;
    this.reportItemDetailDesc = reportItemDetailDesc;
    this.reportItemDetailQtd = reportItemDetailQtd;
    this.reportItemDetailValor = reportItemDetailValor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDocRcDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDocRcDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call so the addView below controls attaching; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.report_doc_rc_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDocRcDetailHeaderBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // The five lookups run in field order and stop at the first null. If dividerDetailQtd is
    // absent, the three TextViews are never searched and the error names dividerDetailQtd.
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

      // A root that is not a RelativeLayout throws ClassCastException here, and only after all
      // children were found.
      return new ReportDocRcDetailHeaderBinding((RelativeLayout) rootView, dividerDetailDesc,
          dividerDetailQtd, reportItemDetailDesc, reportItemDetailQtd, reportItemDetailValor);
    }
    // If the id is unknown to the resources, getResourceName throws Resources.NotFoundException,
    // so the message below is not built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
