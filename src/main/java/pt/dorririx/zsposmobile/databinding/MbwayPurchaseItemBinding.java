/*
 * Holds direct references to the views of mbway_purchase_item: a MaterialCardView root and six
 * TextViews inside it. inflate builds the tree and calls bind, which finds each TextView by id in
 * a fixed order. bind then returns a binding, or throws NullPointerException naming the first id
 * that is missing. rootCard is not searched for, because it is the root card itself. Nothing is
 * rebound later, and the fields never change after construction.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pt.dorririx.zsposmobile.R;

/**
 * The ViewBinding for MbwayPurchaseItemBinding.
 */
@SuppressWarnings("unchecked")
public final class MbwayPurchaseItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Holds the same object as rootView and getRoot, since bind fills both from the one cast of the
   * root.
   */
  @NonNull
  public final MaterialCardView rootCard;

  @NonNull
  public final TextView tvNif;

  @NonNull
  public final TextView tvNome;

  @NonNull
  public final TextView tvOrderItems;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvValid;

  /**
   * Called only from bind, after all six TextView lookups succeeded.
   */
  private MbwayPurchaseItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView rootCard,
      @NonNull TextView tvNif,
      @NonNull TextView tvNome,
      @NonNull TextView tvOrderItems,
      @NonNull TextView tvPhone,
      @NonNull TextView tvTotal,
      @NonNull TextView tvValid) {
    this.rootView = rootView;
    this.rootCard = rootCard;
    this.tvNif = tvNif;
    this.tvNome = tvNome;
    this.tvOrderItems = tvOrderItems;
    this.tvPhone = tvPhone;
    this.tvTotal = tvTotal;
    this.tvValid = tvValid;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MbwayPurchaseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the card gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MbwayPurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false for attach makes the inflater derive layout params for
    // parent without adding the view.
    View root = inflater.inflate(R.layout.mbway_purchase_item, parent, false);
    // Adding is done here by hand. A null parent with attachToParent true throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return MbwayPurchaseItemBinding.bind(root);
  }

  @NonNull
  public static MbwayPurchaseItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so on a break it identifies the first TextView not found,
    // and the later ones are skipped.
    missingId: {
      id = R.id.tvNif;
      TextView tvNif = ViewBindings.findChildViewById(rootView, id);
      if (tvNif == null) {
        break missingId;
      }

      id = R.id.tvNome;
      TextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      id = R.id.tvOrderItems;
      TextView tvOrderItems = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderItems == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvValid;
      TextView tvValid = ViewBindings.findChildViewById(rootView, id);
      if (tvValid == null) {
        break missingId;
      }

      // The root view is taken as the card directly instead of being searched among its children.
      // A root that is not a MaterialCardView throws ClassCastException here.
      MaterialCardView rootCard = (MaterialCardView) rootView;

      return new MbwayPurchaseItemBinding((MaterialCardView) rootView, rootCard, tvNif, tvNome, tvOrderItems, tvPhone, tvTotal, tvValid);
    }
    // getResourceName converts the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
