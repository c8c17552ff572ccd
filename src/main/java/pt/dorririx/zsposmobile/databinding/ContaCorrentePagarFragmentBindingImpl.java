/*
 * Binds the default variant of conta_corrente_pagar_fragment, which has eight identified views.
 * Each view is mapped to a slot in an array, and the slots are handed to the parent constructor.
 * The layout declares no variables and no expressions, so the invalidateAll, requestRebind and
 * executeBindings cycle only sets and clears a flag.
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public class ContaCorrentePagarFragmentBindingImpl extends ContaCorrentePagarFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot indices in the bindings array, and the constructor
        // reads back the same indices. For example, R.id.recyclerDocs maps to 3, and bindings[3]
        // becomes recyclerDocs.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnClearAll, 1);
        sViewsWithIds.put(R.id.docs_a_pagar, 2);
        sViewsWithIds.put(R.id.recyclerDocs, 3);
        sViewsWithIds.put(R.id.reportTotalCap, 4);
        sViewsWithIds.put(R.id.dividerNum, 5);
        sViewsWithIds.put(R.id.reportTotalDeve, 6);
        sViewsWithIds.put(R.id.dividerVaiPagar, 7);
        sViewsWithIds.put(R.id.reportTotalVaiPagar, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContaCorrentePagarFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: index 0 for the root view plus the eight ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ContaCorrentePagarFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The header and toolbar views only exist in the large landscape layout
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[2]
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , null
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag left on the root before setRootTag stores this binding on that
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so mDirtyFlags drops from all bits set to 0x1 and a
        // first, empty bind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate. Clearing the flags makes hasPendingBindings report
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
