/*
 * Wraps the layout_digipad view tree: ten digit buttons, a left button, a right ConstraintLayout,
 * a delete ImageView and the ConstraintLayout root. inflate creates the tree and defers to bind,
 * which looks up thirteen child IDs in a fixed order and throws NullPointerException naming the
 * first one missing. The private constructor runs only when all thirteen are found, so every
 * public field is non-null. The root is exposed twice, through getRoot and through rootLayout.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class LayoutDigipadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button digipad0;

  @NonNull
  public final Button digipad1;

  @NonNull
  public final Button digipad2;

  @NonNull
  public final Button digipad3;

  @NonNull
  public final Button digipad4;

  @NonNull
  public final Button digipad5;

  @NonNull
  public final Button digipad6;

  @NonNull
  public final Button digipad7;

  @NonNull
  public final Button digipad8;

  @NonNull
  public final Button digipad9;

  @NonNull
  public final Button digipadLeft;

  @NonNull
  public final ConstraintLayout digipadRight;

  @NonNull
  public final ImageView imageDelete;

  /**
   * Same object as rootView; bind fills it by casting the root itself, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private LayoutDigipadBinding(@NonNull ConstraintLayout rootView, @NonNull Button digipad0,
      @NonNull Button digipad1, @NonNull Button digipad2, @NonNull Button digipad3,
      @NonNull Button digipad4, @NonNull Button digipad5, @NonNull Button digipad6,
      @NonNull Button digipad7, @NonNull Button digipad8, @NonNull Button digipad9,
      @NonNull Button digipadLeft, @NonNull ConstraintLayout digipadRight,
      @NonNull ImageView imageDelete, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.digipad0 = digipad0;
    this.digipad1 = digipad1;
    this.digipad2 = digipad2;
    this.digipad3 = digipad3;
    this.digipad4 = digipad4;
    this.digipad5 = digipad5;
    this.digipad6 = digipad6;
    this.digipad7 = digipad7;
    this.digipad8 = digipad8;
    this.digipad9 = digipad9;
    this.digipadLeft = digipadLeft;
    this.digipadRight = digipadRight;
    this.imageDelete = imageDelete;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDigipadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDigipadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done by hand below, so the result is the inflated root
    // rather than the parent; a null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.layout_digipad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDigipadBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it names the missing view; for example, if
    // digipad5 is absent, digipad0 to digipad4 pass, id holds R.id.digipad5, and the message names
    // it.
    int id;
    missingId: {
      id = R.id.digipad0;
      Button digipad0 = ViewBindings.findChildViewById(rootView, id);
      if (digipad0 == null) {
        break missingId;
      }

      id = R.id.digipad1;
      Button digipad1 = ViewBindings.findChildViewById(rootView, id);
      if (digipad1 == null) {
        break missingId;
      }

      id = R.id.digipad2;
      Button digipad2 = ViewBindings.findChildViewById(rootView, id);
      if (digipad2 == null) {
        break missingId;
      }

      id = R.id.digipad3;
      Button digipad3 = ViewBindings.findChildViewById(rootView, id);
      if (digipad3 == null) {
        break missingId;
      }

      id = R.id.digipad4;
      Button digipad4 = ViewBindings.findChildViewById(rootView, id);
      if (digipad4 == null) {
        break missingId;
      }

      id = R.id.digipad5;
      Button digipad5 = ViewBindings.findChildViewById(rootView, id);
      if (digipad5 == null) {
        break missingId;
      }

      id = R.id.digipad6;
      Button digipad6 = ViewBindings.findChildViewById(rootView, id);
      if (digipad6 == null) {
        break missingId;
      }

      id = R.id.digipad7;
      Button digipad7 = ViewBindings.findChildViewById(rootView, id);
      if (digipad7 == null) {
        break missingId;
      }

      id = R.id.digipad8;
      Button digipad8 = ViewBindings.findChildViewById(rootView, id);
      if (digipad8 == null) {
        break missingId;
      }

      id = R.id.digipad9;
      Button digipad9 = ViewBindings.findChildViewById(rootView, id);
      if (digipad9 == null) {
        break missingId;
      }

      id = R.id.digipadLeft;
      Button digipadLeft = ViewBindings.findChildViewById(rootView, id);
      if (digipadLeft == null) {
        break missingId;
      }

      id = R.id.digipadRight;
      // findChildViewById is generic and the type is checked on assignment, so a view of the wrong
      // type under this ID throws ClassCastException rather than taking the missing-ID path.
      ConstraintLayout digipadRight = ViewBindings.findChildViewById(rootView, id);
      if (digipadRight == null) {
        break missingId;
      }

      id = R.id.imageDelete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      // No lookup is made for rootLayout, so it cannot trigger the missing-ID path; the cast
      // requires the root to be a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new LayoutDigipadBinding((ConstraintLayout) rootView, digipad0, digipad1, digipad2,
          digipad3, digipad4, digipad5, digipad6, digipad7, digipad8, digipad9, digipadLeft,
          digipadRight, imageDelete, rootLayout);
    }
    // getResourceName gives the package:id/name form of the missing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
