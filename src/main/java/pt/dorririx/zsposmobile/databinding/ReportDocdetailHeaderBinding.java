/*
 * Binds the report_docdetail_header layout: a LinearLayout root with two divider Views and
 * TextViews for description, quantity and value. inflate builds the tree, adds it to parent when
 * asked and passes it to bind. bind resolves the five ids in a fixed order and throws a
 * NullPointerException naming the first missing one. The ids match the rc detail bindings, but
 * this root is a LinearLayout rather than a RelativeLayout.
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

public final class ReportDocdetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, so any widget with this id is accepted.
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
   * Private; bind is the only caller and passes only non-null views.
   */
  private ReportDocdetailHeaderBinding(@NonNull LinearLayout rootView,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDocdetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDocdetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater; the addView below does it, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.report_docdetail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDocdetailHeaderBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups stop at the first null. If only reportItemDetailValor is absent, the four earlier
    // lookups succeed and the error names reportItemDetailValor.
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

      // A root that is not a LinearLayout throws ClassCastException here, after every child was
      // found.
      return new ReportDocdetailHeaderBinding((LinearLayout) rootView, dividerDetailDesc,
          dividerDetailQtd, reportItemDetailDesc, reportItemDetailQtd, reportItemDetailValor);
    }
    // getResourceName throws Resources.NotFoundException for an id the resources do not know,
    // before the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
