/*
 * A relative layout that, whichever constructor is used, fills itself with the checkout layout. It
 * then passes that layout's checkout button to the shared Global instance through setButtonTotal.
 */
package pt.dorririx.zsposmobile.activities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;

public class CheckoutView extends RelativeLayout {

    public CheckoutView(Context context) {
        super(context);
        create(context);
    }

    public CheckoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        create(context);
    }

    public CheckoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        create(context);
    }

    /**
     * Removing any existing children first means only one inflated copy is ever held, even if
     * create runs again.
     */
    private void create(final Context context) {
        removeAllViews();
        addView(Inflate(context));
    }

    private View Inflate(Context context) {
        // This is inflated with no parent, so the root layout parameters from the XML are not
        // applied. addView then gives it default ones.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.checkout, null);
        AppCompatButton button = inflatedView.findViewById(R.id.button_checkout);
        // Each construction hands its own button to Global, so the button Global receives belongs
        // to the latest CheckoutView built.
        Global.getInstance().setButtonTotal(button);
        return inflatedView;
    }

}
