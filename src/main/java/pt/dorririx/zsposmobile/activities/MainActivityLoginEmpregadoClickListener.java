/*
 * Holds a spinner, a list, an edit text, a login listener and a dialog fixed at construction. On a
 * click, it hands them, together with the clicked view, to MainActivity.onLoginEmpregadoClick. It
 * keeps no other state and adds no logic of its own.
 */
package pt.dorririx.zsposmobile.activities;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

public final class MainActivityLoginEmpregadoClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AppCompatSpinner spinner;

    public final ArrayList list;

    public final EditText editText;

    public final MainActivity.OnLoginEmpregadoListener listener;

    public final AppCompatDialog dialog;

    /**
     * Each argument is stored once in a public final field and never reassigned, so every click
     * forwards the same objects.
     */
    public MainActivityLoginEmpregadoClickListener(MainActivity mainActivity, AppCompatSpinner appCompatSpinner, ArrayList arrayList, EditText editText, MainActivity.OnLoginEmpregadoListener onLoginEmpregadoListener, AppCompatDialog appCompatDialog) {
        this.activity = mainActivity;
        this.spinner = appCompatSpinner;
        this.list = arrayList;
        this.editText = editText;
        this.listener = onLoginEmpregadoListener;
        this.dialog = appCompatDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onLoginEmpregadoClick(this.spinner, this.list, this.editText, this.listener, this.dialog, view);
    }
}
