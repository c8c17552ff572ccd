/*
 * Implements data binding for the taximeter settings layout without any bound variables. The
 * static table gives 38 view ids slots 1 to 38 in a 39-slot array that mapBindings fills from the
 * inflated tree, with slot 0 holding the root LinearLayout; the private constructor casts each
 * slot to its widget type for the superclass. The dirty flag only records that a rebind is due:
 * invalidateAll sets it and requests one, hasPendingBindings reads it, and executeBindings clears
 * it without touching any view. All flag access goes through synchronized(this).
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

@SuppressWarnings("unchecked")
public class ActivityTaximeterHaleSettingsBindingImpl extends ActivityTaximeterHaleSettingsBinding {

    /**
     * Null, so mapBindings has no included sub-layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its array slot; slots must stay below the 39 given to
        // mapBindings and match the indexes read in the private constructor, e.g. buttonConnect at
        // 7 is read as bindings[7] and cast to Button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.theToolbar, 2);
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.textView55, 4);
        sViewsWithIds.put(R.id.btDevicesSpinner, 5);
        sViewsWithIds.put(R.id.appCompatImageView2, 6);
        sViewsWithIds.put(R.id.buttonConnect, 7);
        sViewsWithIds.put(R.id.textViewStatus, 8);
        sViewsWithIds.put(R.id.buttonSaveTaxiConfig, 9);
        sViewsWithIds.put(R.id.textViewCurrentDevice, 10);
        sViewsWithIds.put(R.id.tv0, 11);
        sViewsWithIds.put(R.id.buttonGetDeviceInfo, 12);
        sViewsWithIds.put(R.id.progressDeviceInfo, 13);
        sViewsWithIds.put(R.id.tv1, 14);
        sViewsWithIds.put(R.id.tvModelo, 15);
        sViewsWithIds.put(R.id.tv2, 16);
        sViewsWithIds.put(R.id.tvSerialNo, 17);
        sViewsWithIds.put(R.id.tv6, 18);
        sViewsWithIds.put(R.id.tvSW, 19);
        sViewsWithIds.put(R.id.tv3, 20);
        sViewsWithIds.put(R.id.buttonGetDeviceLicense, 21);
        sViewsWithIds.put(R.id.progressDeviceLicense, 22);
        sViewsWithIds.put(R.id.tv4, 23);
        sViewsWithIds.put(R.id.tvDataCriacao, 24);
        sViewsWithIds.put(R.id.tv5, 25);
        sViewsWithIds.put(R.id.tvDeviceLicenseInfo, 26);
        sViewsWithIds.put(R.id.tv7, 27);
        sViewsWithIds.put(R.id.buttonGetServerLicense, 28);
        sViewsWithIds.put(R.id.tv9, 29);
        sViewsWithIds.put(R.id.tvDataServerLic, 30);
        sViewsWithIds.put(R.id.tv10, 31);
        sViewsWithIds.put(R.id.tvServerLicenseInfo, 32);
        sViewsWithIds.put(R.id.progressServerLicenseInfo, 33);
        sViewsWithIds.put(R.id.buttonInstallLicense, 34);
        sViewsWithIds.put(R.id.progressInstallLicense, 35);
        sViewsWithIds.put(R.id.buttonBuyLicense, 36);
        sViewsWithIds.put(R.id.progressNewLicense, 37);
        sViewsWithIds.put(R.id.buttonExitTaxiConfig, 38);
    }
    /**
     * Root LinearLayout from slot 0, which has no entry in sViewsWithIds.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTaximeterHaleSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 39 is the array size: slot 0 for the root plus the 38 slots listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private ActivityTaximeterHaleSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the superclass no observable fields are tracked, which is why onFieldChange
        // can always return false; each cast must match the view's real class or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[36]
            , (android.widget.Button) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[38]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[21]
            , (androidx.appcompat.widget.AppCompatButton) bindings[28]
            , (androidx.appcompat.widget.AppCompatButton) bindings[34]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.ProgressBar) bindings[35]
            , (android.widget.ProgressBar) bindings[37]
            , (android.widget.ProgressBar) bindings[33]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[32]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag left on the root after mapping, then setRootTag records this binding on
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Narrows the initial all-ones flag to 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used; the lock pairs with the one in executeBindings so
                // a set and a clear cannot interleave.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, whether the initial all-ones or the 0x1 from invalidateAll, means
            // a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value, stores nothing and always reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered for observation, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions there are no view properties to set, so a rebind only marks the
            // binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
