/*
 * Holds typed references to every named view of the client editing screen and supplies static
 * factories that produce a binding for the activity_edit_cliente layout. A caller either calls
 * inflate to build a new view tree or calls bind on a tree that already exists. Both paths pass
 * the layout id to the ViewDataBinding runtime, which returns an instance of a concrete subclass.
 * The protected constructor only copies the view references into final fields, so after
 * construction the fields never change and callers can keep them. The overloads that take no
 * component use DataBindingUtil's default component.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public abstract class ActivityEditClienteBinding extends ViewDataBinding {
  @NonNull
  public final TextView TextView03;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final AppCompatButton btForget;

  @NonNull
  public final AppCompatButton btOtherAddresses;

  @NonNull
  public final ImageButton btnCountry;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final CheckBox checkBoxImprimeObs;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final TextView cpTitle;

  /**
   * Binding for the included select-client buttons layout. The subclass builds it only when the
   * view in slot 2 was found and passes null otherwise.
   */
  @NonNull
  public final SelectClientBtnsBinding include;

  @NonNull
  public final AppCompatSpinner isencaoCliente;

  @NonNull
  public final CheckBox ivaCaixa;

  @NonNull
  public final TextView lbIsencaoCliente;

  @NonNull
  public final TextView lbMododesconto;

  @NonNull
  public final AppCompatSpinner modoDesconto;

  @NonNull
  public final TextInputEditText percentagemDesconto;

  /**
   * Each *Layout field is the TextInputLayout that wraps the TextInputEditText of the same base
   * name, for example percentagemDesconto. The layout is where hints and errors are shown.
   */
  @NonNull
  public final TextInputLayout percentagemDescontoLayout;

  @NonNull
  public final TextInputEditText percentagemRetencao;

  @NonNull
  public final TextInputLayout percentagemRetencaoLayout;

  @NonNull
  public final CheckBox retencao;

  /**
   * Root CoordinatorLayout of the screen. It is the same view that the ViewDataBinding superclass
   * holds as its root.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppCompatSpinner spinnerImpressao;

  @NonNull
  public final CheckBox sujeitoPassivo;

  @NonNull
  public final TextInputEditText textNIF;

  @NonNull
  public final TextInputLayout textNIFLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvImpressao;

  @NonNull
  public final TextInputEditText txtCodPostal1;

  @NonNull
  public final TextInputLayout txtCodPostal1Layout;

  @NonNull
  public final TextInputEditText txtCodPostal2;

  @NonNull
  public final TextInputLayout txtCodPostal2Layout;

  @NonNull
  public final TextInputEditText txtContacto;

  @NonNull
  public final TextInputLayout txtContactoLayout;

  @NonNull
  public final TextInputEditText txtEmail;

  @NonNull
  public final TextInputLayout txtEmailLayout;

  @NonNull
  public final TextInputEditText txtLocalidade;

  @NonNull
  public final TextInputLayout txtLocalidadeLayout;

  @NonNull
  public final TextInputEditText txtMorada;

  @NonNull
  public final TextInputLayout txtMoradaLayout;

  @NonNull
  public final TextInputEditText txtNome;

  @NonNull
  public final TextInputLayout txtNomeLayout;

  @NonNull
  public final TextInputEditText txtNumContacto;

  @NonNull
  public final TextInputLayout txtNumContactoLayout;

  @NonNull
  public final TextInputEditText txtObs;

  @NonNull
  public final TextInputLayout txtObsLayout;

  /**
   * Arguments must arrive in exactly this order, because the subclass passes them positionally
   * from its slot array. _localFieldCount is the number of observable fields the superclass
   * tracks, and the subclass passes 0.
   */
  protected ActivityEditClienteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView TextView03, AppBarLayout appbar, LinearLayout bottomButtons,
      AppCompatButton btForget, AppCompatButton btOtherAddresses, ImageButton btnCountry,
      AppCompatButton btnSave, CheckBox checkBoxImprimeObs, NestedScrollView contentScroll,
      TextView cpTitle, SelectClientBtnsBinding include, AppCompatSpinner isencaoCliente,
      CheckBox ivaCaixa, TextView lbIsencaoCliente, TextView lbMododesconto,
      AppCompatSpinner modoDesconto, TextInputEditText percentagemDesconto,
      TextInputLayout percentagemDescontoLayout, TextInputEditText percentagemRetencao,
      TextInputLayout percentagemRetencaoLayout, CheckBox retencao, CoordinatorLayout root,
      AppCompatSpinner spinnerImpressao, CheckBox sujeitoPassivo, TextInputEditText textNIF,
      TextInputLayout textNIFLayout, MaterialToolbar toolbar, TextView tvImpressao,
      TextInputEditText txtCodPostal1, TextInputLayout txtCodPostal1Layout,
      TextInputEditText txtCodPostal2, TextInputLayout txtCodPostal2Layout,
      TextInputEditText txtContacto, TextInputLayout txtContactoLayout,
      TextInputEditText txtEmail, TextInputLayout txtEmailLayout,
      TextInputEditText txtLocalidade, TextInputLayout txtLocalidadeLayout,
      TextInputEditText txtMorada, TextInputLayout txtMoradaLayout, TextInputEditText txtNome,
      TextInputLayout txtNomeLayout, TextInputEditText txtNumContacto,
      TextInputLayout txtNumContactoLayout, TextInputEditText txtObs, TextInputLayout txtObsLayout) {
    // The superclass stores the component and root and sizes its listener storage from
    // _localFieldCount. This must run before the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.TextView03 = TextView03;
    this.appbar = appbar;
    this.bottomButtons = bottomButtons;
    this.btForget = btForget;
    this.btOtherAddresses = btOtherAddresses;
    this.btnCountry = btnCountry;
    this.btnSave = btnSave;
    this.checkBoxImprimeObs = checkBoxImprimeObs;
    this.contentScroll = contentScroll;
    this.cpTitle = cpTitle;
    this.include = include;
    this.isencaoCliente = isencaoCliente;
    this.ivaCaixa = ivaCaixa;
    this.lbIsencaoCliente = lbIsencaoCliente;
    this.lbMododesconto = lbMododesconto;
    this.modoDesconto = modoDesconto;
    this.percentagemDesconto = percentagemDesconto;
    this.percentagemDescontoLayout = percentagemDescontoLayout;
    this.percentagemRetencao = percentagemRetencao;
    this.percentagemRetencaoLayout = percentagemRetencaoLayout;
    this.retencao = retencao;
    this.root = root;
    this.spinnerImpressao = spinnerImpressao;
    this.sujeitoPassivo = sujeitoPassivo;
    this.textNIF = textNIF;
    this.textNIFLayout = textNIFLayout;
    this.toolbar = toolbar;
    this.tvImpressao = tvImpressao;
    this.txtCodPostal1 = txtCodPostal1;
    this.txtCodPostal1Layout = txtCodPostal1Layout;
    this.txtCodPostal2 = txtCodPostal2;
    this.txtCodPostal2Layout = txtCodPostal2Layout;
    this.txtContacto = txtContacto;
    this.txtContactoLayout = txtContactoLayout;
    this.txtEmail = txtEmail;
    this.txtEmailLayout = txtEmailLayout;
    this.txtLocalidade = txtLocalidade;
    this.txtLocalidadeLayout = txtLocalidadeLayout;
    this.txtMorada = txtMorada;
    this.txtMoradaLayout = txtMoradaLayout;
    this.txtNome = txtNome;
    this.txtNomeLayout = txtNomeLayout;
    this.txtNumContacto = txtNumContacto;
    this.txtNumContactoLayout = txtNumContactoLayout;
    this.txtObs = txtObs;
    this.txtObsLayout = txtObsLayout;
  }

  @NonNull
  public static ActivityEditClienteBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves the default DataBindingComponent and delegates to the component-taking overload.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false means the new tree is not attached anywhere. The
    // caller must add it, for example with setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityEditClienteBinding>inflateInternal(inflater, R.layout.activity_edit_cliente, null, false, component);
  }

  @NonNull
  public static ActivityEditClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the no-parent form, but lets the caller supply a parent for layout parameters and
    // optionally attach to it.
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Delegates to the runtime with the caller's parent and attach flag. The runtime maps the
    // layout id to the concrete binding class.
    return ViewDataBinding.<ActivityEditClienteBinding>inflateInternal(inflater, R.layout.activity_edit_cliente, parent, attachToParent, component);
  }

  public static ActivityEditClienteBinding bind(@NonNull View view) {
    // Binds to a view tree that was already inflated from activity_edit_cliente, using the default
    // component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditClienteBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the runtime check that the view was inflated from this layout before it
    // builds the binding. The result is cast to this type.
    return (ActivityEditClienteBinding)bind(component, view, R.layout.activity_edit_cliente);
  }
}
