/*
 * Binds the report_doc_rc_detail_listitem layout, a RelativeLayout holding two divider Views and
 * TextViews for description, quantity and value. inflate creates the tree, attaches it if asked
 * and passes its root to bind. bind resolves the five ids in order and fails on the first one that
 * is missing. It uses the same ids and field names as the rc detail header binding, so both
 * layouts can be filled by the same code shape.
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

public final class ReportDocRcDetailListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as View, so the layout may use any widget type for this id.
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
   * Only bind calls this, so a holder never exists with a missing child.
   */
  private ReportDocRcDetailListitemBinding(@NonNull RelativeLayout rootView,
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
  public static ReportDocRcDetailListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDocRcDetailListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent give layout parameters only; an attached root is
    // added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.report_doc_rc_detail_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDocRcDetailListitemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Each id is stored before its lookup so the error path can name it. With the descriptions
    // found but reportItemDetailQtd absent, the block breaks there and reportItemDetailValor is
    // never checked.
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

      // The RelativeLayout cast of the root happens only after all five lookups succeed and throws
      // ClassCastException on another root type.
      return new ReportDocRcDetailListitemBinding((RelativeLayout) rootView, dividerDetailDesc,
          dividerDetailQtd, reportItemDetailDesc, reportItemDetailQtd, reportItemDetailValor);
    }
    // Builds the message from the resource entry name; an id unknown to the resources throws
    // Resources.NotFoundException first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
