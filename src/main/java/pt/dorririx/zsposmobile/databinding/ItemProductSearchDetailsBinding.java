/*
 * Declares the data-binding class for the item_product_search_details layout and exposes its views
 * as public final fields for callers to fill in. Subclasses hand every view to the protected
 * constructor, which only stores them. The static inflate and bind methods route through
 * ViewDataBinding helpers with this layout's id and DataBindingUtil's default component, then cast
 * the result to this type. Several fields named textViewNN are image views, so a field's declared
 * type, not its name, decides which methods it offers.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public abstract class ItemProductSearchDetailsBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView arrowIV;

    /**
     * cardView and expandCardView share the type CardView, so the compiler cannot catch one being
     * used for the other; use each name exactly.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView codigoLojaTV;

    @NonNull
    public final TextView errorStatusTV;

    @NonNull
    public final CardView expandCardView;

    /**
     * A ConstraintLayout Guideline; it positions other views and draws no content.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatImageView imageView37;

    @NonNull
    public final AppCompatImageView imageView5;

    @NonNull
    public final AppCompatImageView imageView6;

    @NonNull
    public final AppCompatImageView imageView7;

    @NonNull
    public final AppCompatImageView imageView8;

    @NonNull
    public final TextView nomeLojaTV;

    /**
     * A ContentLoadingProgressBar, whose show and hide calls apply a minimum delay and a minimum
     * display time instead of switching visibility at once.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBarDetails;

    /**
     * The ten pvp fields mix suffixes: pvp1TV to pvp4TV end in TV, while pvp5tv to pvp10tv end in
     * tv, so each name must be written exactly as declared.
     */
    @NonNull
    public final TextView pvp10tv;

    @NonNull
    public final TextView pvp1TV;

    @NonNull
    public final TextView pvp2TV;

    @NonNull
    public final TextView pvp3TV;

    @NonNull
    public final TextView pvp4TV;

    @NonNull
    public final TextView pvp5tv;

    @NonNull
    public final TextView pvp6tv;

    @NonNull
    public final TextView pvp7tv;

    @NonNull
    public final TextView pvp8tv;

    @NonNull
    public final TextView pvp9tv;

    /**
     * pvpSemIva1TV to pvpSemIva10TV all end in TV, unlike part of the pvp fields above.
     */
    @NonNull
    public final TextView pvpSemIva10TV;

    @NonNull
    public final TextView pvpSemIva1TV;

    @NonNull
    public final TextView pvpSemIva2TV;

    @NonNull
    public final TextView pvpSemIva3TV;

    @NonNull
    public final TextView pvpSemIva4TV;

    @NonNull
    public final TextView pvpSemIva5TV;

    @NonNull
    public final TextView pvpSemIva6TV;

    @NonNull
    public final TextView pvpSemIva7TV;

    @NonNull
    public final TextView pvpSemIva8TV;

    @NonNull
    public final TextView pvpSemIva9TV;

    @NonNull
    public final TextView stocksTV;

    @NonNull
    public final TextView textView24;

    @NonNull
    public final TextView textView25;

    /**
     * Typed AppCompatImageView despite its name, so setText is not available on it. The same holds
     * for textView34, textView36, textView42, textView43, textView45, textView46, textView64,
     * textView67, textView73, textView81, textView82, textView83 and textView85 to textView88.
     */
    @NonNull
    public final AppCompatImageView textView27;

    @NonNull
    public final TextView textView30;

    @NonNull
    public final TextView textView31;

    @NonNull
    public final TextView textView32;

    @NonNull
    public final TextView textView33;

    @NonNull
    public final AppCompatImageView textView34;

    @NonNull
    public final TextView textView35;

    @NonNull
    public final AppCompatImageView textView36;

    @NonNull
    public final TextView textView37;

    @NonNull
    public final TextView textView38;

    @NonNull
    public final TextView textView39;

    @NonNull
    public final TextView textView40;

    @NonNull
    public final TextView textView41;

    @NonNull
    public final AppCompatImageView textView42;

    @NonNull
    public final AppCompatImageView textView43;

    @NonNull
    public final AppCompatImageView textView45;

    @NonNull
    public final AppCompatImageView textView46;

    @NonNull
    public final TextView textView48;

    @NonNull
    public final TextView textView49;

    @NonNull
    public final TextView textView51;

    @NonNull
    public final TextView textView54;

    @NonNull
    public final TextView textView61;

    @NonNull
    public final TextView textView62;

    @NonNull
    public final TextView textView63;

    @NonNull
    public final AppCompatImageView textView64;

    @NonNull
    public final TextView textView66;

    @NonNull
    public final AppCompatImageView textView67;

    @NonNull
    public final TextView textView72;

    @NonNull
    public final AppCompatImageView textView73;

    @NonNull
    public final TextView textView74;

    @NonNull
    public final TextView textView75;

    @NonNull
    public final TextView textView76;

    @NonNull
    public final TextView textView77;

    @NonNull
    public final TextView textView78;

    @NonNull
    public final TextView textView79;

    @NonNull
    public final TextView textView80;

    @NonNull
    public final AppCompatImageView textView81;

    @NonNull
    public final AppCompatImageView textView82;

    @NonNull
    public final AppCompatImageView textView83;

    @NonNull
    public final AppCompatImageView textView85;

    @NonNull
    public final AppCompatImageView textView86;

    @NonNull
    public final AppCompatImageView textView87;

    @NonNull
    public final AppCompatImageView textView88;

    @NonNull
    public final TextView textViewLastPP;

    @NonNull
    public final TextView textViewPCompra;

    @NonNull
    public final TextView tvSeparator;

    @NonNull
    public final TextView vendasTV;

    /**
     * All arguments are positional and many share the type TextView or AppCompatImageView.
     * Swapping two of the same type still compiles but binds each field to the wrong view, so keep
     * the argument order equal to the field order.
     */
    protected ItemProductSearchDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView arrowIV, CardView cardView, TextView codigoLojaTV, TextView errorStatusTV,
            CardView expandCardView, Guideline guideline, AppCompatImageView imageView37, AppCompatImageView imageView5,
            AppCompatImageView imageView6, AppCompatImageView imageView7, AppCompatImageView imageView8,
            TextView nomeLojaTV, ContentLoadingProgressBar progressBarDetails, TextView pvp10tv, TextView pvp1TV,
            TextView pvp2TV, TextView pvp3TV, TextView pvp4TV, TextView pvp5tv, TextView pvp6tv, TextView pvp7tv,
            TextView pvp8tv, TextView pvp9tv, TextView pvpSemIva10TV, TextView pvpSemIva1TV, TextView pvpSemIva2TV,
            TextView pvpSemIva3TV, TextView pvpSemIva4TV, TextView pvpSemIva5TV, TextView pvpSemIva6TV,
            TextView pvpSemIva7TV, TextView pvpSemIva8TV, TextView pvpSemIva9TV, TextView stocksTV, TextView textView24,
            TextView textView25, AppCompatImageView textView27, TextView textView30, TextView textView31,
            TextView textView32, TextView textView33, AppCompatImageView textView34, TextView textView35,
            AppCompatImageView textView36, TextView textView37, TextView textView38, TextView textView39,
            TextView textView40, TextView textView41, AppCompatImageView textView42, AppCompatImageView textView43,
            AppCompatImageView textView45, AppCompatImageView textView46, TextView textView48, TextView textView49,
            TextView textView51, TextView textView54, TextView textView61, TextView textView62, TextView textView63,
            AppCompatImageView textView64, TextView textView66, AppCompatImageView textView67, TextView textView72,
            AppCompatImageView textView73, TextView textView74, TextView textView75, TextView textView76,
            TextView textView77, TextView textView78, TextView textView79, TextView textView80,
            AppCompatImageView textView81, AppCompatImageView textView82, AppCompatImageView textView83,
            AppCompatImageView textView85, AppCompatImageView textView86, AppCompatImageView textView87,
            AppCompatImageView textView88, TextView textViewLastPP, TextView textViewPCompra, TextView tvSeparator,
            TextView vendasTV) {
        // Passes the component, the root and the observed-field count to ViewDataBinding before
        // any field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowIV = arrowIV;
        this.cardView = cardView;
        this.codigoLojaTV = codigoLojaTV;
        this.errorStatusTV = errorStatusTV;
        this.expandCardView = expandCardView;
        this.guideline = guideline;
        this.imageView37 = imageView37;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.nomeLojaTV = nomeLojaTV;
        this.progressBarDetails = progressBarDetails;
        this.pvp10tv = pvp10tv;
        this.pvp1TV = pvp1TV;
        this.pvp2TV = pvp2TV;
        this.pvp3TV = pvp3TV;
        this.pvp4TV = pvp4TV;
        this.pvp5tv = pvp5tv;
        this.pvp6tv = pvp6tv;
        this.pvp7tv = pvp7tv;
        this.pvp8tv = pvp8tv;
        this.pvp9tv = pvp9tv;
        this.pvpSemIva10TV = pvpSemIva10TV;
        this.pvpSemIva1TV = pvpSemIva1TV;
        this.pvpSemIva2TV = pvpSemIva2TV;
        this.pvpSemIva3TV = pvpSemIva3TV;
        this.pvpSemIva4TV = pvpSemIva4TV;
        this.pvpSemIva5TV = pvpSemIva5TV;
        this.pvpSemIva6TV = pvpSemIva6TV;
        this.pvpSemIva7TV = pvpSemIva7TV;
        this.pvpSemIva8TV = pvpSemIva8TV;
        this.pvpSemIva9TV = pvpSemIva9TV;
        this.stocksTV = stocksTV;
        this.textView24 = textView24;
        this.textView25 = textView25;
        this.textView27 = textView27;
        this.textView30 = textView30;
        this.textView31 = textView31;
        this.textView32 = textView32;
        this.textView33 = textView33;
        this.textView34 = textView34;
        this.textView35 = textView35;
        this.textView36 = textView36;
        this.textView37 = textView37;
        this.textView38 = textView38;
        this.textView39 = textView39;
        this.textView40 = textView40;
        this.textView41 = textView41;
        this.textView42 = textView42;
        this.textView43 = textView43;
        this.textView45 = textView45;
        this.textView46 = textView46;
        this.textView48 = textView48;
        this.textView49 = textView49;
        this.textView51 = textView51;
        this.textView54 = textView54;
        this.textView61 = textView61;
        this.textView62 = textView62;
        this.textView63 = textView63;
        this.textView64 = textView64;
        this.textView66 = textView66;
        this.textView67 = textView67;
        this.textView72 = textView72;
        this.textView73 = textView73;
        this.textView74 = textView74;
        this.textView75 = textView75;
        this.textView76 = textView76;
        this.textView77 = textView77;
        this.textView78 = textView78;
        this.textView79 = textView79;
        this.textView80 = textView80;
        this.textView81 = textView81;
        this.textView82 = textView82;
        this.textView83 = textView83;
        this.textView85 = textView85;
        this.textView86 = textView86;
        this.textView87 = textView87;
        this.textView88 = textView88;
        this.textViewLastPP = textViewLastPP;
        this.textViewPCompra = textViewPCompra;
        this.tvSeparator = tvSeparator;
        this.vendasTV = vendasTV;
    }

    /**
     * Uses DataBindingUtil's default component. When root is given it supplies layout parameters,
     * and attachToRoot decides whether the inflated view is added to it.
     */
    @NonNull
    public static ItemProductSearchDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemProductSearchDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding created for this layout id is of
        // another type.
        return (ItemProductSearchDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_product_search_details, root, attachToRoot, component);
    }

    @NonNull
    public static ItemProductSearchDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the returned root is not attached to any view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemProductSearchDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemProductSearchDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_product_search_details, null, false, component);
    }

    public static ItemProductSearchDetailsBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemProductSearchDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // Calls the inherited static ViewDataBinding.bind with this layout's id and casts the
        // result to this type.
        return (ItemProductSearchDetailsBinding)bind(component, view, R.layout.item_product_search_details);
    }
}
