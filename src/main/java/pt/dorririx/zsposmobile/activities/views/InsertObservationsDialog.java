/*
 * A dialog with no title and no closing on outside touches that asks for free text and reports it
 * to a listener. OK passes the typed text and Cancel passes an empty string. Either button then
 * dismisses the dialog, which also drops the listener reference.
 */
package pt.dorririx.zsposmobile.activities.views;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import pt.dorririx.zsposmobile.R;

public class InsertObservationsDialog extends AppCompatDialog {
    private OnInteractionListener listener;
    private EditText messageEditText;
    public InsertObservationsDialog(Context context, pt.dorririx.zsposmobile.activities.views.InsertObservationsDialog.OnInteractionListener listener) {
        super(context);
        // Window features have to be requested before content is added, so this is done in the
        // constructor, ahead of setContentView in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_insert_observations);

        Button okButton = (Button) findViewById(R.id.buttonOK);
        Button cancelButton = (Button) findViewById(R.id.buttonCancel);
        messageEditText = (EditText) findViewById(R.id.observationsEditText);

        // Each button is looked up by id and wired only if the layout contains it.
        if(okButton != null) {
            okButton.setOnClickListener(view -> {
                // The listener is called before dismiss because dismiss sets it to null.
                listener.onNewMessage(messageEditText.getText().toString());
                dismiss();
            });
        }

        if(cancelButton != null) {
            cancelButton.setOnClickListener(view -> {
                // Cancel reports an empty string, the same value OK sends when nothing was typed.
                listener.onNewMessage("");
                dismiss();
            });
        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After closing, the dialog no longer holds the caller's listener.
        listener = null;
    }

    public interface OnInteractionListener {
        void onNewMessage(String message);
    }

}
