/*
 * Holds the views of the login layout for a data-binding layout that declares no variables. The
 * static table gives each view id a slot in the array that mapBindings fills from the inflated
 * tree, and the private constructor casts each slot into the superclass fields. A single
 * dirty-flag word drives rebinding: invalidateAll sets it, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view resource id to its slot in the bindings array. Slot 0 is left to the root
        // layout, so the fourteen entries here fill slots 1 to 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sync_compose_view, 1);
        sViewsWithIds.put(R.id.login_form, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.logintitle, 4);
        sViewsWithIds.put(R.id.contribuinte_container, 5);
        sViewsWithIds.put(R.id.contrib, 6);
        sViewsWithIds.put(R.id.user_container, 7);
        sViewsWithIds.put(R.id.user, 8);
        sViewsWithIds.put(R.id.loja_container, 9);
        sViewsWithIds.put(R.id.loja, 10);
        sViewsWithIds.put(R.id.password_container, 11);
        sViewsWithIds.put(R.id.password, 12);
        sViewsWithIds.put(R.id.sign_in_button, 13);
        sViewsWithIds.put(R.id.btnDemoMode, 14);
    }

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: the root at index 0 plus the fourteen mapped views at indexes 1 to
        // 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, and none are registered, so
        // onFieldChange has nothing to react to. The cast indexes must match the slots set in the
        // static table, for example login_form at slot 2 becomes the ScrollView argument.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[14]
            , (TextInputEditText) bindings[6]
            , (TextInputLayout) bindings[5]
            , (ScrollView) bindings[2]
            , (TextView) bindings[4]
            , (TextInputEditText) bindings[10]
            , (TextInputLayout) bindings[9]
            , (TextInputEditText) bindings[12]
            , (TextInputLayout) bindings[11]
            , (ConstraintLayout) bindings[0]
            , (AppCompatButton) bindings[13]
            , (ComposeView) bindings[1]
            , (ImageView) bindings[3]
            , (TextInputEditText) bindings[8]
            , (TextInputLayout) bindings[7]
            );
        // The root tag is cleared first and then setRootTag links the root view to this binding.
        // invalidateAll sets the flag to 1 so the first bind pass is scheduled.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is used; any non-zero value means a bind pass is pending.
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
        // No variables are declared, so this returns true for any id and stores nothing.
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
            // With no expressions to evaluate, a bind pass only resets the flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
