/*
 * Extends the horizontal scroll view to change how its first child is placed. While that child
 * fits, it stays centred. Once the child is wider than the view, its centre gravity is swapped for
 * no gravity after the normal measure pass, so it is laid out from the start instead.
 */
package pt.dorririx.zsposmobile.activities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class CenteredHorizontalScrollView extends HorizontalScrollView {

  public CenteredHorizontalScrollView(Context context) {
    super(context);
  }

  public CenteredHorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CenteredHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Runs after the normal measure, so the measured widths below are current. Only the first
    // child is checked, and only when it is a ViewGroup.
    if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
      final ViewGroup child = (ViewGroup) getChildAt(0);
      final int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
      // The match is exact, so a combined gravity such as CENTER_HORIZONTAL|TOP is left alone.
      if (gravity == Gravity.CENTER|| gravity == Gravity.CENTER_HORIZONTAL) {
        // Take a child measured at 1200 px in a 1080 px view. It gets new params with its width
        // and height but NO_GRAVITY. A 900 px child keeps CENTER.
        if (child.getMeasuredWidth() > getMeasuredWidth()) {
          LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
          child.setLayoutParams(new LayoutParams(layoutParams.width, layoutParams.height, Gravity.NO_GRAVITY));
        }
      }
    }
  }
}
