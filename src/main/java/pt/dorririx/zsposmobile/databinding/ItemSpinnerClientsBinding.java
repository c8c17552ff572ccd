/*
 * Gives typed access to a layout whose root is a single CheckedTextView, exposed both as the root
 * and as text1; inflate builds it and bind wraps it without any ID lookup.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pt.dorririx.zsposmobile.R;

public final class ItemSpinnerClientsBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private ItemSpinnerClientsBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerClientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then attaches when requested; attaching with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static ItemSpinnerClientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spinner_clients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child is searched, so a null root is rejected up front; a root of any other type than
   * CheckedTextView fails with ClassCastException at the cast.
   */
  @NonNull
  public static ItemSpinnerClientsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and rootView are the same view.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new ItemSpinnerClientsBinding((CheckedTextView) rootView, text1);
  }
}
