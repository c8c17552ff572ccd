/*
 * Gives typed, non-null access to the views of the empregado_login layout, whose root is a
 * MaterialCardView. Both inflate overloads create the view tree and then defer to bind, so bind is
 * the one place where every child is looked up and checked. An instance is built only once all
 * child views are found; otherwise bind throws before the constructor runs, so callers never see a
 * partly filled binding. The fields are final and set at construction, so each newly inflated tree
 * needs its own binding.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

/**
 * Each public field holds the child with the matching ID in R.id; the root card itself is kept
 * private and exposed through getRoot.
 */
public final class EmpregadoLoginBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final ConstraintLayout clRootEmpLogin;

  @NonNull
  public final Group groupControloPonto;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final AppCompatImageButton ibEntrada;

  @NonNull
  public final AppCompatImageButton ibSaida;

  @NonNull
  public final View overlayView;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final TextView tvControloPontoTitle;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvEntrada;

  @NonNull
  public final TextView tvSaida;

  @NonNull
  public final TextInputEditText txtPassword;

  @NonNull
  public final AppCompatSpinner txtUsername;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private EmpregadoLoginBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView appCompatImageView2, @NonNull Barrier barrier,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnLogin,
      @NonNull ConstraintLayout clRootEmpLogin, @NonNull Group groupControloPonto,
      @NonNull Guideline guideline5, @NonNull AppCompatImageButton ibEntrada,
      @NonNull AppCompatImageButton ibSaida, @NonNull View overlayView,
      @NonNull TextInputLayout passwordContainer, @NonNull TextView tvControloPontoTitle,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvEntrada, @NonNull TextView tvSaida,
      @NonNull TextInputEditText txtPassword, @NonNull AppCompatSpinner txtUsername) {
    this.rootView = rootView;
    this.appCompatImageView2 = appCompatImageView2;
    this.barrier = barrier;
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
    this.clRootEmpLogin = clRootEmpLogin;
    this.groupControloPonto = groupControloPonto;
    this.guideline5 = guideline5;
    this.ibEntrada = ibEntrada;
    this.ibSaida = ibSaida;
    this.overlayView = overlayView;
    this.passwordContainer = passwordContainer;
    this.tvControloPontoTitle = tvControloPontoTitle;
    this.tvDialogTitle = tvDialogTitle;
    this.tvEntrada = tvEntrada;
    this.tvSaida = tvSaida;
    this.txtPassword = txtPassword;
    this.txtUsername = txtUsername;
  }

  /**
   * Returns the MaterialCardView that bind received, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached; the caller must add getRoot() to a view itself.
   */
  @NonNull
  public static EmpregadoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmpregadoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false because LayoutInflater would otherwise return the parent
    // instead of the layout's root, which bind needs; the parent, when given, still supplies the
    // root's LayoutParams.
    View root = inflater.inflate(R.layout.empregado_login, parent, false);
    // Attaching is done by hand after inflation; calling with attachToParent true and a null
    // parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as it is this layout's MaterialCardView root
   * and holds every child ID looked up below.
   */
  @NonNull
  public static EmpregadoLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Checks run in field order and stop at the first null, so if both btnCancel and btnLogin are
    // absent only btnCancel's ID is reported and later IDs are never checked.
    missingId: {
      id = R.id.appCompatImageView2;
      // findChildViewById searches the views below rootView, so an ID set on rootView itself would
      // not match.
      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView2 == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.clRootEmpLogin;
      ConstraintLayout clRootEmpLogin = ViewBindings.findChildViewById(rootView, id);
      if (clRootEmpLogin == null) {
        break missingId;
      }

      id = R.id.groupControloPonto;
      Group groupControloPonto = ViewBindings.findChildViewById(rootView, id);
      if (groupControloPonto == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.ibEntrada;
      AppCompatImageButton ibEntrada = ViewBindings.findChildViewById(rootView, id);
      if (ibEntrada == null) {
        break missingId;
      }

      id = R.id.ibSaida;
      AppCompatImageButton ibSaida = ViewBindings.findChildViewById(rootView, id);
      if (ibSaida == null) {
        break missingId;
      }

      id = R.id.overlayView;
      // Declared as a plain View, so a view of any type with this ID satisfies the check.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.password_container;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.tvControloPontoTitle;
      TextView tvControloPontoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvControloPontoTitle == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvEntrada;
      TextView tvEntrada = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrada == null) {
        break missingId;
      }

      id = R.id.tvSaida;
      TextView tvSaida = ViewBindings.findChildViewById(rootView, id);
      if (tvSaida == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      TextInputEditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      // This ID resolves to an AppCompatSpinner, not a text field, so its value is read through
      // the spinner's selection.
      AppCompatSpinner txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a MaterialCardView, as happens when
      // bind is given the root of a different layout.
      return new EmpregadoLoginBinding((MaterialCardView) rootView, appCompatImageView2, barrier,
          btnCancel, btnLogin, clRootEmpLogin, groupControloPonto, guideline5, ibEntrada, ibSaida,
          overlayView, passwordContainer, tvControloPontoTitle, tvDialogTitle, tvEntrada, tvSaida,
          txtPassword, txtUsername);
    }
    // Turns the numeric ID of the first missing view into its full resource name, such as
    // pt.dorririx.zsposmobile:id/btnLogin, so the exception message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
