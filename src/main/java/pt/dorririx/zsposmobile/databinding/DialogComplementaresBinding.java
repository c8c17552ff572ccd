/*
 * Gives typed access to the views of the dialog_complementares layout under a ConstraintLayout
 * root: a back image, a title, a separator, a ListView of option items, and add and no buttons.
 * The inflate overloads build the tree and hand its root to bind, which also works on a tree
 * inflated elsewhere. bind finds six children by id, reuses the root as transitionContainer, and
 * builds the binding only when every lookup succeeds. Otherwise it throws and names the first
 * missing id.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class DialogComplementaresBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnOptionsBack;

  @NonNull
  public final AppCompatButton buttonAdd;

  @NonNull
  public final AppCompatButton buttonNo;

  @NonNull
  public final ListView optionsItems;

  /**
   * Typed as plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout transitionContainer;

  private DialogComplementaresBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnOptionsBack, @NonNull AppCompatButton buttonAdd,
      @NonNull AppCompatButton buttonNo, @NonNull ListView optionsItems, @NonNull View separator,
      @NonNull TextView title, @NonNull ConstraintLayout transitionContainer) {
    this.rootView = rootView;
    this.btnOptionsBack = btnOptionsBack;
    this.buttonAdd = buttonAdd;
    this.buttonNo = buttonNo;
    this.optionsItems = optionsItems;
    this.separator = separator;
    this.title = title;
    this.transitionContainer = transitionContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComplementaresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComplementaresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root. parent, if given, only supplies
    // layout params, and attaching is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_complementares, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComplementaresBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // id always holds the id of the lookup in progress, so after a break the error path names
    // exactly that view. For example, if optionsItems is absent, the first three lookups succeed
    // and the fourth breaks with id equal to R.id.optionsItems.
    missingId: {
      id = R.id.btnOptionsBack;
      AppCompatImageView btnOptionsBack = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsBack == null) {
        break missingId;
      }

      id = R.id.buttonAdd;
      AppCompatButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonNo;
      AppCompatButton buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.optionsItems;
      ListView optionsItems = ViewBindings.findChildViewById(rootView, id);
      if (optionsItems == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is not among the views findChildViewById searches, so transitionContainer is
      // rootView itself and equals getRoot(). A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout transitionContainer = (ConstraintLayout) rootView;

      return new DialogComplementaresBinding((ConstraintLayout) rootView, btnOptionsBack, buttonAdd,
          buttonNo, optionsItems, separator, title, transitionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
