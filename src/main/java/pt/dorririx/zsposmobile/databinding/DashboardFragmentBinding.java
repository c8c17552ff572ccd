/*
 * Gives typed access to the views of the dashboard_fragment layout: the report ListView, a
 * circular progress indicator and a loading text, a header with the day button and previous and
 * next day image buttons, and an empty-list panel with its text. Both inflate overloads build the
 * view tree and pass its root to bind, which can also be called on a tree that is already
 * inflated. bind finds every child by id before it calls the private constructor, so a binding
 * never holds a missing view. The root must be a RelativeLayout.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import pt.dorririx.zsposmobile.R;

public final class DashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView ReportaLista;

  @NonNull
  public final CircularProgressIndicator circularProgressbar;

  @NonNull
  public final AppCompatButton daytext;

  @NonNull
  public final TextView docsEmpty;

  @NonNull
  public final RelativeLayout emptyList;

  @NonNull
  public final LinearLayout fragmentHeader;

  @NonNull
  public final ImageButton reportNextDay;

  @NonNull
  public final ImageButton reportPreviousDay;

  @NonNull
  public final TextView textViewLoading;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private DashboardFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ListView ReportaLista,
      @NonNull CircularProgressIndicator circularProgressbar, @NonNull AppCompatButton daytext,
      @NonNull TextView docsEmpty, @NonNull RelativeLayout emptyList,
      @NonNull LinearLayout fragmentHeader, @NonNull ImageButton reportNextDay,
      @NonNull ImageButton reportPreviousDay, @NonNull TextView textViewLoading) {
    this.rootView = rootView;
    this.ReportaLista = ReportaLista;
    this.circularProgressbar = circularProgressbar;
    this.daytext = daytext;
    this.docsEmpty = docsEmpty;
    this.emptyList = emptyList;
    this.fragmentHeader = fragmentHeader;
    this.reportNextDay = reportNextDay;
    this.reportPreviousDay = reportPreviousDay;
    this.textViewLoading = textViewLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true, inflate would return the parent rather
    // than the layout root, and bind would search the wrong view. Passing parent still lets the
    // root get layout params of the parent's type.
    View root = inflater.inflate(R.layout.dashboard_fragment, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // id keeps the last id assigned before a break, so the error path below knows which lookup
    // failed. findChildViewById searches below rootView, not rootView itself.
    missingId: {
      id = R.id.ReportaLista;
      ListView ReportaLista = ViewBindings.findChildViewById(rootView, id);
      if (ReportaLista == null) {
        break missingId;
      }

      id = R.id.circularProgressbar;
      CircularProgressIndicator circularProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressbar == null) {
        break missingId;
      }

      id = R.id.daytext;
      AppCompatButton daytext = ViewBindings.findChildViewById(rootView, id);
      if (daytext == null) {
        break missingId;
      }

      id = R.id.docs_empty;
      TextView docsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (docsEmpty == null) {
        break missingId;
      }

      id = R.id.empty_list;
      RelativeLayout emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.fragmentHeader;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      id = R.id.reportNextDay;
      ImageButton reportNextDay = ViewBindings.findChildViewById(rootView, id);
      if (reportNextDay == null) {
        break missingId;
      }

      id = R.id.reportPreviousDay;
      ImageButton reportPreviousDay = ViewBindings.findChildViewById(rootView, id);
      if (reportPreviousDay == null) {
        break missingId;
      }

      id = R.id.textViewLoading;
      TextView textViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoading == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout, even if all nine
      // ids were found.
      return new DashboardFragmentBinding((RelativeLayout) rootView, ReportaLista,
          circularProgressbar, daytext, docsEmpty, emptyList, fragmentHeader, reportNextDay,
          reportPreviousDay, textViewLoading);
    }
    // getResourceName gives the full name in package:type/entry form. If only daytext is absent,
    // the message ends in pt.dorririx.zsposmobile:id/daytext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
