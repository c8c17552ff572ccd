/*
 * Concrete binding for client_item that maps its views once and keeps one dirty flag, since the
 * layout has no variables or expressions. The constructor fills a slot array from the view tree
 * and hands each slot to the parent's fields. It then marks itself dirty, so a rebind is scheduled
 * whose executeBindings only clears the flag.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.dorririx.zsposmobile.R;

public class ClientItemBindingImpl extends ClientItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.center, 1);
        sViewsWithIds.put(R.id.tvNif, 2);
        sViewsWithIds.put(R.id.tvNome, 3);
        sViewsWithIds.put(R.id.tvMorada, 4);
        sViewsWithIds.put(R.id.tvContact, 5);
        sViewsWithIds.put(R.id.tvObs, 6);
        sViewsWithIds.put(R.id.dividaPanel, 7);
        sViewsWithIds.put(R.id.labelDivida, 8);
        sViewsWithIds.put(R.id.tvDivida, 9);
        sViewsWithIds.put(R.id.imgLocked, 10);
        sViewsWithIds.put(R.id.barrier, 11);
    }

    public ClientItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root's tree and places each id-matched view in its slot; there are no
        // included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ClientItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: the parent's constructor wants barrier first,
        // which is slot 11, and rootCard, which is slot 0.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // rootCard is the card from slot 0, the same view as the root parameter, whose tag
        // setRootTag then uses to record this binding.
        this.rootCard.setTag(null);
        setRootTag(root);
        // mDirtyFlags holds all ones from its initializer, which runs before this body;
        // invalidateAll sets it to 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps the flag write consistent with reads in hasPendingBindings and the reset
        // in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 ends the pending state; no expressions are evaluated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
