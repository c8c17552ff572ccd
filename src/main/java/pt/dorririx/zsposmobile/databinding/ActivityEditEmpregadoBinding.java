/*
 * Typed access to the views of the employee editing layout, activity_edit_empregado. inflate
 * builds the tree under no parent and then calls bind. bind looks up each named view below the
 * root in a fixed order. If a required view is missing, bind throws NullPointerException naming
 * the first missing id in that order. appCompatImageView2 and guideline are looked up without a
 * check and may be null. The private rootView and the public root refer to the same
 * ConstraintLayout instance.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public final class ActivityEditEmpregadoBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null when the view is absent from the inflated layout, so callers must check before
   * use.
   */
  @Nullable
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOK;

  /**
   * Optional like appCompatImageView2; null when the layout has no guideline id.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final TextInputEditText nomeemp;

  @NonNull
  public final TextInputLayout nomeempLayout;

  @NonNull
  public final TextInputEditText pwdemp;

  @NonNull
  public final TextInputLayout pwdempLayout;

  @NonNull
  public final RecyclerView recyclerPermissions;

  /**
   * Set from the same cast of rootView as the private rootView field.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatSpinner spinnerStatusEmp;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances exist only through bind, after every required view has been checked.
   */
  private ActivityEditEmpregadoBinding(@NonNull ConstraintLayout rootView,
      @Nullable AppCompatImageView appCompatImageView2, @NonNull AppBarLayout appbar,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnOK,
      @Nullable Guideline guideline, @NonNull TextInputEditText nomeemp,
      @NonNull TextInputLayout nomeempLayout, @NonNull TextInputEditText pwdemp,
      @NonNull TextInputLayout pwdempLayout, @NonNull RecyclerView recyclerPermissions,
      @NonNull ConstraintLayout root, @NonNull AppCompatSpinner spinnerStatusEmp,
      @NonNull TextView textView21, @NonNull TextView textView31,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appCompatImageView2 = appCompatImageView2;
    this.appbar = appbar;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.guideline = guideline;
    this.nomeemp = nomeemp;
    this.nomeempLayout = nomeempLayout;
    this.pwdemp = pwdemp;
    this.pwdempLayout = pwdempLayout;
    this.recyclerPermissions = recyclerPermissions;
    this.root = root;
    this.spinnerStatusEmp = spinnerStatusEmp;
    this.textView21 = textView21;
    this.textView31 = textView31;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditEmpregadoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach. The caller places the result, for example with
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditEmpregadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so that inflate returns the layout's own root rather than
    // the parent. When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_edit_empregado, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditEmpregadoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the error message names the
    // view that was not found.
    int id;
    // Any required lookup that returns null leaves this block with break. Control then falls to
    // the throw after the block.
    missingId: {
      // Optional view: may be absent in some layout variants
      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView,
          R.id.appCompatImageView2);

      // Required views are checked one at a time in this order. The first absent id is the one
      // reported.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.nomeemp;
      TextInputEditText nomeemp = ViewBindings.findChildViewById(rootView, id);
      if (nomeemp == null) {
        break missingId;
      }

      id = R.id.nomeempLayout;
      TextInputLayout nomeempLayout = ViewBindings.findChildViewById(rootView, id);
      if (nomeempLayout == null) {
        break missingId;
      }

      id = R.id.pwdemp;
      TextInputEditText pwdemp = ViewBindings.findChildViewById(rootView, id);
      if (pwdemp == null) {
        break missingId;
      }

      id = R.id.pwdempLayout;
      TextInputLayout pwdempLayout = ViewBindings.findChildViewById(rootView, id);
      if (pwdempLayout == null) {
        break missingId;
      }

      id = R.id.recyclerPermissions;
      RecyclerView recyclerPermissions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPermissions == null) {
        break missingId;
      }

      // Casts the root rather than searching for it. This throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.spinnerStatusEmp;
      AppCompatSpinner spinnerStatusEmp = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStatusEmp == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every required view was found. The two optional views are passed through
      // as looked up, possibly null.
      return new ActivityEditEmpregadoBinding((ConstraintLayout) rootView, appCompatImageView2,
          appbar, btnCancel, btnOK, guideline, nomeemp, nomeempLayout, pwdemp, pwdempLayout,
          recyclerPermissions, root, spinnerStatusEmp, textView21, textView31, toolbar);
    }
    // getResourceName gives the package:type/entry form of the id. For example, a missing nomeemp
    // yields a message ending in id/nomeemp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
