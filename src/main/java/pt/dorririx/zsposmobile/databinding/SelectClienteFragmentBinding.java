/*
 * Holds typed references to the id-bearing views of the select_cliente_fragment layout, so callers
 * reach its text fields, check boxes, spinner and buttons without findViewById. Callers get an
 * instance from a static inflate method, which builds a new tree from
 * R.layout.select_cliente_fragment, or from bind, which wraps a tree that already exists. Each
 * no-component overload passes DataBindingUtil.getDefaultComponent() to a deprecated overload that
 * takes an explicit component, so both routes reach ViewDataBinding. The result is a concrete
 * subclass such as SelectClienteFragmentBindingImpl, whose constructor hands the views to this
 * class to store once in final fields.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

/**
 * Every view field is public, final and assigned only in the constructor, so a binding's
 * references stay tied to the one tree it was built from.
 */
public abstract class SelectClienteFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView captionCodPostal;

  @NonNull
  public final CheckBox cbSendInvoiceByEmail;

  @NonNull
  public final ImageButton countryflag;

  @NonNull
  public final TextView divida;

  @NonNull
  public final TextView dividaValor;

  /**
   * Filled from the view whose id is guia_global. It is the only field here whose spelling differs
   * from its id.
   */
  @NonNull
  public final CheckBox guiaGlobal;

  @NonNull
  public final CheckBox ivaCaixa;

  @NonNull
  public final TextInputLayout layoutCP1;

  @NonNull
  public final TextInputLayout layoutCP2;

  @NonNull
  public final TextInputLayout layoutContact;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final TextInputLayout layoutLocalidade;

  @NonNull
  public final TextInputLayout layoutMorada;

  @NonNull
  public final TextInputLayout layoutNif;

  @NonNull
  public final TextInputLayout layoutNome;

  @NonNull
  public final TextInputLayout layoutPhone;

  @NonNull
  public final TextInputLayout layoutRetencao;

  /**
   * Declared as a ConstraintLayout whatever its name says, so casts and layout params used on it
   * must fit that class.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final CheckBox retencao;

  @NonNull
  public final ImageButton scanCode;

  @NonNull
  public final AppCompatSpinner spinnerImpressao;

  @NonNull
  public final MaterialCheckBox sujeitoPassivo;

  @NonNull
  public final MaterialAutoCompleteTextView textNIF;

  @NonNull
  public final TextView tvImpressao;

  @NonNull
  public final TextInputEditText txtCodPostal1;

  @NonNull
  public final TextInputEditText txtCodPostal2;

  @NonNull
  public final MaterialAutoCompleteTextView txtContacto;

  @NonNull
  public final MaterialAutoCompleteTextView txtEmail;

  @NonNull
  public final TextInputEditText txtLocalidade;

  @NonNull
  public final TextInputEditText txtMorada;

  @NonNull
  public final MaterialAutoCompleteTextView txtNome;

  @NonNull
  public final TextInputEditText txtRetencao;

  @NonNull
  public final MaterialAutoCompleteTextView txtTelefone;

  /**
   * Passes the component, the root and the observed-field count to ViewDataBinding, then copies
   * each view argument into the field of the same name. The subclass must pass views in exactly
   * this parameter order. Many parameters share a type, such as eleven TextInputLayouts, so a swap
   * still compiles and silently points fields at the wrong views.
   */
  protected SelectClienteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView captionCodPostal, CheckBox cbSendInvoiceByEmail, ImageButton countryflag,
      TextView divida, TextView dividaValor, CheckBox guiaGlobal, CheckBox ivaCaixa,
      TextInputLayout layoutCP1, TextInputLayout layoutCP2, TextInputLayout layoutContact,
      TextInputLayout layoutEmail, TextInputLayout layoutLocalidade, TextInputLayout layoutMorada,
      TextInputLayout layoutNif, TextInputLayout layoutNome, TextInputLayout layoutPhone,
      TextInputLayout layoutRetencao, ConstraintLayout relativeLayout, CheckBox retencao,
      ImageButton scanCode, AppCompatSpinner spinnerImpressao, MaterialCheckBox sujeitoPassivo,
      MaterialAutoCompleteTextView textNIF, TextView tvImpressao, TextInputEditText txtCodPostal1,
      TextInputEditText txtCodPostal2, MaterialAutoCompleteTextView txtContacto,
      MaterialAutoCompleteTextView txtEmail, TextInputEditText txtLocalidade,
      TextInputEditText txtMorada, MaterialAutoCompleteTextView txtNome,
      TextInputEditText txtRetencao, MaterialAutoCompleteTextView txtTelefone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captionCodPostal = captionCodPostal;
    this.cbSendInvoiceByEmail = cbSendInvoiceByEmail;
    this.countryflag = countryflag;
    this.divida = divida;
    this.dividaValor = dividaValor;
    this.guiaGlobal = guiaGlobal;
    this.ivaCaixa = ivaCaixa;
    this.layoutCP1 = layoutCP1;
    this.layoutCP2 = layoutCP2;
    this.layoutContact = layoutContact;
    this.layoutEmail = layoutEmail;
    this.layoutLocalidade = layoutLocalidade;
    this.layoutMorada = layoutMorada;
    this.layoutNif = layoutNif;
    this.layoutNome = layoutNome;
    this.layoutPhone = layoutPhone;
    this.layoutRetencao = layoutRetencao;
    this.relativeLayout = relativeLayout;
    this.retencao = retencao;
    this.scanCode = scanCode;
    this.spinnerImpressao = spinnerImpressao;
    this.sujeitoPassivo = sujeitoPassivo;
    this.textNIF = textNIF;
    this.tvImpressao = tvImpressao;
    this.txtCodPostal1 = txtCodPostal1;
    this.txtCodPostal2 = txtCodPostal2;
    this.txtContacto = txtContacto;
    this.txtEmail = txtEmail;
    this.txtLocalidade = txtLocalidade;
    this.txtMorada = txtMorada;
    this.txtNome = txtNome;
    this.txtRetencao = txtRetencao;
    this.txtTelefone = txtTelefone;
  }

  /**
   * Inflates a new tree with the default component. With attachToRoot false, the parent only
   * supplies layout params and the caller adds the root itself.
   */
  @NonNull
  public static SelectClienteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates through ViewDataBinding.inflateInternal with a component that may be null. The type
   * argument fixes the result type, so no cast is needed.
   */
  @NonNull
  @Deprecated
  public static SelectClienteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SelectClienteFragmentBinding>inflateInternal(inflater, R.layout.select_cliente_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached.
   */
  @NonNull
  public static SelectClienteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectClienteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SelectClienteFragmentBinding>inflateInternal(inflater, R.layout.select_cliente_fragment, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of creating one. The view must be the root of a
   * select_cliente_fragment tree.
   */
  public static SelectClienteFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout id so ViewDataBinding can resolve the binding for select_cliente_fragment.
   * The parent method returns a general ViewDataBinding, so the result is cast here.
   */
  @Deprecated
  public static SelectClienteFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SelectClienteFragmentBinding)bind(component, view, R.layout.select_cliente_fragment);
  }
}
