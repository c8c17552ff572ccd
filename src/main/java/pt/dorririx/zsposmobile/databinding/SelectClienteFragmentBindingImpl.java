/*
 * Builds the select_cliente_fragment binding from a view tree and tracks whether a rebind is
 * pending. The public constructor calls mapBindings, which walks the tree once and puts each view
 * into an Object array at the slot that sViewsWithIds gives its id, with the root ScrollView in
 * slot 0. The private constructor then casts each slot into the parent's fields. The layout binds
 * no variables and observes no fields, so the rebind methods only set, test and clear mDirtyFlags:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.dorririx.zsposmobile.R;

public class SelectClienteFragmentBindingImpl extends SelectClienteFragmentBinding {

    /**
     * Null, so mapBindings receives no included layouts to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots run from 1 to 33 because slot 0
     * is kept for the root. For example, captionCodPostal is put at 21, and the private
     * constructor passes bindings[21] as its first view argument, which is the captionCodPostal
     * parameter.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relativeLayout, 1);
        sViewsWithIds.put(R.id.countryflag, 2);
        sViewsWithIds.put(R.id.scanCode, 3);
        sViewsWithIds.put(R.id.layoutNif, 4);
        sViewsWithIds.put(R.id.textNIF, 5);
        sViewsWithIds.put(R.id.layoutNome, 6);
        sViewsWithIds.put(R.id.txtNome, 7);
        sViewsWithIds.put(R.id.layoutContact, 8);
        sViewsWithIds.put(R.id.txtContacto, 9);
        sViewsWithIds.put(R.id.layoutPhone, 10);
        sViewsWithIds.put(R.id.txtTelefone, 11);
        sViewsWithIds.put(R.id.layoutEmail, 12);
        sViewsWithIds.put(R.id.txtEmail, 13);
        sViewsWithIds.put(R.id.tvImpressao, 14);
        sViewsWithIds.put(R.id.cbSendInvoiceByEmail, 15);
        sViewsWithIds.put(R.id.spinnerImpressao, 16);
        sViewsWithIds.put(R.id.layoutMorada, 17);
        sViewsWithIds.put(R.id.txtMorada, 18);
        sViewsWithIds.put(R.id.layoutLocalidade, 19);
        sViewsWithIds.put(R.id.txtLocalidade, 20);
        sViewsWithIds.put(R.id.captionCodPostal, 21);
        sViewsWithIds.put(R.id.layoutCP1, 22);
        sViewsWithIds.put(R.id.txtCodPostal1, 23);
        sViewsWithIds.put(R.id.layoutCP2, 24);
        sViewsWithIds.put(R.id.txtCodPostal2, 25);
        sViewsWithIds.put(R.id.sujeitoPassivo, 26);
        // Slot 27 is cast to CheckBox and becomes the parent's guiaGlobal field.
        sViewsWithIds.put(R.id.guia_global, 27);
        sViewsWithIds.put(R.id.ivaCaixa, 28);
        sViewsWithIds.put(R.id.retencao, 29);
        sViewsWithIds.put(R.id.layoutRetencao, 30);
        sViewsWithIds.put(R.id.txtRetencao, 31);
        sViewsWithIds.put(R.id.divida, 32);
        sViewsWithIds.put(R.id.dividaValor, 33);
    }
    /**
     * The root ScrollView from slot 0. The parent class has no field for it, so this subclass
     * keeps it.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public SelectClienteFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 34 slots: the 33 ids in sViewsWithIds plus the root. Adding an id means raising
        // this count and adding a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private SelectClienteFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count, which matches onFieldChange never observing a field.
        // Each cast must fit the view actually found in that slot, or a ClassCastException is
        // thrown here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[21]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.CheckBox) bindings[27]
            , (android.widget.CheckBox) bindings[28]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[24]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.CheckBox) bindings[29]
            , (android.widget.ImageButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[16]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[26]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[25]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[9]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[31]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[11]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the next scheduled pass runs executeBindings. Until that
        // pass, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout tracks a single dirty flag. The lock keeps
                // this write from interleaving with executeBindings clearing the flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as a pending binding, including the all-ones starting
            // value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because the layout has no expressions and so there are no view
            // properties to set.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. Java runs this initializer after the parent constructor returns
     * and before the rest of the private constructor, so invalidateAll then replaces the value
     * with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
