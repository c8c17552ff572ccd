/*
 * Concrete binding for activity_delete_doc_history. Two static tables assign the included layout
 * and each view with an id to a slot, mapBindings fills an array by those slots, and the private
 * constructor casts each slot and hands it to the base class. The layout declares no variables, so
 * setVariable stores nothing and the only observed field is the included card-loader binding.
 * Invalidation, pending-binding checks, the lifecycle owner and binding execution are all
 * forwarded to that nested binding. In mDirtyFlags, bit 0x1 marks a change reported by the include
 * and bit 0x2 is what invalidateAll sets.
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public class ActivityDeleteDocHistoryBindingImpl extends ActivityDeleteDocHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 15 slots: 0 is the root ConstraintLayout, 1 is the include, and 2 through 14
        // are the thirteen views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The include sits directly under slot 0, is named include_card_loader and fills slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"include_card_loader"},
            new int[] {1},
            new int[] {R.layout.include_card_loader});
        // Slot numbers here must match the indexes cast in the private constructor; for example,
        // buttonDeleteNow is put at 11 and bindings[11] is cast to AppCompatButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.textView, 4);
        sViewsWithIds.put(R.id.checkBox, 5);
        sViewsWithIds.put(R.id.dataInputLayout, 6);
        sViewsWithIds.put(R.id.inputDays, 7);
        sViewsWithIds.put(R.id.tvStatus, 8);
        sViewsWithIds.put(R.id.textView1, 9);
        sViewsWithIds.put(R.id.buttonOut, 10);
        sViewsWithIds.put(R.id.buttonDeleteNow, 11);
        sViewsWithIds.put(R.id.textViewInfo, 12);
        sViewsWithIds.put(R.id.tvOpResult, 13);
        sViewsWithIds.put(R.id.tvPrefSaved, 14);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityDeleteDocHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityDeleteDocHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the include is local field 0, as handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[2]
            , (AppCompatButton) bindings[11]
            , (AppCompatButton) bindings[10]
            , (CheckBox) bindings[5]
            , (TextInputLayout) bindings[6]
            , (IncludeCardLoaderBinding) bindings[1]
            , (TextInputEditText) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[12]
            , (MaterialToolbar) bindings[3]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[8]
            );
        // Makes this binding the container of the include, so the include's rebind requests go
        // through this binding.
        setContainedBinding(this.include);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as a tag on the root, which is how a later bind on the same view
        // finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending include flag is dropped; the include is
                // invalidated on its own right after.
                mDirtyFlags = 0x2L;
        }
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts too, even when this binding's own flags are clear.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing anything, since the layout has no variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so its observers follow the same lifecycle.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((IncludeCardLoaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(IncludeCardLoaderBinding Include, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) sets bit 0x1 and returns true; any other field
            // id returns false and requests no rebind.
            case pt.dorririx.zsposmobile.BR._all: {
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
            // Flags are cleared first. With no views of its own to set, the only work left is
            // running the include's bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
    flag mapping end*/
}
