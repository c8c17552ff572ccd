/*
 * Fills the global current-account binding from an inflated view tree and runs its rebind cycle,
 * whose only work is forwarding to the included card loader. The public constructor has
 * mapBindings walk the tree into an eight-slot array, guided by sIncludes and sViewsWithIds, and
 * the private constructor casts the slots into the base fields. mDirtyFlags is the shared state:
 * invalidateAll and onChangeLoader set bits, hasPendingBindings reads them, and executeBindings
 * clears them before flushing the loader.
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import pt.dorririx.zsposmobile.R;

/**
 * Binding for the default variant of activity_conta_corrente_global; it maps the views by id and binds no variables.
 */
public class ActivityContaCorrenteGlobalBindingImpl extends ActivityContaCorrenteGlobalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: the root at 0, the loader include at 1 and six views with ids at 2 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Index 0 names the parent view that holds the include; the include_card_loader binding
        // lands at index 1.
        sIncludes.setIncludes(0, 
            new String[] {"include_card_loader"},
            new int[] {1},
            new int[] {R.layout.include_card_loader});
        // Each value is the view's index in the bindings array. Index 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clienteNomeValue, 2);
        sViewsWithIds.put(R.id.clienteNIFValue, 3);
        sViewsWithIds.put(R.id.ContaGlobalListView, 4);
        sViewsWithIds.put(R.id.reportTotalDeve, 5);
        sViewsWithIds.put(R.id.btnPrint, 6);
        // Trace: R.id.btnCancel maps to 7, and the private constructor passes bindings[7] as its
        // btnCancel argument.
        sViewsWithIds.put(R.id.btnCancel, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityContaCorrenteGlobalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityContaCorrenteGlobalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ExpandableListView) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Makes this binding the loader's container, so rebinds the loader requests are routed
        // through this binding.
        setContainedBinding(this.loader);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root LinearLayout has no id in the map, so it is kept privately; its tag is cleared
        // once mapping has used it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so later bind calls on that view return this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The loader keeps its own flags, so it must be invalidated separately.
        loader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables exist, so every id returns true and nothing is stored.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        loader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoader((pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoader(pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding Loader, int fieldId) {
        switch (fieldId) {
            // Field id 0 of the loader sets bit 0x1, and returning true asks for a rebind; any
            // other field id is ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset under the lock before work starts, so a change that arrives during
            // the pass sets a new bit and schedules another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(loader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loader
        flag 1 (0x2L): null
    flag mapping end*/
}
