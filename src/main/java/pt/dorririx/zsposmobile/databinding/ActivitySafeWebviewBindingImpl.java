/*
 * Fills the inherited fields of activity_safe_webview from a 22-slot array made by mapBindings:
 * slot 0 is the root ConstraintLayout, kept in mboundView0, and slots 1 to 21 are the views listed
 * in sViewsWithIds. There are no included bindings and no observed local fields, so onFieldChange
 * never reports a change and executeBindings only clears mDirtyFlags. The constructor and
 * invalidateAll set one bit and request a rebind, and hasPendingBindings reports whether that bit
 * is still set.
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public class ActivitySafeWebviewBindingImpl extends ActivitySafeWebviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings creates no included bindings and every slot holds a plain view.
        sIncludes = null;
        // Each view id maps to its slot; e.g. the WebView goes to slot 21, the last of the 22
        // slots numbered 0 to 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dataGroup, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.textInputLayoutNIPC, 3);
        sViewsWithIds.put(R.id.etNIPC, 4);
        sViewsWithIds.put(R.id.textInputLayoutStoreSerial, 5);
        sViewsWithIds.put(R.id.etStoreSerial, 6);
        sViewsWithIds.put(R.id.textInputLayoutStoreNumber, 7);
        sViewsWithIds.put(R.id.etStoreNumber, 8);
        sViewsWithIds.put(R.id.tvUserInfoTitle, 9);
        sViewsWithIds.put(R.id.textInputLayoutEmail, 10);
        sViewsWithIds.put(R.id.etUserEmail, 11);
        sViewsWithIds.put(R.id.textInputLayoutUserNIF, 12);
        sViewsWithIds.put(R.id.etUserNIF, 13);
        sViewsWithIds.put(R.id.buttonCheckStatus, 14);
        sViewsWithIds.put(R.id.buttonRegister, 15);
        sViewsWithIds.put(R.id.textView59, 16);
        sViewsWithIds.put(R.id.tvStatus, 17);
        sViewsWithIds.put(R.id.progressBar, 18);
        sViewsWithIds.put(R.id.tvTimer, 19);
        sViewsWithIds.put(R.id.textViewLoading, 20);
        sViewsWithIds.put(R.id.webview, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivitySafeWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivitySafeWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields are observed; each cast must match the view in its slot, e.g. slot 14
        // must be an AppCompatButton for buttonCheckStatus, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (android.widget.ScrollView) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.webkit.WebView) bindings[21]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout's tag on the root, then setRootTag links the root view back to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with 0x1 and schedules a rebind.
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
            // Any nonzero value counts, so both the 0x1 from invalidateAll and the all-ones start
            // value report pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as accepted while nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change notification can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
