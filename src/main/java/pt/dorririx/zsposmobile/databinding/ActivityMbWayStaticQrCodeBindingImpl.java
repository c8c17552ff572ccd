/*
 * Builds the static QR code binding from an inflated tree and keeps the included card loader in
 * step with it. The public constructor has mapBindings fill a twelve-slot array: sIncludes sends
 * the loader's binding to slot 1, and sViewsWithIds places ten views at slots 2 to 11. The private
 * constructor then casts those slots into the base fields. mDirtyFlags records pending work:
 * invalidateAll sets the catch-all bit, onChangeCardLoader sets bit 0x1, and executeBindings
 * clears both and then runs the loader's pending bindings.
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
 * Binding for the default variant of activity_mb_way_static_qr_code; it maps the views by id and binds no variables.
 */
public class ActivityMbWayStaticQrCodeBindingImpl extends ActivityMbWayStaticQrCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve equals the bindings array length passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"include_card_loader"},
            new int[] {1},
            new int[] {R.layout.include_card_loader});
        // Each value is the view's index in the bindings array. Index 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.searchViewQrCode, 3);
        sViewsWithIds.put(R.id.progressBarSearch, 4);
        sViewsWithIds.put(R.id.linearProgressBar, 5);
        sViewsWithIds.put(R.id.recyclerMbway, 6);
        sViewsWithIds.put(R.id.btnClear, 7);
        sViewsWithIds.put(R.id.labelOrderCount, 8);
        sViewsWithIds.put(R.id.tvOrderCount, 9);
        sViewsWithIds.put(R.id.ivNoData, 10);
        // Trace: R.id.tvNoData maps to 11 and is passed as bindings[11] to the tvNoData parameter;
        // tvOrderCount comes from slot 9.
        sViewsWithIds.put(R.id.tvNoData, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMbWayStaticQrCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is static and runs inside the this(...) call, before any instance field is
        // set.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityMbWayStaticQrCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[5]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.SearchView) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            );
        // Registers this binding as the loader's container, so the loader's rebind requests are
        // routed here.
        setContainedBinding(this.cardLoader);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view, so a later bind on that view returns this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the catch-all flag; bit 0x1 is left for loader changes.
                mDirtyFlags = 0x2L;
        }
        // The loader has its own flags and must be invalidated separately.
        cardLoader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending loader work counts as pending here, since executeBindings is what flushes it.
        if (cardLoader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same owner to the loader, so both observe with one lifecycle.
        cardLoader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed slot, matching the count of 1 passed to super.
                return onChangeCardLoader((pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardLoader(pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBinding CardLoader, int fieldId) {
        switch (fieldId) {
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
            // Flags are reset under the lock first, so a change that arrives mid-pass sets a fresh
            // bit and causes another pass instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(cardLoader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardLoader
        flag 1 (0x2L): null
    flag mapping end*/
}
