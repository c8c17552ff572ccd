/*
 * Gives typed access to seven children of the item_complementar layout under its ConstraintLayout
 * root: two AppCompatButtons, an AppCompatCheckBox, three TextViews and a LinearLayout. The
 * inflate overloads create the hierarchy and delegate to bind. bind resolves each child by id in a
 * fixed order and builds the binding only when all seven are found. A missing child aborts the
 * whole bind with a NullPointerException that names that id, so a partly filled binding is never
 * returned.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

/**
 * The ViewBinding for ItemComplementarBinding.
 */
@SuppressWarnings("unchecked")
public final class ItemComplementarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonLess;

  @NonNull
  public final AppCompatButton buttonPlus;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TextView itemSelectedQtd;

  @NonNull
  public final LinearLayout quantityLayout;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textPrice;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ItemComplementarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonLess, @NonNull AppCompatButton buttonPlus,
      @NonNull AppCompatCheckBox checkbox, @NonNull TextView itemSelectedQtd,
      @NonNull LinearLayout quantityLayout, @NonNull TextView textDescription,
      @NonNull TextView textPrice) {
    this.rootView = rootView;
    this.buttonLess = buttonLess;
    this.buttonPlus = buttonPlus;
    this.checkbox = checkbox;
    this.itemSelectedQtd = itemSelectedQtd;
    this.quantityLayout = quantityLayout;
    this.textDescription = textDescription;
    this.textPrice = textPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComplementarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComplementarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters; when attachToParent is true the view is
    // added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_complementar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemComplementarBinding.bind(root);
  }

  @NonNull
  public static ItemComplementarBinding bind(@NonNull View rootView) {
    // The labelled block lets any failed lookup jump past the constructor call to the shared error
    // path below, with id holding the resource id of the most recent lookup.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several children are missing the error names the
      // first in it; for example, buttonLess is reported before textPrice.
      id = R.id.buttonLess;
      AppCompatButton buttonLess = ViewBindings.findChildViewById(rootView, id);
      if (buttonLess == null) {
        break missingId;
      }

      id = R.id.buttonPlus;
      AppCompatButton buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.item_selected_qtd;
      TextView itemSelectedQtd = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectedQtd == null) {
        break missingId;
      }

      id = R.id.quantityLayout;
      LinearLayout quantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityLayout == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // seven children exist.
      return new ItemComplementarBinding((ConstraintLayout) rootView, buttonLess, buttonPlus,
          checkbox, itemSelectedQtd, quantityLayout, textDescription, textPrice);
    }
    // The message carries the resource name instead of the integer id; for example, it ends in
    // id/textPrice when only textPrice was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
