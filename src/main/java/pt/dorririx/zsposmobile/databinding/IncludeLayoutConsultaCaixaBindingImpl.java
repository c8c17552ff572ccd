/*
 * Connects a scrolling summary layout to its views and to the row layouts included inside it, and
 * binds no variables of its own. The static tables tell mapBindings which slot of a 62-entry array
 * each view lands in. The constructor hands those slots to the superclass fields and wires up the
 * included row bindings. Five of those rows are registered as contained bindings, so
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each handle this
 * class's single dirty bit and then forward to them. The movimento caixa row is bound on its own
 * and is left out of that forwarding.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.dorririx.zsposmobile.R;

public class IncludeLayoutConsultaCaixaBindingImpl extends IncludeLayoutConsultaCaixaBinding {

    /**
     * Records which slots hold included layouts; it is sized 62 to match the array that
     * mapBindings fills.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(62);
        // Each entry reads the same way: the container in slot 1 holds one include of
        // item_75_left_25_right, and that include's binding is stored in slot 8, which the
        // constructor later reads back as mboundView1.
        sIncludes.setIncludes(1, 
            new String[] {"item_75_left_25_right"},
            new int[] {8},
            new int[] {R.layout.item_75_left_25_right});
        sIncludes.setIncludes(2, 
            new String[] {"item_4_colunas"},
            new int[] {9},
            new int[] {R.layout.item_4_colunas});
        sIncludes.setIncludes(3, 
            new String[] {"item_3_colunas_52_25_25"},
            new int[] {10},
            new int[] {R.layout.item_3_colunas_52_25_25});
        sIncludes.setIncludes(4, 
            new String[] {"item_3_colunas_52_25_25"},
            new int[] {11},
            new int[] {R.layout.item_3_colunas_52_25_25});
        // Slot 5 has no entry here, so its row is not created as an included data binding; the
        // constructor reads it from slot 7 instead.
        sIncludes.setIncludes(6, 
            new String[] {"item_75_left_25_right"},
            new int[] {12},
            new int[] {R.layout.item_75_left_25_right});
        // These views are found by id rather than as includes, and they fill slots 13 to 61. For
        // example, the view with id tvDia goes into slot 15, which the constructor passes on to
        // the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root_constraint, 13);
        sViewsWithIds.put(R.id.textView56, 14);
        sViewsWithIds.put(R.id.tvDia, 15);
        sViewsWithIds.put(R.id.dashed_view1, 16);
        sViewsWithIds.put(R.id.tvNumSessao, 17);
        sViewsWithIds.put(R.id.tv_sessao_num, 18);
        sViewsWithIds.put(R.id.dashed_view2, 19);
        sViewsWithIds.put(R.id.textView65, 20);
        sViewsWithIds.put(R.id.tv_datahora_abertura, 21);
        sViewsWithIds.put(R.id.dashed_view3, 22);
        sViewsWithIds.put(R.id.textView68, 23);
        sViewsWithIds.put(R.id.tv_aberto_por, 24);
        sViewsWithIds.put(R.id.dashed_view4, 25);
        sViewsWithIds.put(R.id.textView91, 26);
        sViewsWithIds.put(R.id.tv_data_hora_fecho, 27);
        sViewsWithIds.put(R.id.dashed_view5, 28);
        sViewsWithIds.put(R.id.textView69, 29);
        sViewsWithIds.put(R.id.tv_fechado_por, 30);
        sViewsWithIds.put(R.id.dashed_view6, 31);
        sViewsWithIds.put(R.id.tvDocumentosTitle, 32);
        sViewsWithIds.put(R.id.tvModosTaxasIvaTitle, 33);
        sViewsWithIds.put(R.id.tvFamiliasTitle, 34);
        sViewsWithIds.put(R.id.tvProdutosTitle, 35);
        sViewsWithIds.put(R.id.textView70, 36);
        sViewsWithIds.put(R.id.tv_total_vendas, 37);
        sViewsWithIds.put(R.id.dashed_view8, 38);
        sViewsWithIds.put(R.id.groupMovimentosCaixa, 39);
        sViewsWithIds.put(R.id.tv_movimentos_caixa_title, 40);
        sViewsWithIds.put(R.id.labelBoxIn, 41);
        sViewsWithIds.put(R.id.tv_box_in_total, 42);
        sViewsWithIds.put(R.id.dashedViewBoxIn, 43);
        sViewsWithIds.put(R.id.labelBoxOut, 44);
        sViewsWithIds.put(R.id.textView99, 45);
        sViewsWithIds.put(R.id.tv_box_out_total, 46);
        sViewsWithIds.put(R.id.dashedViewBoxOut, 47);
        sViewsWithIds.put(R.id.textView84, 48);
        sViewsWithIds.put(R.id.tv, 49);
        sViewsWithIds.put(R.id.tv_saldo_inicial, 50);
        sViewsWithIds.put(R.id.dashed_view10, 51);
        sViewsWithIds.put(R.id.textView93, 52);
        sViewsWithIds.put(R.id.tv_dinheiro_caixa, 53);
        sViewsWithIds.put(R.id.dashed_view12, 54);
        sViewsWithIds.put(R.id.textView95, 55);
        sViewsWithIds.put(R.id.tvSaldoFinal, 56);
        sViewsWithIds.put(R.id.dashed_view11, 57);
        sViewsWithIds.put(R.id.tvModosPagamentoTitle, 58);
        sViewsWithIds.put(R.id.textView98, 59);
        sViewsWithIds.put(R.id.tvTotalCaixa, 60);
        sViewsWithIds.put(R.id.dashed_view14, 61);
    }
    /**
     * Bindings of the rows included into containers 1 to 4 and 6. Each one is registered with
     * setContainedBinding, so this class drives its rebinding.
     */
    @NonNull
    private final pt.dorririx.zsposmobile.databinding.Item75Left25RightBinding mboundView1;
    @NonNull
    private final pt.dorririx.zsposmobile.databinding.Item4ColunasBinding mboundView2;
    @NonNull
    private final pt.dorririx.zsposmobile.databinding.Item3Colunas522525Binding mboundView3;
    @NonNull
    private final pt.dorririx.zsposmobile.databinding.Item3Colunas522525Binding mboundView4;
    /**
     * This is the only included row that can be null. None of the forwarding methods below touch
     * it, so callers must check it for null before using it.
     */
    @Nullable
    private final pt.dorririx.zsposmobile.databinding.ItemMovimentoCaixaBinding mboundView5;
    @NonNull
    private final pt.dorririx.zsposmobile.databinding.Item75Left25RightBinding mboundView6;

    /**
     * mapBindings walks the view tree under root and fills the 62-entry array using sIncludes and
     * sViewsWithIds; the private constructor then takes that array apart.
     */
    public IncludeLayoutConsultaCaixaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }
    private IncludeLayoutConsultaCaixaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange never has
        // anything to handle. Each cast must match the view type in the layout, or construction
        // fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[51]
            , (android.view.View) bindings[57]
            , (android.view.View) bindings[54]
            , (android.view.View) bindings[61]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[47]
            , (androidx.constraintlayout.widget.Group) bindings[39]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[44]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[37]
            );
        // Clears the tags that mapBindings used to find these containers, so the views carry no
        // binding tag once setup is done.
        this.linearLayoutDocumentos.setTag(null);
        this.linearLayoutFamilias.setTag(null);
        this.linearLayoutModosPagamento.setTag(null);
        this.linearLayoutMovimentosCaixa.setTag(null);
        this.linearLayoutProdutos.setTag(null);
        this.linearLayoutTaxasIva.setTag(null);
        // The included bindings are read from slots 8 to 12 and registered as children, which lets
        // executeBindingsOn and the forwarding methods reach them.
        this.mboundView1 = (pt.dorririx.zsposmobile.databinding.Item75Left25RightBinding) bindings[8];
        setContainedBinding(this.mboundView1);
        this.mboundView2 = (pt.dorririx.zsposmobile.databinding.Item4ColunasBinding) bindings[9];
        setContainedBinding(this.mboundView2);
        this.mboundView3 = (pt.dorririx.zsposmobile.databinding.Item3Colunas522525Binding) bindings[10];
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (pt.dorririx.zsposmobile.databinding.Item3Colunas522525Binding) bindings[11];
        setContainedBinding(this.mboundView4);
        // The movimento caixa include is a plain view binding and may be absent
        Object mboundView5View = bindings[7];
        // Unlike the other rows, this one is never passed to setContainedBinding, so this class
        // never rebinds it.
        this.mboundView5 = mboundView5View != null
            ? pt.dorririx.zsposmobile.databinding.ItemMovimentoCaixaBinding.bind((View) mboundView5View)
            : null;
        Item75Left25RightBinding _mboundView6 = (Item75Left25RightBinding) bindings[12];
        this.mboundView6 = _mboundView6;
        setContainedBinding(_mboundView6);
        this.scrollview.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Must run after every field above is assigned, because invalidateAll calls into the
        // included bindings.
        invalidateAll();
    }

    /**
     * Sets the one dirty bit this class uses, 0x1, invalidates each contained row and then
     * schedules a rebind. The flag is written under the lock because executeBindings clears it
     * under the same lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        mboundView6.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true as soon as this class's flag, or any of the five contained bindings, has work
     * pending. A freshly built binding returns true from the flag check alone.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Passes the same owner to the included rows, so they observe with the lifecycle this binding
     * was given.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Clears the flag first and then runs the pending bindings of each contained row; this class
     * has no expressions of its own to evaluate.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView4);
        executeBindingsOn(mboundView6);
    }

    /**
     * With zero local fields there is nothing observed whose change could need a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts any variable id and returns true without storing the value; this class keeps no
     * variable fields.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll lowers it to 0x1, and
     * executeBindings sets it back to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
