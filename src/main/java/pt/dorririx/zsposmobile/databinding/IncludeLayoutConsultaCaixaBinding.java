/*
 * Declares typed fields for the views of the include_layout_consulta_caixa layout under data
 * binding: plain View fields, many text views, six LinearLayout containers, a constraint Group, a
 * ConstraintLayout and a ScrollView. The class is abstract and does nothing but store these
 * references. ViewDataBinding builds the concrete subclass when inflate or bind is called with
 * this layout's id and returns it as this type. Each field is final, set once in the constructor
 * and marked non-null, so code holding a binding can use any of them without a null check.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

@SuppressWarnings("unused")
public abstract class IncludeLayoutConsultaCaixaBinding extends ViewDataBinding {

  /**
   * Typed only as View, so the dashedView fields expose just the methods of View itself unless
   * cast.
   */
  @NonNull
  public final View dashedView1;

  @NonNull
  public final View dashedView10;

  @NonNull
  public final View dashedView11;

  @NonNull
  public final View dashedView12;

  @NonNull
  public final View dashedView14;

  @NonNull
  public final View dashedView2;

  @NonNull
  public final View dashedView3;

  @NonNull
  public final View dashedView4;

  @NonNull
  public final View dashedView5;

  @NonNull
  public final View dashedView6;

  @NonNull
  public final View dashedView8;

  @NonNull
  public final View dashedViewBoxIn;

  @NonNull
  public final View dashedViewBoxOut;

  /**
   * A ConstraintLayout Group: setting its visibility or elevation applies to every view it
   * references, so those views can be shown or hidden together through this one field.
   */
  @NonNull
  public final Group groupMovimentosCaixa;

  @NonNull
  public final TextView labelBoxIn;

  @NonNull
  public final TextView labelBoxOut;

  /**
   * The six LinearLayout fields are containers; this binding only hands them out and neither adds
   * nor removes children.
   */
  @NonNull
  public final LinearLayout linearLayoutDocumentos;

  @NonNull
  public final LinearLayout linearLayoutFamilias;

  @NonNull
  public final LinearLayout linearLayoutModosPagamento;

  @NonNull
  public final LinearLayout linearLayoutMovimentosCaixa;

  @NonNull
  public final LinearLayout linearLayoutProdutos;

  @NonNull
  public final LinearLayout linearLayoutTaxasIva;

  @NonNull
  public final ConstraintLayout rootConstraint;

  /**
   * A ScrollView may have only one direct child, so added content has to go inside that child
   * rather than into scrollview itself.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView65;

  @NonNull
  public final TextView textView68;

  @NonNull
  public final TextView textView69;

  @NonNull
  public final TextView textView70;

  @NonNull
  public final TextView textView84;

  @NonNull
  public final TextView textView91;

  @NonNull
  public final TextView textView93;

  @NonNull
  public final TextView textView95;

  @NonNull
  public final TextView textView98;

  @NonNull
  public final TextView textView99;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvAbertoPor;

  @NonNull
  public final TextView tvBoxInTotal;

  @NonNull
  public final TextView tvBoxOutTotal;

  @NonNull
  public final TextView tvDataHoraFecho;

  @NonNull
  public final TextView tvDatahoraAbertura;

  @NonNull
  public final TextView tvDia;

  @NonNull
  public final TextView tvDinheiroCaixa;

  @NonNull
  public final TextView tvDocumentosTitle;

  @NonNull
  public final TextView tvFamiliasTitle;

  @NonNull
  public final TextView tvFechadoPor;

  @NonNull
  public final TextView tvModosPagamentoTitle;

  @NonNull
  public final TextView tvModosTaxasIvaTitle;

  @NonNull
  public final TextView tvMovimentosCaixaTitle;

  @NonNull
  public final TextView tvNumSessao;

  @NonNull
  public final TextView tvProdutosTitle;

  @NonNull
  public final TextView tvSaldoFinal;

  @NonNull
  public final TextView tvSaldoInicial;

  @NonNull
  public final TextView tvSessaoNum;

  @NonNull
  public final TextView tvTotalCaixa;

  @NonNull
  public final TextView tvTotalVendas;

  /**
   * Views are taken positionally after the component, root and observed-field count, in the same
   * order as the fields. Many parameters share a type, thirteen View and 34 TextView. Two of them
   * passed in swapped order still compile and leave fields pointing at the wrong views, so the
   * order must match exactly.
   */
  protected IncludeLayoutConsultaCaixaBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull View dashedView1, @NonNull View dashedView10,
      @NonNull View dashedView11, @NonNull View dashedView12, @NonNull View dashedView14,
      @NonNull View dashedView2, @NonNull View dashedView3, @NonNull View dashedView4,
      @NonNull View dashedView5, @NonNull View dashedView6, @NonNull View dashedView8,
      @NonNull View dashedViewBoxIn, @NonNull View dashedViewBoxOut,
      @NonNull Group groupMovimentosCaixa, @NonNull TextView labelBoxIn,
      @NonNull TextView labelBoxOut, @NonNull LinearLayout linearLayoutDocumentos,
      @NonNull LinearLayout linearLayoutFamilias, @NonNull LinearLayout linearLayoutModosPagamento,
      @NonNull LinearLayout linearLayoutMovimentosCaixa, @NonNull LinearLayout linearLayoutProdutos,
      @NonNull LinearLayout linearLayoutTaxasIva, @NonNull ConstraintLayout rootConstraint,
      @NonNull ScrollView scrollview, @NonNull TextView textView56, @NonNull TextView textView65,
      @NonNull TextView textView68, @NonNull TextView textView69, @NonNull TextView textView70,
      @NonNull TextView textView84, @NonNull TextView textView91, @NonNull TextView textView93,
      @NonNull TextView textView95, @NonNull TextView textView98, @NonNull TextView textView99,
      @NonNull TextView tv, @NonNull TextView tvAbertoPor, @NonNull TextView tvBoxInTotal,
      @NonNull TextView tvBoxOutTotal, @NonNull TextView tvDataHoraFecho,
      @NonNull TextView tvDatahoraAbertura, @NonNull TextView tvDia, @NonNull TextView tvDinheiroCaixa,
      @NonNull TextView tvDocumentosTitle, @NonNull TextView tvFamiliasTitle,
      @NonNull TextView tvFechadoPor, @NonNull TextView tvModosPagamentoTitle,
      @NonNull TextView tvModosTaxasIvaTitle, @NonNull TextView tvMovimentosCaixaTitle,
      @NonNull TextView tvNumSessao, @NonNull TextView tvProdutosTitle,
      @NonNull TextView tvSaldoFinal, @NonNull TextView tvSaldoInicial,
      @NonNull TextView tvSessaoNum, @NonNull TextView tvTotalCaixa,
      @NonNull TextView tvTotalVendas) {
    // The superclass receives the root and field count before any view field is assigned; the
    // fields are final, so this constructor is their only writer.
    super(_bindingComponent, _root, _localFieldCount);
    this.dashedView1 = dashedView1;
    this.dashedView10 = dashedView10;
    this.dashedView11 = dashedView11;
    this.dashedView12 = dashedView12;
    this.dashedView14 = dashedView14;
    this.dashedView2 = dashedView2;
    this.dashedView3 = dashedView3;
    this.dashedView4 = dashedView4;
    this.dashedView5 = dashedView5;
    this.dashedView6 = dashedView6;
    this.dashedView8 = dashedView8;
    this.dashedViewBoxIn = dashedViewBoxIn;
    this.dashedViewBoxOut = dashedViewBoxOut;
    this.groupMovimentosCaixa = groupMovimentosCaixa;
    this.labelBoxIn = labelBoxIn;
    this.labelBoxOut = labelBoxOut;
    this.linearLayoutDocumentos = linearLayoutDocumentos;
    this.linearLayoutFamilias = linearLayoutFamilias;
    this.linearLayoutModosPagamento = linearLayoutModosPagamento;
    this.linearLayoutMovimentosCaixa = linearLayoutMovimentosCaixa;
    this.linearLayoutProdutos = linearLayoutProdutos;
    this.linearLayoutTaxasIva = linearLayoutTaxasIva;
    this.rootConstraint = rootConstraint;
    this.scrollview = scrollview;
    this.textView56 = textView56;
    this.textView65 = textView65;
    this.textView68 = textView68;
    this.textView69 = textView69;
    this.textView70 = textView70;
    this.textView84 = textView84;
    this.textView91 = textView91;
    this.textView93 = textView93;
    this.textView95 = textView95;
    this.textView98 = textView98;
    this.textView99 = textView99;
    this.tv = tv;
    this.tvAbertoPor = tvAbertoPor;
    this.tvBoxInTotal = tvBoxInTotal;
    this.tvBoxOutTotal = tvBoxOutTotal;
    this.tvDataHoraFecho = tvDataHoraFecho;
    this.tvDatahoraAbertura = tvDatahoraAbertura;
    this.tvDia = tvDia;
    this.tvDinheiroCaixa = tvDinheiroCaixa;
    this.tvDocumentosTitle = tvDocumentosTitle;
    this.tvFamiliasTitle = tvFamiliasTitle;
    this.tvFechadoPor = tvFechadoPor;
    this.tvModosPagamentoTitle = tvModosPagamentoTitle;
    this.tvModosTaxasIvaTitle = tvModosTaxasIvaTitle;
    this.tvMovimentosCaixaTitle = tvMovimentosCaixaTitle;
    this.tvNumSessao = tvNumSessao;
    this.tvProdutosTitle = tvProdutosTitle;
    this.tvSaldoFinal = tvSaldoFinal;
    this.tvSaldoInicial = tvSaldoInicial;
    this.tvSessaoNum = tvSessaoNum;
    this.tvTotalCaixa = tvTotalCaixa;
    this.tvTotalVendas = tvTotalVendas;
  }

  @NonNull
  public static IncludeLayoutConsultaCaixaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLayoutConsultaCaixaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only informs
    // the layout params. Either way the binding for the inflated layout is returned.
    return ViewDataBinding.<IncludeLayoutConsultaCaixaBinding>inflateInternal(inflater, R.layout.include_layout_consulta_caixa, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeLayoutConsultaCaixaBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant using the default component; the caller adds getRoot() to a parent later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLayoutConsultaCaixaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null root and false, so the result is detached and its root's layout_ attributes are
    // not resolved against any container.
    return ViewDataBinding.<IncludeLayoutConsultaCaixaBinding>inflateInternal(inflater, R.layout.include_layout_consulta_caixa, null, false, component);
  }

  public static IncludeLayoutConsultaCaixaBinding bind(@NonNull View view) {
    // Uses the default component; view must already be an inflated include_layout_consulta_caixa
    // root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLayoutConsultaCaixaBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build. The cast assumes view is
    // the root of this layout; otherwise the result is not an IncludeLayoutConsultaCaixaBinding.
    return (IncludeLayoutConsultaCaixaBinding)bind(component, view, R.layout.include_layout_consulta_caixa);
  }
}
