/*
 * Binds R.layout.dialog_view, a RelativeLayout root whose four TextInputEditText fields and four
 * TextInputLayout fields are exposed as final references. inflate hands the inflated root to bind,
 * which resolves the eight IDs in a fixed order. bind stops at the first ID not found and throws a
 * NullPointerException naming it, or else passes all eight views to the private constructor. Each
 * edit text and its til layout are found independently from the root, so nothing here checks that
 * an edit text sits inside its layout.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public final class DialogViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText desc;

  @NonNull
  public final TextInputEditText desc2;

  @NonNull
  public final TextInputEditText factor;

  @NonNull
  public final TextInputEditText norma;

  /**
   * Found by its own ID from the root rather than derived from desc, so both views must carry IDs
   * in the layout.
   */
  @NonNull
  public final TextInputLayout tilDesc;

  @NonNull
  public final TextInputLayout tilDesc2;

  @NonNull
  public final TextInputLayout tilFactor;

  @NonNull
  public final TextInputLayout tilNorma;

  private DialogViewBinding(@NonNull RelativeLayout rootView, @NonNull TextInputEditText desc,
      @NonNull TextInputEditText desc2, @NonNull TextInputEditText factor,
      @NonNull TextInputEditText norma, @NonNull TextInputLayout tilDesc,
      @NonNull TextInputLayout tilDesc2, @NonNull TextInputLayout tilFactor,
      @NonNull TextInputLayout tilNorma) {
    this.rootView = rootView;
    this.desc = desc;
    this.desc2 = desc2;
    this.factor = factor;
    this.norma = norma;
    this.tilDesc = tilDesc;
    this.tilDesc2 = tilDesc2;
    this.tilFactor = tilFactor;
    this.tilNorma = tilNorma;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-built LayoutParams and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams, so the inflater returns the layout root and bind
    // receives the RelativeLayout rather than parent.
    View root = inflater.inflate(R.layout.dialog_view, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The four edit texts are checked before the four layouts, so if both desc and tilDesc were
      // missing the message would name desc.
      id = R.id.desc;
      TextInputEditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.desc2;
      TextInputEditText desc2 = ViewBindings.findChildViewById(rootView, id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.factor;
      TextInputEditText factor = ViewBindings.findChildViewById(rootView, id);
      if (factor == null) {
        break missingId;
      }

      id = R.id.norma;
      TextInputEditText norma = ViewBindings.findChildViewById(rootView, id);
      if (norma == null) {
        break missingId;
      }

      // A TextInputLayout with this ID is required even when only the edit text is used; its
      // absence throws just like a missing edit text.
      id = R.id.tilDesc;
      TextInputLayout tilDesc = ViewBindings.findChildViewById(rootView, id);
      if (tilDesc == null) {
        break missingId;
      }

      id = R.id.tilDesc2;
      TextInputLayout tilDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tilDesc2 == null) {
        break missingId;
      }

      id = R.id.tilFactor;
      TextInputLayout tilFactor = ViewBindings.findChildViewById(rootView, id);
      if (tilFactor == null) {
        break missingId;
      }

      id = R.id.tilNorma;
      TextInputLayout tilNorma = ViewBindings.findChildViewById(rootView, id);
      if (tilNorma == null) {
        break missingId;
      }

      // The cast must match the root element of dialog_view, otherwise this throws
      // ClassCastException.
      return new DialogViewBinding((RelativeLayout) rootView, desc, desc2, factor, norma, tilDesc,
          tilDesc2, tilFactor, tilNorma);
    }
    // Converts the ID of the failed lookup into its resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
