/*
 * Shows a dialog that cannot be cancelled, listing complementary products, and reports the outcome
 * to a listener. After each change the adapter calls back with the current selected count, and
 * that callback toggles the two buttons to enforce the minimum. The add button passes on the items
 * with a selected quantity above zero, the no button passes null, and the back view calls
 * onBackPressed. onDialogCanceled is not invoked anywhere in this class.
 */
package pt.dorririx.zsposmobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.adapters.ComplementaresAdapter;
import pt.dorririx.zsposmobile.models.ProdutoComplementar;

public class DialogComplementares {

    public interface OnComplementaresChoiceListener {
        void onComplementaresChoice(ArrayList<ProdutoComplementar> complementares);

        void onDialogCanceled();

        void onBackPressed();
    }

    public static void show(
            Context context,
            int qtd,
            final ArrayList<ProdutoComplementar> complementares,
            final int min,
            final int max,
            final OnComplementaresChoiceListener onComplementaresChoiceListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View optionsView = layoutInflater.inflate(R.layout.dialog_complementares, null);
        Button no = optionsView.findViewById(R.id.buttonNo);
        Button add = optionsView.findViewById(R.id.buttonAdd);

        // Starting state with nothing selected: when min is 0 both buttons start enabled,
        // otherwise both stay disabled until the adapter reports enough selections.
        no.setEnabled(min == 0);
        add.setEnabled(min == 0);
        ComplementaresAdapter adapter = new ComplementaresAdapter(context, complementares, (complementar, count) -> {
            // Example with min 2: no stays disabled throughout, and add turns on at count 2 and
            // off again if the count drops to 1. With min 0, picking any item disables no while
            // add stays enabled.
            if (min == 0) no.setEnabled(count == 0);
            add.setEnabled(min == 0 || count >= min);
        }, max, qtd);

        // Because the dialog is not cancelable, the back key and outside touches do not close it;
        // it is closed through the button and back-view handlers wired below.
        final AlertDialog alertD = new AlertDialog.Builder(context, R.style.AppThemeDialog).setView(optionsView).setCancelable(false).create();
        if (alertD.getWindow() != null)
            alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertD.show();

        ListView options = optionsView.findViewById(R.id.optionsItems);
        options.setAdapter(adapter);

        no.setOnClickListener(view -> {
            alertD.dismiss();
            if (onComplementaresChoiceListener != null)
                onComplementaresChoiceListener.onComplementaresChoice(null);
        });

        add.setOnClickListener(view -> {
            alertD.dismiss();
            if (onComplementaresChoiceListener != null) {
                ArrayList<ProdutoComplementar> selectedCpls = new ArrayList<>();
                for (ProdutoComplementar cpl : complementares) {
                    // The selection is read with getSelectedQtd from the caller's own list, and
                    // the result holds those same instances. It can be empty when min is 0 and add
                    // is pressed with nothing chosen.
                    if (cpl.getSelectedQtd() > 0) selectedCpls.add(cpl);
                }
                onComplementaresChoiceListener.onComplementaresChoice(selectedCpls);
            }
        });

        View vBack = optionsView.findViewById(R.id.btnOptionsBack);
        vBack.setOnClickListener(view -> {
            alertD.dismiss();
            if (onComplementaresChoiceListener != null) onComplementaresChoiceListener.onBackPressed();
        });
    }
}
