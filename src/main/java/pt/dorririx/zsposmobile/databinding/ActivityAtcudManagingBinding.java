/*
 * Ties the activity_atcud_managing layout to eighteen public fields: an AppBarLayout, a
 * MaterialToolbar, a RecyclerView, a CheckBox, four TextViews, four spinners, five
 * MaterialCardViews and the root. inflate() builds the view tree detached and optionally attaches
 * it. bind() must find every child before it constructs the binding, and one absent child makes it
 * throw with that child's resource name. The public root field and getRoot() both expose the same
 * ConstraintLayout.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import pt.dorririx.zsposmobile.R;

public final class ActivityAtcudManagingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView atcudsRecycler;

  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final CheckBox checkBoxNotFilled;

  @NonNull
  public final MaterialCardView cvCommunicateAll;

  @NonNull
  public final MaterialCardView cvSpinner;

  @NonNull
  public final MaterialCardView cvSpinnerEnd;

  @NonNull
  public final MaterialCardView cvSpinnerStart;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Two of the four spinners are AppCompatSpinner and two are plain Spinner. bind() casts each
   * lookup to the declared type, so a view's class in the layout has to agree with the type used
   * here.
   */
  @NonNull
  public final AppCompatSpinner seriesSpinner;

  @NonNull
  public final Spinner spinnerEnd;

  @NonNull
  public final Spinner spinnerStart;

  @NonNull
  public final AppCompatSpinner spinnerToolbar;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textViewNoData;

  @NonNull
  public final MaterialToolbar theToolbar;

  /**
   * The nineteen parameters are positional, and the call in bind() passes them in this same order.
   * Two of the same type swapped, say spinnerEnd and spinnerStart, would still compile but would
   * bind the wrong views.
   */
  private ActivityAtcudManagingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull RecyclerView atcudsRecycler,
      @NonNull TextView btnRefresh, @NonNull CheckBox checkBoxNotFilled,
      @NonNull MaterialCardView cvCommunicateAll, @NonNull MaterialCardView cvSpinner,
      @NonNull MaterialCardView cvSpinnerEnd, @NonNull MaterialCardView cvSpinnerStart,
      @NonNull MaterialCardView materialCardView, @NonNull ConstraintLayout root,
      @NonNull AppCompatSpinner seriesSpinner, @NonNull Spinner spinnerEnd,
      @NonNull Spinner spinnerStart, @NonNull AppCompatSpinner spinnerToolbar,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textViewNoData,
      @NonNull MaterialToolbar theToolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.atcudsRecycler = atcudsRecycler;
    this.btnRefresh = btnRefresh;
    this.checkBoxNotFilled = checkBoxNotFilled;
    this.cvCommunicateAll = cvCommunicateAll;
    this.cvSpinner = cvSpinner;
    this.cvSpinnerEnd = cvSpinnerEnd;
    this.cvSpinnerStart = cvSpinnerStart;
    this.materialCardView = materialCardView;
    this.root = root;
    this.seriesSpinner = seriesSpinner;
    this.spinnerEnd = spinnerEnd;
    this.spinnerStart = spinnerStart;
    this.spinnerToolbar = spinnerToolbar;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textViewNoData = textViewNoData;
    this.theToolbar = theToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAtcudManagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAtcudManagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's top ConstraintLayout, which bind() casts.
    // Attaching, when requested, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_atcud_managing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAtcudManagingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its own id.
    int id;
    // Lookups run in alphabetical field order, so when several children are absent the message
    // names the first in that order. For example, with spinnerEnd and theToolbar both missing it
    // reports spinnerEnd.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the children of rootView, not rootView itself. The result is
      // cast to the assigned type, so a view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.atcudsRecycler;
      RecyclerView atcudsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (atcudsRecycler == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.checkBoxNotFilled;
      CheckBox checkBoxNotFilled = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNotFilled == null) {
        break missingId;
      }

      id = R.id.cvCommunicateAll;
      MaterialCardView cvCommunicateAll = ViewBindings.findChildViewById(rootView, id);
      if (cvCommunicateAll == null) {
        break missingId;
      }

      id = R.id.cvSpinner;
      MaterialCardView cvSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cvSpinner == null) {
        break missingId;
      }

      id = R.id.cvSpinnerEnd;
      MaterialCardView cvSpinnerEnd = ViewBindings.findChildViewById(rootView, id);
      if (cvSpinnerEnd == null) {
        break missingId;
      }

      id = R.id.cvSpinnerStart;
      MaterialCardView cvSpinnerStart = ViewBindings.findChildViewById(rootView, id);
      if (cvSpinnerStart == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      // root is the top view cast, not looked up, so it never triggers the missing-view path.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.seriesSpinner;
      AppCompatSpinner seriesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (seriesSpinner == null) {
        break missingId;
      }

      id = R.id.spinnerEnd;
      Spinner spinnerEnd = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEnd == null) {
        break missingId;
      }

      id = R.id.spinnerStart;
      Spinner spinnerStart = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStart == null) {
        break missingId;
      }

      id = R.id.spinnerToolbar;
      AppCompatSpinner spinnerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (spinnerToolbar == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textViewNoData;
      TextView textViewNoData = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoData == null) {
        break missingId;
      }

      id = R.id.theToolbar;
      MaterialToolbar theToolbar = ViewBindings.findChildViewById(rootView, id);
      if (theToolbar == null) {
        break missingId;
      }

      return new ActivityAtcudManagingBinding((ConstraintLayout) rootView, appbar, atcudsRecycler,
          btnRefresh, checkBoxNotFilled, cvCommunicateAll, cvSpinner, cvSpinnerEnd, cvSpinnerStart,
          materialCardView, root, seriesSpinner, spinnerEnd, spinnerStart, spinnerToolbar, textView4,
          textView5, textViewNoData, theToolbar);
    }
    // This is reached only through a break, so id still holds the lookup that failed.
    // getResourceName turns it into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
