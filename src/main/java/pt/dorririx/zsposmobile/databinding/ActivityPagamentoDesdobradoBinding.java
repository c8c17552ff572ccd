/*
 * Gives typed, final references to the views of the activity_pagamento_desdobrado layout. Both
 * inflate overloads end in bind, which looks up each id under the root in a fixed order. It builds
 * the instance only when every required view is found, and otherwise throws a NullPointerException
 * that names the first missing id. Only pagamentosContainer may be absent. The root RelativeLayout
 * is returned by getRoot() and is also exposed as the public root field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.dorririx.zsposmobile.R;

/**
 * A ViewBinding for the {@code activity_pagamento_desdobrado.xml} layout file.
 *
 * <p>The class name is derived from the layout file name by:
 * <ol>
 *   <li>Splitting the file name on underscores.
 *   <li>Capitalizing each of the resulting words.
 *   <li>Concatenating the capitalized words.
 *   <li>Removing all underscores.
 *   <li>Adding the word "Binding".
 * </ol>
 */
public final class ActivityPagamentoDesdobradoBinding implements ViewBinding {
  /**
   * Exposed through getRoot(). bind stores the same object here and in the public root field, so
   * the two always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final AppCompatButton btnReset;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final LinearLayout entregue;

  @NonNull
  public final LinearLayout falta;

  @NonNull
  public final ListView listPagamentos;

  /**
   * The only nullable view. bind looks it up without a check, so it is null when the tree has no
   * view with that id, and callers must test it before use.
   */
  @Nullable
  public final LinearLayout pagamentosContainer;

  /**
   * Not found by id: bind passes the cast root view itself, so this is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout troco;

  @NonNull
  public final LinearLayout valdoc;

  @NonNull
  public final AppCompatButton valdocVal;

  @NonNull
  public final AppCompatButton valentregueVal;

  @NonNull
  public final AppCompatButton valfaltaVal;

  @NonNull
  public final AppCompatButton valtrocoVal;

  private ActivityPagamentoDesdobradoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnOK, @NonNull AppCompatButton btnReset,
      @NonNull LinearLayout buttonBar, @NonNull LinearLayout entregue, @NonNull LinearLayout falta,
      @NonNull ListView listPagamentos, @Nullable LinearLayout pagamentosContainer,
      @NonNull RelativeLayout root, @NonNull MaterialToolbar toolbar, @NonNull LinearLayout troco,
      @NonNull LinearLayout valdoc, @NonNull AppCompatButton valdocVal,
      @NonNull AppCompatButton valentregueVal, @NonNull AppCompatButton valfaltaVal,
      @NonNull AppCompatButton valtrocoVal) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.btnReset = btnReset;
    this.buttonBar = buttonBar;
    this.entregue = entregue;
    this.falta = falta;
    this.listPagamentos = listPagamentos;
    this.pagamentosContainer = pagamentosContainer;
    this.root = root;
    this.toolbar = toolbar;
    this.troco = troco;
    this.valdoc = valdoc;
    this.valdocVal = valdocVal;
    this.valentregueVal = valentregueVal;
    this.valfaltaVal = valfaltaVal;
    this.valtrocoVal = valtrocoVal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagamentoDesdobradoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. Without a parent the inflater can't build
    // LayoutParams for the layout's root, so those come from whatever container the view is later
    // added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagamentoDesdobradoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so that its LayoutParams are applied to the root, but always with false.
    // Attaching then happens explicitly below, and bind sees the same unattached tree on both
    // paths.
    View root = inflater.inflate(R.layout.activity_pagamento_desdobrado, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with a null parent this dereference throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPagamentoDesdobradoBinding bind(@NonNull View rootView) {
    // On the first missing required view, leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.appbar;
      // A null result means the id was not found under rootView. That ends the lookup at once, so
      // the ids after it are never checked.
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

      id = R.id.btnReset;
      AppCompatButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.buttonBar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.entregue;
      LinearLayout entregue = ViewBindings.findChildViewById(rootView, id);
      if (entregue == null) {
        break missingId;
      }

      id = R.id.falta;
      LinearLayout falta = ViewBindings.findChildViewById(rootView, id);
      if (falta == null) {
        break missingId;
      }

      id = R.id.listPagamentos;
      ListView listPagamentos = ViewBindings.findChildViewById(rootView, id);
      if (listPagamentos == null) {
        break missingId;
      }

      // Optional view: id is not updated and there is no null check, so a missing
      // pagamentos_container can never trigger the error below.
      LinearLayout pagamentosContainer = ViewBindings.findChildViewById(rootView,
          R.id.pagamentos_container);

      // The root is rootView itself, cast without a lookup. A root of any other type fails here
      // with a ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.troco;
      LinearLayout troco = ViewBindings.findChildViewById(rootView, id);
      if (troco == null) {
        break missingId;
      }

      id = R.id.valdoc;
      LinearLayout valdoc = ViewBindings.findChildViewById(rootView, id);
      if (valdoc == null) {
        break missingId;
      }

      id = R.id.valdocVal;
      AppCompatButton valdocVal = ViewBindings.findChildViewById(rootView, id);
      if (valdocVal == null) {
        break missingId;
      }

      id = R.id.valentregueVal;
      AppCompatButton valentregueVal = ViewBindings.findChildViewById(rootView, id);
      if (valentregueVal == null) {
        break missingId;
      }

      id = R.id.valfaltaVal;
      AppCompatButton valfaltaVal = ViewBindings.findChildViewById(rootView, id);
      if (valfaltaVal == null) {
        break missingId;
      }

      id = R.id.valtrocoVal;
      AppCompatButton valtrocoVal = ViewBindings.findChildViewById(rootView, id);
      if (valtrocoVal == null) {
        break missingId;
      }

      // Reached only after all fifteen required lookups succeed. rootView is passed once more as
      // the same object that fills both rootView and root.
      return new ActivityPagamentoDesdobradoBinding((RelativeLayout) rootView, appbar, btnCancel,
          btnOK, btnReset, buttonBar, entregue, falta, listPagamentos, pagamentosContainer, root,
          toolbar, troco, valdoc, valdocVal, valentregueVal, valfaltaVal, valtrocoVal);
    }
    // The message names the resource, for example "Missing required view with ID:
    // pt.dorririx.zsposmobile:id/btnOK".
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the id of the lookup that failed, because each check assigns id before
    // searching and breaks before the next assignment.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
