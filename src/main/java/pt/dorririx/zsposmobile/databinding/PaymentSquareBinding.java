/*
 * Gives typed access to the views of the payment_square layout. inflate builds the view tree and
 * hands its root to bind, which finds each required child by id and keeps them in final fields;
 * getRoot returns the top FrameLayout. bind also works on a tree inflated elsewhere, as long as
 * its root is a FrameLayout holding the icon, the inner LinearLayoutCompat and the description
 * TextView ids.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class PaymentSquareBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object in squareRoot as well.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivPaymentTypeIcon;

  @NonNull
  public final LinearLayoutCompat llSquare;

  /**
   * Not looked up by id: it is the root view itself, so it can never be the cause of a
   * missing-view error.
   */
  @NonNull
  public final FrameLayout squareRoot;

  @NonNull
  public final TextView tvPaymentTypeDescription;

  /**
   * Private so that every instance comes from bind, which checks each argument before calling
   * this.
   */
  private PaymentSquareBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivPaymentTypeIcon, @NonNull LinearLayoutCompat llSquare,
      @NonNull FrameLayout squareRoot, @NonNull TextView tvPaymentTypeDescription) {
    this.rootView = rootView;
    this.ivPaymentTypeIcon = ivPaymentTypeIcon;
    this.llSquare = llSquare;
    this.squareRoot = squareRoot;
    this.tvPaymentTypeDescription = tvPaymentTypeDescription;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so parent only supplies layout parameters; adding is
    // done just below, and bind sees the same root either way. parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.payment_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSquareBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // The lookups run in a fixed order and the first missing view ends the block. For example,
    // with the icon present but ll_square absent, id still holds R.id.ll_square, and the error
    // names that view.
    missingId: {
      id = R.id.iv_payment_type_icon;
      AppCompatImageView ivPaymentTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentTypeIcon == null) {
        break missingId;
      }

      id = R.id.ll_square;
      LinearLayoutCompat llSquare = ViewBindings.findChildViewById(rootView, id);
      if (llSquare == null) {
        break missingId;
      }

      // Needs no lookup because the root is the view itself; the cast throws ClassCastException if
      // the layout root is not a FrameLayout.
      FrameLayout squareRoot = (FrameLayout) rootView;

      id = R.id.tv_payment_type_description;
      TextView tvPaymentTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTypeDescription == null) {
        break missingId;
      }

      return new PaymentSquareBinding((FrameLayout) rootView, ivPaymentTypeIcon, llSquare,
          squareRoot, tvPaymentTypeDescription);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
