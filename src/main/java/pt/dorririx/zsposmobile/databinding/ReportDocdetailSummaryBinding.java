/*
 * Wraps the report_docdetail_summary layout, whose root is a single TextView. bind only
 * null-checks and casts that root, with no child lookups; inflate builds the tree, attaches it if
 * asked and defers to bind.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pt.dorririx.zsposmobile.R;

public final class ReportDocdetailSummaryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, because the layout's root TextView is the only view it exposes.
   */
  @NonNull
  public final TextView reportDocDetailSummary;

  private ReportDocdetailSummaryBinding(@NonNull TextView rootView,
      @NonNull TextView reportDocDetailSummary) {
    this.rootView = rootView;
    this.reportDocDetailSummary = reportDocDetailSummary;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDocdetailSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDocdetailSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters; it must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.report_docdetail_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDocdetailSummaryBinding bind(@NonNull View rootView) {
    // No child lookup runs first, so an explicit null root is caught here and named in the
    // exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView reportDocDetailSummary = (TextView) rootView;

    return new ReportDocdetailSummaryBinding((TextView) rootView, reportDocDetailSummary);
  }
}
