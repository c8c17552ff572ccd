/*
 * Gives typed access to nineteen views of the dados_guia layout, whose root is a ScrollView. They
 * are seven TextInputEditText views, seven TextInputLayout views, three text views, a button and a
 * ConstraintLayout. Callers inflate or bind once and then read the public final fields instead of
 * calling findViewById. bind checks every view before building the object, so a binding either
 * holds all nineteen references or is never returned. On failure the exception names the first
 * missing id in lookup order.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public final class DadosGuiaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ScrollView so callers need
   * no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btOtherAddresses;

  @NonNull
  public final TextView capTipoPag;

  @NonNull
  public final TextView codpostalsep;

  @NonNull
  public final TextInputEditText data;

  @NonNull
  public final TextInputEditText hora;

  @NonNull
  public final TextView labelDataHora;

  @NonNull
  public final TextInputLayout layoutCodPostal1;

  @NonNull
  public final TextInputLayout layoutCodPostal2;

  @NonNull
  public final TextInputLayout layoutData;

  @NonNull
  public final TextInputLayout layoutHora;

  @NonNull
  public final TextInputLayout layoutLocalidade;

  @NonNull
  public final TextInputLayout layoutMatricula;

  @NonNull
  public final TextInputLayout layoutMoradaCarga;

  @NonNull
  public final TextInputEditText localidade;

  @NonNull
  public final TextInputEditText matricula;

  @NonNull
  public final TextInputEditText moradaCarga;

  @NonNull
  public final TextInputEditText postalCode1;

  @NonNull
  public final TextInputEditText postalCode2;

  /**
   * Typed as ConstraintLayout; bind fails with ClassCastException if the view carrying this id is
   * of another type.
   */
  @NonNull
  public final ConstraintLayout relativeLayout5;

  /**
   * Private so instances come only from bind, which has already checked that no argument is null.
   */
  private DadosGuiaBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btOtherAddresses, @NonNull TextView capTipoPag,
      @NonNull TextView codpostalsep, @NonNull TextInputEditText data,
      @NonNull TextInputEditText hora, @NonNull TextView labelDataHora,
      @NonNull TextInputLayout layoutCodPostal1, @NonNull TextInputLayout layoutCodPostal2,
      @NonNull TextInputLayout layoutData, @NonNull TextInputLayout layoutHora,
      @NonNull TextInputLayout layoutLocalidade, @NonNull TextInputLayout layoutMatricula,
      @NonNull TextInputLayout layoutMoradaCarga, @NonNull TextInputEditText localidade,
      @NonNull TextInputEditText matricula, @NonNull TextInputEditText moradaCarga,
      @NonNull TextInputEditText postalCode1, @NonNull TextInputEditText postalCode2,
      @NonNull ConstraintLayout relativeLayout5) {
    this.rootView = rootView;
    this.btOtherAddresses = btOtherAddresses;
    this.capTipoPag = capTipoPag;
    this.codpostalsep = codpostalsep;
    this.data = data;
    this.hora = hora;
    this.labelDataHora = labelDataHora;
    this.layoutCodPostal1 = layoutCodPostal1;
    this.layoutCodPostal2 = layoutCodPostal2;
    this.layoutData = layoutData;
    this.layoutHora = layoutHora;
    this.layoutLocalidade = layoutLocalidade;
    this.layoutMatricula = layoutMatricula;
    this.layoutMoradaCarga = layoutMoradaCarga;
    this.localidade = localidade;
    this.matricula = matricula;
    this.moradaCarga = moradaCarga;
    this.postalCode1 = postalCode1;
    this.postalCode2 = postalCode2;
    this.relativeLayout5 = relativeLayout5;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DadosGuiaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater ignores layout_ attributes on the root element, since there is
    // no container to build layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DadosGuiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller asked to attach. Inflating with true would
    // return parent instead of the ScrollView that bind expects.
    View root = inflater.inflate(R.layout.dados_guia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DadosGuiaBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the view just searched,
    // skipping the constructor call at the end.
    missingId: {
      id = R.id.btOtherAddresses;
      // findChildViewById searches the views below rootView, not rootView itself, and its result
      // is cast to the declared type at this assignment.
      AppCompatButton btOtherAddresses = ViewBindings.findChildViewById(rootView, id);
      if (btOtherAddresses == null) {
        break missingId;
      }

      id = R.id.capTipoPag;
      TextView capTipoPag = ViewBindings.findChildViewById(rootView, id);
      if (capTipoPag == null) {
        break missingId;
      }

      // Lookups run in constructor parameter order. If btOtherAddresses and capTipoPag are found
      // but codpostalsep is missing, the error names codpostalsep and nothing after it is checked.
      id = R.id.codpostalsep;
      TextView codpostalsep = ViewBindings.findChildViewById(rootView, id);
      if (codpostalsep == null) {
        break missingId;
      }

      id = R.id.data;
      TextInputEditText data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.hora;
      TextInputEditText hora = ViewBindings.findChildViewById(rootView, id);
      if (hora == null) {
        break missingId;
      }

      id = R.id.labelDataHora;
      TextView labelDataHora = ViewBindings.findChildViewById(rootView, id);
      if (labelDataHora == null) {
        break missingId;
      }

      id = R.id.layoutCodPostal1;
      TextInputLayout layoutCodPostal1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCodPostal1 == null) {
        break missingId;
      }

      id = R.id.layoutCodPostal2;
      TextInputLayout layoutCodPostal2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCodPostal2 == null) {
        break missingId;
      }

      id = R.id.layoutData;
      TextInputLayout layoutData = ViewBindings.findChildViewById(rootView, id);
      if (layoutData == null) {
        break missingId;
      }

      id = R.id.layoutHora;
      TextInputLayout layoutHora = ViewBindings.findChildViewById(rootView, id);
      if (layoutHora == null) {
        break missingId;
      }

      id = R.id.layoutLocalidade;
      TextInputLayout layoutLocalidade = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocalidade == null) {
        break missingId;
      }

      id = R.id.layoutMatricula;
      TextInputLayout layoutMatricula = ViewBindings.findChildViewById(rootView, id);
      if (layoutMatricula == null) {
        break missingId;
      }

      id = R.id.layoutMoradaCarga;
      TextInputLayout layoutMoradaCarga = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoradaCarga == null) {
        break missingId;
      }

      id = R.id.localidade;
      TextInputEditText localidade = ViewBindings.findChildViewById(rootView, id);
      if (localidade == null) {
        break missingId;
      }

      id = R.id.matricula;
      TextInputEditText matricula = ViewBindings.findChildViewById(rootView, id);
      if (matricula == null) {
        break missingId;
      }

      // Resource ids here use underscores while fields use camel case, so R.id.morada_carga fills
      // moradaCarga.
      id = R.id.morada_carga;
      TextInputEditText moradaCarga = ViewBindings.findChildViewById(rootView, id);
      if (moradaCarga == null) {
        break missingId;
      }

      id = R.id.postal_code1;
      TextInputEditText postalCode1 = ViewBindings.findChildViewById(rootView, id);
      if (postalCode1 == null) {
        break missingId;
      }

      id = R.id.postal_code2;
      TextInputEditText postalCode2 = ViewBindings.findChildViewById(rootView, id);
      if (postalCode2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout5;
      ConstraintLayout relativeLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout5 == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast requires the layout root to be
      // a ScrollView.
      return new DadosGuiaBinding((ScrollView) rootView, btOtherAddresses, capTipoPag,
          codpostalsep, data, hora, labelDataHora, layoutCodPostal1, layoutCodPostal2, layoutData,
          layoutHora, layoutLocalidade, layoutMatricula, layoutMoradaCarga, localidade, matricula,
          moradaCarga, postalCode1, postalCode2, relativeLayout5);
    }
    // getResourceName gives the package-qualified name of the missing id, so the message points at
    // the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
