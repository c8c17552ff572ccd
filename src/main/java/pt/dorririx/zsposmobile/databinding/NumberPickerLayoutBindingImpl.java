/*
 * Backs the number picker dialog layout: a LinearLayout root holding title, subtitle and input
 * TextViews and sixteen AppCompatButtons. The public constructor collects the nineteen views by id
 * into a twenty-slot array. The private constructor then passes them to the base in the order of
 * its fields, tags the root and schedules the first pass. mDirtyFlags is the only shared state,
 * guarded by the object's lock: invalidateAll sets it to 1, hasPendingBindings tests it, and
 * executeBindings clears it without writing to any view, so the buttons and texts keep whatever
 * the layout and other code give them.
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

/**
 * Binding for the default variant of number_picker_layout; it maps the views by id and binds no variables.
 */
public class NumberPickerLayoutBindingImpl extends NumberPickerLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the view's index in the bindings array. Index 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        // These indices follow the order of the static block, not the order of the base
        // constructor's parameters. The private constructor below reorders them by index.
        sViewsWithIds.put(R.id.numberPickerTitle, 1);
        sViewsWithIds.put(R.id.numberPickerSubTitle, 2);
        sViewsWithIds.put(R.id.txtInputNumber, 3);
        sViewsWithIds.put(R.id.btn_1, 4);
        sViewsWithIds.put(R.id.btn_2, 5);
        sViewsWithIds.put(R.id.btn_3, 6);
        sViewsWithIds.put(R.id.btn_4, 7);
        sViewsWithIds.put(R.id.btn_5, 8);
        sViewsWithIds.put(R.id.btn_6, 9);
        sViewsWithIds.put(R.id.btn_7, 10);
        sViewsWithIds.put(R.id.btn_8, 11);
        sViewsWithIds.put(R.id.btn_9, 12);
        sViewsWithIds.put(R.id.btnsignal, 13);
        sViewsWithIds.put(R.id.btn_0, 14);
        sViewsWithIds.put(R.id.btn_dot, 15);
        sViewsWithIds.put(R.id.btn_clear, 16);
        sViewsWithIds.put(R.id.btn_del, 17);
        sViewsWithIds.put(R.id.btn_cancel, 18);
        sViewsWithIds.put(R.id.btn_ok, 19);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NumberPickerLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots: the root at 0 plus the nineteen ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private NumberPickerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, so each index comes from the
        // map. For example, btn0 takes bindings[14] because btn_0 was put at 14, btnCancel takes
        // 18, and btnsignal takes 13. The subtitle takes 2 before the title takes 1. Moving an
        // index in the static block needs the same change here, or views land in the wrong fields
        // or a cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[18]
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatButton) bindings[17]
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[19]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, and setRootTag then stores this binding on the root so it
        // can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Moves the flag from its all-ones initial value to 1 and requests a rebind, so one pass
        // follows construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true while the flag set by the constructor or invalidateAll has not yet been cleared
     * by executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variable is kept, and the answer is true for any id and any value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No field is observed, so no change notification leads to a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no binding expressions in the layout, a pass only resets the flags.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
