/*
 * Concrete binding for the client editing layout: turns the inflated view tree into the
 * superclass's fields and keeps the dirty-flag state that the data binding runtime polls. The
 * public constructor calls mapBindings, which walks the tree and fills a 46-slot array. Views are
 * placed by id through sViewsWithIds, and the root and toolbar are placed by their binding tags.
 * The private constructor casts each slot to its field type in superclass argument order, clears
 * the two tags and registers the root. It then calls invalidateAll to schedule the first rebind.
 * Nothing is observed and no variables are stored, so executeBindings only resets the flags.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public class ActivityEditClienteBindingImpl extends ActivityEditClienteBinding {

    /**
     * Null because no included layout is handled through IncludedLayouts. The include in slot 2 is
     * bound directly with SelectClientBtnsBinding.bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 2 through 45 are listed here,
        // 44 ids in all; slots 0 (root) and 1 (toolbar) are found by tag. Together they give the
        // count of 46 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include, 2);
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.content_scroll, 4);
        sViewsWithIds.put(R.id.textNIFLayout, 5);
        sViewsWithIds.put(R.id.textNIF, 6);
        sViewsWithIds.put(R.id.txtNomeLayout, 7);
        sViewsWithIds.put(R.id.txtNome, 8);
        sViewsWithIds.put(R.id.txtContactoLayout, 9);
        sViewsWithIds.put(R.id.txtContacto, 10);
        sViewsWithIds.put(R.id.txtNumContactoLayout, 11);
        sViewsWithIds.put(R.id.txtNumContacto, 12);
        sViewsWithIds.put(R.id.txtEmailLayout, 13);
        sViewsWithIds.put(R.id.txtEmail, 14);
        sViewsWithIds.put(R.id.txtMoradaLayout, 15);
        sViewsWithIds.put(R.id.txtMorada, 16);
        sViewsWithIds.put(R.id.txtLocalidadeLayout, 17);
        sViewsWithIds.put(R.id.txtLocalidade, 18);
        sViewsWithIds.put(R.id.txtObsLayout, 19);
        sViewsWithIds.put(R.id.txtObs, 20);
        sViewsWithIds.put(R.id.checkBoxImprimeObs, 21);
        sViewsWithIds.put(R.id.cp_title, 22);
        sViewsWithIds.put(R.id.txtCodPostal1Layout, 23);
        sViewsWithIds.put(R.id.txtCodPostal1, 24);
        sViewsWithIds.put(R.id.TextView03, 25);
        sViewsWithIds.put(R.id.txtCodPostal2Layout, 26);
        sViewsWithIds.put(R.id.txtCodPostal2, 27);
        sViewsWithIds.put(R.id.ivaCaixa, 28);
        sViewsWithIds.put(R.id.retencao, 29);
        sViewsWithIds.put(R.id.percentagemRetencaoLayout, 30);
        sViewsWithIds.put(R.id.percentagemRetencao, 31);
        sViewsWithIds.put(R.id.btnCountry, 32);
        sViewsWithIds.put(R.id.sujeitoPassivo, 33);
        sViewsWithIds.put(R.id.lb_isencao_cliente, 34);
        sViewsWithIds.put(R.id.isencao_cliente, 35);
        sViewsWithIds.put(R.id.lb_mododesconto, 36);
        sViewsWithIds.put(R.id.modoDesconto, 37);
        sViewsWithIds.put(R.id.percentagemDescontoLayout, 38);
        sViewsWithIds.put(R.id.percentagemDesconto, 39);
        sViewsWithIds.put(R.id.btOtherAddresses, 40);
        sViewsWithIds.put(R.id.tvImpressao, 41);
        sViewsWithIds.put(R.id.spinnerImpressao, 42);
        sViewsWithIds.put(R.id.bottomButtons, 43);
        sViewsWithIds.put(R.id.bt_forget, 44);
        sViewsWithIds.put(R.id.btnSave, 45);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first
     * executeBindings. The constructor's invalidateAll then narrows this to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityEditClienteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 is the slot count, covering indices 0 through 45. It must exceed the largest index in
        // sViewsWithIds, or mapBindings would have no slot for that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private ActivityEditClienteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields. Each cast reads the slot given for that id in
        // sViewsWithIds; for example, bindings[25] is R.id.TextView03 and bindings[45] is
        // R.id.btnSave. A slot whose index is wrong here would throw ClassCastException or wire
        // the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[25]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[43]
            , (androidx.appcompat.widget.AppCompatButton) bindings[44]
            , (androidx.appcompat.widget.AppCompatButton) bindings[40]
            , (android.widget.ImageButton) bindings[32]
            , (androidx.appcompat.widget.AppCompatButton) bindings[45]
            , (android.widget.CheckBox) bindings[21]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , bindings[2] != null ? pt.dorririx.zsposmobile.databinding.SelectClientBtnsBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[35]
            , (android.widget.CheckBox) bindings[28]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[37]
            , (com.google.android.material.textfield.TextInputEditText) bindings[39]
            , (com.google.android.material.textfield.TextInputLayout) bindings[38]
            , (com.google.android.material.textfield.TextInputEditText) bindings[31]
            , (com.google.android.material.textfield.TextInputLayout) bindings[30]
            , (android.widget.CheckBox) bindings[29]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[42]
            , (android.widget.CheckBox) bindings[33]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[41]
            , (com.google.android.material.textfield.TextInputEditText) bindings[24]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            );
        // Clears the binding tags that mapBindings used to locate these two views. After this, the
        // views' tags are free for other use.
        this.root.setTag(null);
        this.toolbar.setTag(null);
        // Links the root view back to this binding, so a later bind or getBinding on the same view
        // can find this instance.
        setRootTag(root);
        // Marks the binding dirty and asks the runtime to schedule executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags can be read and written from different threads, so every access locks on
        // this instance.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock, so the runtime's scheduling never runs while the monitor is
        // held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending. The bit is cleared only by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing; this class has no variable fields
        // to assign.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding registers no observable fields (count 0), so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no binding expressions to evaluate. Clearing the flags is the whole
            // rebind, and it makes hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
}
