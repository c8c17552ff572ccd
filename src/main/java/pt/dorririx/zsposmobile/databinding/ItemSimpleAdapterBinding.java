/*
 * Gives typed access to a layout whose root is a single TextView, exposed both as the root and as
 * text1; inflate creates it and bind wraps it.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pt.dorririx.zsposmobile.R;

public final class ItemSimpleAdapterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ItemSimpleAdapterBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches afterwards if asked; a null parent with attach set to true
   * fails at addView.
   */
  @NonNull
  public static ItemSimpleAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_simple_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is no child lookup to fail, so a null root is rejected explicitly; the root must itself
   * be a TextView or the cast throws.
   */
  @NonNull
  public static ItemSimpleAdapterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root view itself, so both fields refer to one object.
    TextView text1 = (TextView) rootView;

    return new ItemSimpleAdapterBinding((TextView) rootView, text1);
  }
}
