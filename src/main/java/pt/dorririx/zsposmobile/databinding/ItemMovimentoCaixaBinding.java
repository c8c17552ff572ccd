/*
 * Holds direct references to the views of the item_movimento_caixa layout, so callers can read and
 * set them without repeated lookups. Callers get an instance in one of two ways: an inflate method
 * inflates the layout and passes its root to bind, or the caller calls bind on a root it already
 * has. bind looks up each of the twelve child views by id and constructs the object only once all
 * of them are found. The root is kept as the ConstraintLayout returned by getRoot. The object
 * holds no state beyond these final references.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class ItemMovimentoCaixaBinding implements ViewBinding {
    /**
     * The layout's root, cast to ConstraintLayout in bind and returned by getRoot so callers can
     * add it to a parent or set it as content.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * dashedView1 to dashedView4 are typed as plain View, so only View-level calls such as
     * visibility or background changes apply to them.
     */
    @NonNull
    public final View dashedView1;

    @NonNull
    public final View dashedView2;

    @NonNull
    public final View dashedView3;

    @NonNull
    public final View dashedView4;

    @NonNull
    public final TextView textView57;

    @NonNull
    public final TextView textView60;

    @NonNull
    public final TextView textView92;

    @NonNull
    public final TextView tvDataHoraMovimento;

    @NonNull
    public final TextView tvEmpregadoMov;

    @NonNull
    public final TextView tvMotivoMovimento;

    @NonNull
    public final TextView tvMovimento;

    @NonNull
    public final TextView tvValorMovimento;

    /**
     * Private, so instances come only from bind, which has already confirmed that every argument
     * was found in the layout.
     */
    private ItemMovimentoCaixaBinding(@NonNull ConstraintLayout rootView, @NonNull View dashedView1,
            @NonNull View dashedView2, @NonNull View dashedView3, @NonNull View dashedView4,
            @NonNull TextView textView57, @NonNull TextView textView60, @NonNull TextView textView92,
            @NonNull TextView tvDataHoraMovimento, @NonNull TextView tvEmpregadoMov,
            @NonNull TextView tvMotivoMovimento, @NonNull TextView tvMovimento, @NonNull TextView tvValorMovimento) {
        this.rootView = rootView;
        this.dashedView1 = dashedView1;
        this.dashedView2 = dashedView2;
        this.dashedView3 = dashedView3;
        this.dashedView4 = dashedView4;
        this.textView57 = textView57;
        this.textView60 = textView60;
        this.textView92 = textView92;
        this.tvDataHoraMovimento = tvDataHoraMovimento;
        this.tvEmpregadoMov = tvEmpregadoMov;
        this.tvMotivoMovimento = tvMotivoMovimento;
        this.tvMovimento = tvMovimento;
        this.tvValorMovimento = tvValorMovimento;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not turned into layout
     * parameters; use the three-argument form when the view will be placed in a ViewGroup.
     */
    @NonNull
    public static ItemMovimentoCaixaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMovimentoCaixaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater build layout parameters from the parent
        // while leaving attachment to the next step. parent must be non-null when attachToParent
        // is true, because addView is called on it.
        View root = inflater.inflate(R.layout.item_movimento_caixa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMovimentoCaixaBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a missing view can be named in the exception.
        int id;
        // Each lookup stores its id first and breaks out on null, so the code after this block
        // runs only when a view is missing. id then names the first missing view in this order: if
        // both tv_movimento and tv_valor_movimento are absent, only tv_movimento is reported.
        missingId: {
            id = R.id.dashed_view1;
            View dashedView1 = ViewBindings.findChildViewById(rootView, id);
            if (dashedView1 == null) {
                break missingId;
            }

            id = R.id.dashed_view2;
            View dashedView2 = ViewBindings.findChildViewById(rootView, id);
            if (dashedView2 == null) {
                break missingId;
            }

            id = R.id.dashed_view3;
            View dashedView3 = ViewBindings.findChildViewById(rootView, id);
            if (dashedView3 == null) {
                break missingId;
            }

            id = R.id.dashed_view4;
            View dashedView4 = ViewBindings.findChildViewById(rootView, id);
            if (dashedView4 == null) {
                break missingId;
            }

            id = R.id.textView57;
            TextView textView57 = ViewBindings.findChildViewById(rootView, id);
            if (textView57 == null) {
                break missingId;
            }

            id = R.id.textView60;
            TextView textView60 = ViewBindings.findChildViewById(rootView, id);
            if (textView60 == null) {
                break missingId;
            }

            id = R.id.textView92;
            TextView textView92 = ViewBindings.findChildViewById(rootView, id);
            if (textView92 == null) {
                break missingId;
            }

            id = R.id.tv_data_hora_movimento;
            TextView tvDataHoraMovimento = ViewBindings.findChildViewById(rootView, id);
            if (tvDataHoraMovimento == null) {
                break missingId;
            }

            id = R.id.tv_empregado_mov;
            TextView tvEmpregadoMov = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpregadoMov == null) {
                break missingId;
            }

            id = R.id.tvMotivoMovimento;
            TextView tvMotivoMovimento = ViewBindings.findChildViewById(rootView, id);
            if (tvMotivoMovimento == null) {
                break missingId;
            }

            id = R.id.tv_movimento;
            TextView tvMovimento = ViewBindings.findChildViewById(rootView, id);
            if (tvMovimento == null) {
                break missingId;
            }

            id = R.id.tv_valor_movimento;
            TextView tvValorMovimento = ViewBindings.findChildViewById(rootView, id);
            if (tvValorMovimento == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; binding a view of
            // another type throws ClassCastException here.
            return new ItemMovimentoCaixaBinding((ConstraintLayout) rootView, dashedView1, dashedView2, dashedView3,
                    dashedView4, textView57, textView60, textView92, tvDataHoraMovimento, tvEmpregadoMov,
                    tvMotivoMovimento, tvMovimento, tvValorMovimento);
        }
        // Turns the numeric id into its full resource name, e.g.
        // "pt.dorririx.zsposmobile:id/tv_movimento", so the message names the id that is missing
        // from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
