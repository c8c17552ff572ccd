/*
 * Declares the data-binding class for the item_product_search layout and exposes five of its views
 * as public final fields. Every static inflate and bind method funnels into a ViewDataBinding
 * helper with this layout's id, supplying DataBindingUtil's default component when none is given,
 * and casts the result to this type. Subclasses supply the concrete view instances through the
 * protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public abstract class ItemProductSearchBinding extends ViewDataBinding {
    @NonNull
    public final TextView caracteristicaTV;

    @NonNull
    public final TextView codigoProdutoTV;

    @NonNull
    public final TextView descricaoProdutoTV;

    @NonNull
    public final AppCompatImageView productChecked;

    /**
     * Typed CardView; in ItemProductSearchBindingImpl it is the root view itself, taken from
     * binding slot 0.
     */
    @NonNull
    public final CardView rootItemView;

    /**
     * Hands the binding component, the root and the count of observed local fields to
     * ViewDataBinding, then stores the views in the order given.
     */
    protected ItemProductSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView caracteristicaTV, TextView codigoProdutoTV, TextView descricaoProdutoTV,
            AppCompatImageView productChecked, CardView rootItemView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.caracteristicaTV = caracteristicaTV;
        this.codigoProdutoTV = codigoProdutoTV;
        this.descricaoProdutoTV = descricaoProdutoTV;
        this.productChecked = productChecked;
        this.rootItemView = rootItemView;
    }

    @NonNull
    public static ItemProductSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemProductSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding created for this layout id is not an
        // ItemProductSearchBinding.
        return (ItemProductSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_product_search, root, attachToRoot, component);
    }

    @NonNull
    public static ItemProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemProductSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with no parent and no attachment, so the returned root
        // has no parent.
        return (ItemProductSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_product_search, null, false, component);
    }

    public static ItemProductSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemProductSearchBinding bind(@NonNull View view, @Nullable Object component) {
        // Calls the inherited static ViewDataBinding.bind, which builds the binding for this
        // layout id on a view that is already inflated.
        return (ItemProductSearchBinding)bind(component, view, R.layout.item_product_search);
    }
}
