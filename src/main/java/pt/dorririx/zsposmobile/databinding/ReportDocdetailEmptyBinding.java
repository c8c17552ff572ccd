/*
 * Binds the report_docdetail_empty layout, a RelativeLayout with a single TextView. inflate builds
 * the tree and defers to bind. bind finds that TextView by id, or throws a NullPointerException
 * naming it when it is absent.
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

public final class ReportDocdetailEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child this binding exposes; bind fails if the layout lacks it.
   */
  @NonNull
  public final TextView reportItemDetailEmpty;

  private ReportDocdetailEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView reportItemDetailEmpty) {
    this.rootView = rootView;
    this.reportItemDetailEmpty = reportItemDetailEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDocdetailEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDocdetailEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.report_docdetail_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDocdetailEmptyBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // With one lookup, a break can only mean reportItemDetailEmpty was not found, so id always
    // holds that id on the error path.
    missingId: {
      id = R.id.reportItemDetailEmpty;
      TextView reportItemDetailEmpty = ViewBindings.findChildViewById(rootView, id);
      if (reportItemDetailEmpty == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ReportDocdetailEmptyBinding((RelativeLayout) rootView, reportItemDetailEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
