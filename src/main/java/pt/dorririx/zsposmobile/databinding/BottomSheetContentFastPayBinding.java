/*
 * Gives typed access to the bottom_sheet_content_fast_pay layout: a Barrier, a MaterialCheckBox, a
 * plain handle View, a LinearLayoutCompat, an AppCompatButton and two TextViews inside a root
 * ConstraintLayout. Both inflate overloads route through bind, which looks the seven children up
 * by id in a fixed order and throws a NullPointerException naming the first missing one. The root
 * is exposed twice, by getRoot() and by the public bottomSheetContent field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import pt.dorririx.zsposmobile.R;

public final class BottomSheetContentFastPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires the Barrier like any other child; its absence throws.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Same object as rootView: the root carries this id itself, so bind gets it by cast rather than
   * lookup.
   */
  @NonNull
  public final ConstraintLayout bottomSheetContent;

  @NonNull
  public final MaterialCheckBox checkboxNIF;

  /**
   * Typed as a plain View, so a view of any class with id handle is accepted.
   */
  @NonNull
  public final View handle;

  @NonNull
  public final LinearLayoutCompat llPaymentSquares;

  @NonNull
  public final AppCompatButton printLastDocFab;

  @NonNull
  public final TextView tvItemCount;

  @NonNull
  public final TextView tvTotalPrice;

  private BottomSheetContentFastPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout bottomSheetContent,
      @NonNull MaterialCheckBox checkboxNIF, @NonNull View handle,
      @NonNull LinearLayoutCompat llPaymentSquares, @NonNull AppCompatButton printLastDocFab,
      @NonNull TextView tvItemCount, @NonNull TextView tvTotalPrice) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bottomSheetContent = bottomSheetContent;
    this.checkboxNIF = checkboxNIF;
    this.handle = handle;
    this.llPaymentSquares = llPaymentSquares;
    this.printLastDocFab = printLastDocFab;
    this.tvItemCount = tvItemCount;
    this.tvTotalPrice = tvTotalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetContentFastPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetContentFastPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.bottom_sheet_content_fast_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetContentFastPayBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // A cast, not a lookup: id keeps R.id.barrier here, and the next step overwrites it before
      // searching.
      ConstraintLayout bottomSheetContent = (ConstraintLayout) rootView;

      id = R.id.checkboxNIF;
      MaterialCheckBox checkboxNIF = ViewBindings.findChildViewById(rootView, id);
      if (checkboxNIF == null) {
        break missingId;
      }

      id = R.id.handle;
      View handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.ll_payment_squares;
      LinearLayoutCompat llPaymentSquares = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentSquares == null) {
        break missingId;
      }

      // The result is assigned as an AppCompatButton, so a view of an unrelated class under this
      // id fails with ClassCastException rather than a missing-view error.
      id = R.id.print_last_doc_fab;
      AppCompatButton printLastDocFab = ViewBindings.findChildViewById(rootView, id);
      if (printLastDocFab == null) {
        break missingId;
      }

      id = R.id.tvItemCount;
      TextView tvItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCount == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as bottomSheetContent; every argument has been
      // checked non-null by this point.
      return new BottomSheetContentFastPayBinding((ConstraintLayout) rootView, barrier,
          bottomSheetContent, checkboxNIF, handle, llPaymentSquares, printLastDocFab, tvItemCount,
          tvTotalPrice);
    }
    // id still holds the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
