/*
 * Concrete binding for include_card_loader that maps views and sets no data, since setVariable
 * stores nothing and executeBindings writes to no view. The constructor maps the three views by
 * index, tags the root and marks the binding dirty. executeBindings later clears those flags.
 * mDirtyFlags is read and written only inside synchronized(this).
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import pt.dorririx.zsposmobile.R;

@SuppressWarnings("unused")
public class IncludeCardLoaderBindingImpl extends IncludeCardLoaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Index 0 of the mapped array is the root card; these entries place circularLoader at 1
        // and tvLoadStatus at 2, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.circularLoader, 1);
        sViewsWithIds.put(R.id.tvLoadStatus, 2);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;

    public IncludeCardLoaderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludeCardLoaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialCardView) bindings[0]
            , (CircularProgressIndicator) bindings[1]
            , (TextView) bindings[2]
            );
        // The root's tag is cleared before setRootTag records this binding on the root view.
        this.cardViewLoading.setTag(null);
        setRootTag(root);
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
        // Returning false means no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to write into views, clearing the flags is the whole pass;
            // hasPendingBindings then returns false until invalidateAll sets 0x1 again.
            mDirtyFlags = 0;
        }
    }
}
