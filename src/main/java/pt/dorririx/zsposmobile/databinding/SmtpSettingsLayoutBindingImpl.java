/*
 * Maps the SMTP dialog's nine views with ids, plus the id-less root, into one array and passes
 * them to the base class. It binds no variables and observes no fields, so its rebind cycle only
 * sets and clears one dirty flag. The constructor runs invalidateAll, and executeBindings later
 * clears the flag, so hasPendingBindings turns false once that first pass has run.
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
 * Binding for the default variant of smtp_settings_layout; it maps the views by id and binds no variables.
 */
public class SmtpSettingsLayoutBindingImpl extends SmtpSettingsLayoutBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the view's index in the bindings array. Index 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etSmtpServer, 1);
        sViewsWithIds.put(R.id.etSmtpPort, 2);
        sViewsWithIds.put(R.id.etSmtpUserName, 3);
        sViewsWithIds.put(R.id.etSmtpPassword, 4);
        sViewsWithIds.put(R.id.etSenderEmail, 5);
        sViewsWithIds.put(R.id.switchSSL, 6);
        sViewsWithIds.put(R.id.buttonTestEmail, 7);
        sViewsWithIds.put(R.id.btnCancel, 8);
        sViewsWithIds.put(R.id.btnOK, 9);
    }
    /**
     * Root LinearLayout of the layout, kept at index 0 of the bindings array because it has no id
     * in the map.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SmtpSettingsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and fills an array of 10 slots: slot 0 for
        // the root and slots 1 to 9 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SmtpSettingsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each cast index must match sViewsWithIds, for example slot 8 is
        // R.id.btnCancel and goes in as btnCancel, and slot 1 is R.id.etSmtpServer.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout used to mark its bound root.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later bind(view) on that root finds it again.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings is true
        // until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; it replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        // Asks for executeBindings to run on a later pass instead of right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use to write the
            // flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to bind, so clearing the flags is the whole pass, and hasPendingBindings
            // then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
