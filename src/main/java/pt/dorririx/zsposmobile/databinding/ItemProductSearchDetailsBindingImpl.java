/*
 * Wires the 82 identified child views and the root card of one item layout into typed fields, and
 * runs an empty data-binding cycle. A static table gives each view resource ID a slot from 1 to
 * 82. The public constructor has the library fill an 83-slot array from the inflated root, and the
 * private constructor hands each slot, cast to its widget type, to the superclass. The binding
 * holds no variables and watches no fields, so its dirty flags only record whether a rebind is
 * pending. invalidateAll sets them, hasPendingBindings reads them and executeBindings clears them
 * without touching any view.
 */
package pt.dorririx.zsposmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public class ItemProductSearchDetailsBindingImpl extends ItemProductSearchDetailsBinding {

    /**
     * Null because this layout pulls in no included layouts; mapBindings therefore has no nested
     * bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view resource ID to its slot in the bindings array; filled once, in the static block,
     * before any instance exists.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is absent from the table below: the root card lands there through the layout's
        // own tag, not through an ID lookup.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indices read in the private constructor, e.g. arrowIV
        // is put in slot 1, and bindings[1] is cast to AppCompatImageView as the first view
        // argument to the superclass.
        sViewsWithIds.put(R.id.arrowIV, 1);
        sViewsWithIds.put(R.id.codigoLojaTV, 2);
        sViewsWithIds.put(R.id.nomeLojaTV, 3);
        sViewsWithIds.put(R.id.progressBarDetails, 4);
        sViewsWithIds.put(R.id.expandCardView, 5);
        sViewsWithIds.put(R.id.textView54, 6);
        sViewsWithIds.put(R.id.textViewPCompra, 7);
        sViewsWithIds.put(R.id.textView49, 8);
        sViewsWithIds.put(R.id.pvpSemIva9TV, 9);
        sViewsWithIds.put(R.id.pvpSemIva4TV, 10);
        sViewsWithIds.put(R.id.pvpSemIva6TV, 11);
        sViewsWithIds.put(R.id.pvpSemIva7TV, 12);
        sViewsWithIds.put(R.id.pvpSemIva8TV, 13);
        sViewsWithIds.put(R.id.pvpSemIva10TV, 14);
        sViewsWithIds.put(R.id.pvpSemIva5TV, 15);
        sViewsWithIds.put(R.id.textView74, 16);
        sViewsWithIds.put(R.id.textView76, 17);
        sViewsWithIds.put(R.id.textView77, 18);
        sViewsWithIds.put(R.id.textView78, 19);
        sViewsWithIds.put(R.id.textView79, 20);
        sViewsWithIds.put(R.id.textView75, 21);
        sViewsWithIds.put(R.id.textView80, 22);
        sViewsWithIds.put(R.id.textView72, 23);
        sViewsWithIds.put(R.id.pvpSemIva2TV, 24);
        sViewsWithIds.put(R.id.textView66, 25);
        sViewsWithIds.put(R.id.pvpSemIva3TV, 26);
        sViewsWithIds.put(R.id.textView63, 27);
        sViewsWithIds.put(R.id.textView51, 28);
        sViewsWithIds.put(R.id.pvp6tv, 29);
        sViewsWithIds.put(R.id.pvp7tv, 30);
        sViewsWithIds.put(R.id.textView37, 31);
        sViewsWithIds.put(R.id.textView38, 32);
        sViewsWithIds.put(R.id.textView39, 33);
        sViewsWithIds.put(R.id.textView40, 34);
        sViewsWithIds.put(R.id.textView41, 35);
        sViewsWithIds.put(R.id.pvp1TV, 36);
        sViewsWithIds.put(R.id.textView24, 37);
        sViewsWithIds.put(R.id.textView25, 38);
        sViewsWithIds.put(R.id.pvp2TV, 39);
        sViewsWithIds.put(R.id.pvp3TV, 40);
        sViewsWithIds.put(R.id.pvp4TV, 41);
        sViewsWithIds.put(R.id.textView30, 42);
        sViewsWithIds.put(R.id.textView31, 43);
        sViewsWithIds.put(R.id.textView32, 44);
        sViewsWithIds.put(R.id.textView33, 45);
        sViewsWithIds.put(R.id.pvp5tv, 46);
        sViewsWithIds.put(R.id.textView35, 47);
        sViewsWithIds.put(R.id.tvSeparator, 48);
        sViewsWithIds.put(R.id.pvp8tv, 49);
        sViewsWithIds.put(R.id.pvp9tv, 50);
        sViewsWithIds.put(R.id.pvp10tv, 51);
        sViewsWithIds.put(R.id.stocksTV, 52);
        sViewsWithIds.put(R.id.vendasTV, 53);
        sViewsWithIds.put(R.id.textView61, 54);
        sViewsWithIds.put(R.id.textView62, 55);
        sViewsWithIds.put(R.id.pvpSemIva1TV, 56);
        sViewsWithIds.put(R.id.textView48, 57);
        sViewsWithIds.put(R.id.textViewLastPP, 58);
        sViewsWithIds.put(R.id.textView86, 59);
        sViewsWithIds.put(R.id.textView87, 60);
        sViewsWithIds.put(R.id.textView88, 61);
        sViewsWithIds.put(R.id.textView73, 62);
        sViewsWithIds.put(R.id.textView81, 63);
        sViewsWithIds.put(R.id.textView82, 64);
        sViewsWithIds.put(R.id.textView83, 65);
        sViewsWithIds.put(R.id.textView85, 66);
        sViewsWithIds.put(R.id.textView67, 67);
        sViewsWithIds.put(R.id.textView64, 68);
        sViewsWithIds.put(R.id.textView46, 69);
        sViewsWithIds.put(R.id.textView45, 70);
        sViewsWithIds.put(R.id.textView42, 71);
        sViewsWithIds.put(R.id.textView36, 72);
        sViewsWithIds.put(R.id.textView34, 73);
        sViewsWithIds.put(R.id.textView27, 74);
        sViewsWithIds.put(R.id.imageView8, 75);
        sViewsWithIds.put(R.id.imageView7, 76);
        sViewsWithIds.put(R.id.imageView6, 77);
        sViewsWithIds.put(R.id.imageView5, 78);
        sViewsWithIds.put(R.id.textView43, 79);
        sViewsWithIds.put(R.id.imageView37, 80);
        sViewsWithIds.put(R.id.guideline, 81);
        // Highest slot is 82, so the array must hold 83 entries, which is the size passed to
        // mapBindings below.
        sViewsWithIds.put(R.id.errorStatusTV, 82);
    }

    /**
     * Builds the binding from an already inflated root: mapBindings walks the view tree, fills an
     * 83-slot array using sViewsWithIds, and the result goes to the private constructor. Changing
     * the layout's view count or IDs means updating both the table and this size, or slots come
     * back null or out of range.
     */
    public ItemProductSearchDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 83, sIncludes, sViewsWithIds));
    }
    /**
     * The arguments follow the superclass field order, not slot order, so the indices jump about:
     * bindings[0] (root card) is second, bindings[2] third and bindings[82] (errorStatusTV)
     * fourth. Each cast must match the widget in the layout, or a ClassCastException is thrown
     * here. The 0 says no observable fields are tracked.
     */
    private ItemProductSearchDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[82]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[81]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[80]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[78]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[77]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[76]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[75]
            , (android.widget.TextView) bindings[3]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[4]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[74]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[73]
            , (android.widget.TextView) bindings[47]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[72]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[71]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[79]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[70]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[69]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[68]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[67]
            , (android.widget.TextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[62]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[63]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[64]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[65]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[66]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[59]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[60]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[61]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[53]
            );
        // Clears the tag on the root card that let mapBindings place it in slot 0; setRootTag then
        // stores this binding on the root so the library can find it from the view.
        this.cardView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first frame runs executeBindings once.
        invalidateAll();
    }

    /**
     * Sets only the lowest bit, the single 'everything' flag this binding uses, under the lock
     * shared with hasPendingBindings and executeBindings, then schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, i.e. after invalidateAll and before executeBindings has
     * run; the check happens under the same lock that writers use.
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
     * Reports every variable ID as accepted without storing anything, since this class has no
     * variable fields to assign.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
          return variableSet;
    }

    /**
     * No observable fields are registered (the local field count is 0), so a change notification
     * never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flags; with no variables or expressions there are no view properties
     * to update. The reset is synchronized so it cannot interleave with invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
