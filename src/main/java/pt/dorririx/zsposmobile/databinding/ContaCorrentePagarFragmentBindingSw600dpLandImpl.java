/*
 * Binds the large landscape variant of conta_corrente_pagar_fragment, which adds toolbarPagar and
 * the hreportItem and hdivider views to those of the default variant, so it fills all sixteen
 * parent fields. Its slot numbering differs from the default one, which is why each variant keeps
 * its own id table. Rebinding follows the same flag-only cycle, because the layout defines no
 * variables or expressions.
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public class ContaCorrentePagarFragmentBindingSw600dpLandImpl extends ContaCorrentePagarFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers differ from the default variant: btnClearAll is slot 3 here but slot 1
        // there, so indices must never be copied between the two tables.
        sViewsWithIds.put(R.id.toolbarPagar, 1);
        sViewsWithIds.put(R.id.docs_a_pagar, 2);
        sViewsWithIds.put(R.id.btnClearAll, 3);
        sViewsWithIds.put(R.id.hreportItemHora, 4);
        sViewsWithIds.put(R.id.hdividerHora, 5);
        sViewsWithIds.put(R.id.hreportItemNum, 6);
        sViewsWithIds.put(R.id.hdividerNum, 7);
        sViewsWithIds.put(R.id.hreportItemDeve, 8);
        sViewsWithIds.put(R.id.hdividerVaiPagar, 9);
        sViewsWithIds.put(R.id.hreportItemVaiPagar, 10);
        sViewsWithIds.put(R.id.recyclerDocs, 11);
        sViewsWithIds.put(R.id.reportTotalCap, 12);
        sViewsWithIds.put(R.id.dividerNum, 13);
        sViewsWithIds.put(R.id.reportTotalDeve, 14);
        sViewsWithIds.put(R.id.dividerVaiPagar, 15);
        sViewsWithIds.put(R.id.reportTotalVaiPagar, 16);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContaCorrentePagarFragmentBindingSw600dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: index 0 for the root plus the sixteen registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ContaCorrentePagarFragmentBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's fields, not slot order. For example, hdividerHora is
        // slot 5 and hreportItemHora is slot 4, yet hdividerHora is passed first.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root so that setRootTag can mark the root with this
        // binding instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings true, and 0x1 is the only flag this
                // binding uses.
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
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
