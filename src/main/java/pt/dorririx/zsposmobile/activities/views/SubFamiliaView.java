/*
 * A frame layout that wraps one inflated button, shows a subfamily's description on it and colours
 * it by a selection flag. setSelected only stores the flag. The background changes only when
 * setColors is called, so the two calls go together.
 */
package pt.dorririx.zsposmobile.activities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.models.Familia;

public class SubFamiliaView extends FrameLayout {
    private Context mcontext;
    private Button btn;
    private boolean selected = false;

    public SubFamiliaView(Context context) {
        super(context);
        // The context must be stored before initView, which inflates with it. Every constructor
        // does both, so btn is set before any setter runs.
        this.mcontext = context;
        initView();
    }

    public SubFamiliaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        initView();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * This overrides View.setSelected without calling super, so only this field changes. The
     * view's own selected and drawable state stay as they were.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubFamilia(Familia.SubFamilia subfam) {
        btn.setText(subfam.getDescricao());
    }

    public void initView() {
        // The button layout is inflated with no parent and added as this view's only child. btn is
        // kept for setSubFamilia and setColors.
        View view = inflate(mcontext, R.layout.subfamilia_button, null);
        this.btn = (Button) view.findViewById(R.id.btnSubFamilia);
        addView(view);
    }

    public void setColors() {
        // Selected shows the green background and unselected shows the yellow one.
        if (selected) {
            btn.setBackgroundResource(R.drawable.button_green);
        } else {
            btn.setBackgroundResource(R.drawable.button_yellow);
        }
    }

}
