/*
 * Gives typed access to the views of the fragment_edit_morada layout, so callers read fields
 * instead of repeating findViewById. Both inflate overloads inflate the layout and pass the result
 * to bind, which is also the entry point for a view inflated elsewhere. bind looks up each
 * required child by id in a fixed order. It builds the binding only after every one is found, and
 * otherwise throws a NullPointerException naming the first missing id. The fields are final and
 * set once, so a binding keeps pointing at the same view tree for its whole life.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

/**
 * Implements ViewBinding so code that works with any binding can call getRoot without knowing this
 * layout.
 */
public final class FragmentEditMoradaBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the exact view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton btnSaveMorada;

  @NonNull
  public final TextView captionCodPostal;

  @NonNull
  public final MaterialCheckBox checkboxTipoMoradaMercadoria;

  @NonNull
  public final MaterialCheckBox checkboxTipoMoradaOutra;

  /**
   * Found among the root's children by its own id, so it is a separate view from rootView even
   * though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialToolbar editMoradasToolbar;

  @NonNull
  public final TextInputLayout layoutCP1;

  @NonNull
  public final TextInputLayout layoutCP2;

  @NonNull
  public final TextInputLayout layoutContact;

  @NonNull
  public final TextInputLayout layoutLocalidade;

  @NonNull
  public final TextInputLayout layoutMorada;

  @NonNull
  public final TextInputLayout layoutPhone;

  @NonNull
  public final TextView lbTipomorada;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextInputEditText txtCodPostal1;

  @NonNull
  public final TextInputEditText txtCodPostal2;

  /**
   * Typed as MaterialAutoCompleteTextView, like txtNumContacto and unlike the other text inputs,
   * so it can take an adapter of suggestions as well as free text.
   */
  @NonNull
  public final MaterialAutoCompleteTextView txtContacto;

  @NonNull
  public final TextInputEditText txtLocalidade;

  @NonNull
  public final TextInputEditText txtMorada;

  @NonNull
  public final MaterialAutoCompleteTextView txtNumContacto;

  /**
   * Private, so every instance goes through bind, which has already checked that none of these
   * arguments is null.
   */
  private FragmentEditMoradaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatButton btnSaveMorada,
      @NonNull TextView captionCodPostal, @NonNull MaterialCheckBox checkboxTipoMoradaMercadoria,
      @NonNull MaterialCheckBox checkboxTipoMoradaOutra,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialToolbar editMoradasToolbar,
      @NonNull TextInputLayout layoutCP1, @NonNull TextInputLayout layoutCP2,
      @NonNull TextInputLayout layoutContact, @NonNull TextInputLayout layoutLocalidade,
      @NonNull TextInputLayout layoutMorada, @NonNull TextInputLayout layoutPhone,
      @NonNull TextView lbTipomorada, @NonNull ScrollView scrollView2,
      @NonNull TextInputEditText txtCodPostal1, @NonNull TextInputEditText txtCodPostal2,
      @NonNull MaterialAutoCompleteTextView txtContacto,
      @NonNull TextInputEditText txtLocalidade, @NonNull TextInputEditText txtMorada,
      @NonNull MaterialAutoCompleteTextView txtNumContacto) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSaveMorada = btnSaveMorada;
    this.captionCodPostal = captionCodPostal;
    this.checkboxTipoMoradaMercadoria = checkboxTipoMoradaMercadoria;
    this.checkboxTipoMoradaOutra = checkboxTipoMoradaOutra;
    this.constraintLayout = constraintLayout;
    this.editMoradasToolbar = editMoradasToolbar;
    this.layoutCP1 = layoutCP1;
    this.layoutCP2 = layoutCP2;
    this.layoutContact = layoutContact;
    this.layoutLocalidade = layoutLocalidade;
    this.layoutMorada = layoutMorada;
    this.layoutPhone = layoutPhone;
    this.lbTipomorada = lbTipomorada;
    this.scrollView2 = scrollView2;
    this.txtCodPostal1 = txtCodPostal1;
    this.txtCodPostal2 = txtCodPostal2;
    this.txtContacto = txtContacto;
    this.txtLocalidade = txtLocalidade;
    this.txtMorada = txtMorada;
    this.txtNumContacto = txtNumContacto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMoradaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; with no parent, the inflater has
    // no container from which to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMoradaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root rather than the
    // parent. The parent is still passed so the root gets layout params that suit it, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_edit_morada, parent, false);
    // Passing true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct bind call, so a layout missing any required id fails here
    // too.
    return bind(root);
  }

  @NonNull
  public static FragmentEditMoradaBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    // Labelled block: every failed lookup breaks out to the throw below, while the success path
    // returns from inside, so the throw runs only when a view is missing.
    missingId: {
      // Lookup order decides which id is reported when several are missing; with both appbar and
      // txtMorada absent, the block breaks here and the message names appbar.
      id = R.id.appbar;
      // findChildViewById searches below the root and yields null when no view carries the id, so
      // each result is checked before the next lookup.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnSaveMorada;
      AppCompatButton btnSaveMorada = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveMorada == null) {
        break missingId;
      }

      id = R.id.captionCodPostal;
      TextView captionCodPostal = ViewBindings.findChildViewById(rootView, id);
      if (captionCodPostal == null) {
        break missingId;
      }

      id = R.id.checkbox_tipo_morada_mercadoria;
      MaterialCheckBox checkboxTipoMoradaMercadoria = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTipoMoradaMercadoria == null) {
        break missingId;
      }

      id = R.id.checkbox_tipo_morada_outra;
      MaterialCheckBox checkboxTipoMoradaOutra = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTipoMoradaOutra == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.edit_moradas_toolbar;
      MaterialToolbar editMoradasToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editMoradasToolbar == null) {
        break missingId;
      }

      id = R.id.layoutCP1;
      TextInputLayout layoutCP1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCP1 == null) {
        break missingId;
      }

      id = R.id.layoutCP2;
      TextInputLayout layoutCP2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCP2 == null) {
        break missingId;
      }

      id = R.id.layoutContact;
      TextInputLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
      if (layoutContact == null) {
        break missingId;
      }

      id = R.id.layoutLocalidade;
      TextInputLayout layoutLocalidade = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocalidade == null) {
        break missingId;
      }

      id = R.id.layoutMorada;
      TextInputLayout layoutMorada = ViewBindings.findChildViewById(rootView, id);
      if (layoutMorada == null) {
        break missingId;
      }

      id = R.id.layoutPhone;
      TextInputLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.lb_tipomorada;
      TextView lbTipomorada = ViewBindings.findChildViewById(rootView, id);
      if (lbTipomorada == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.txtCodPostal1;
      TextInputEditText txtCodPostal1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCodPostal1 == null) {
        break missingId;
      }

      id = R.id.txtCodPostal2;
      TextInputEditText txtCodPostal2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCodPostal2 == null) {
        break missingId;
      }

      id = R.id.txtContacto;
      MaterialAutoCompleteTextView txtContacto = ViewBindings.findChildViewById(rootView, id);
      if (txtContacto == null) {
        break missingId;
      }

      id = R.id.txtLocalidade;
      TextInputEditText txtLocalidade = ViewBindings.findChildViewById(rootView, id);
      if (txtLocalidade == null) {
        break missingId;
      }

      id = R.id.txtMorada;
      TextInputEditText txtMorada = ViewBindings.findChildViewById(rootView, id);
      if (txtMorada == null) {
        break missingId;
      }

      id = R.id.txtNumContacto;
      MaterialAutoCompleteTextView txtNumContacto = ViewBindings.findChildViewById(rootView, id);
      if (txtNumContacto == null) {
        break missingId;
      }

      // Every child is non-null at this point. The cast requires the view given to bind to be a
      // ConstraintLayout; any other type throws ClassCastException here even if all ids were
      // found.
      return new FragmentEditMoradaBinding((ConstraintLayout) rootView, appbar, btnSaveMorada,
          captionCodPostal, checkboxTipoMoradaMercadoria, checkboxTipoMoradaOutra, constraintLayout,
          editMoradasToolbar, layoutCP1, layoutCP2, layoutContact, layoutLocalidade, layoutMorada,
          layoutPhone, lbTipomorada, scrollView2, txtCodPostal1, txtCodPostal2, txtContacto,
          txtLocalidade, txtMorada, txtNumContacto);
    }
    // getResourceName yields the "package:type/entry" form, e.g.
    // "pt.dorririx.zsposmobile:id/txtMorada", so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id still set to the lookup that failed; nothing is
    // returned, so callers never get a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
