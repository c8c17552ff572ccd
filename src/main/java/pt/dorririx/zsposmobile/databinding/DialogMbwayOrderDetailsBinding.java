/*
 * Holds direct references to the views of dialog_mbway_order_details, found by id under a
 * LinearLayout root. inflate creates the view tree and then goes through bind, which looks up the
 * ten required views in a fixed order. If any lookup fails, bind stops at the first missing id and
 * throws a NullPointerException naming that resource. As a result, a binding object is only built
 * when every field is non-null. There is no data-binding state; the object just exposes getRoot
 * and the public fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

/**
 * The ViewBinding for DialogMbwayOrderDetailsBinding.
 */
@SuppressWarnings("unchecked")
public final class DialogMbwayOrderDetailsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonClose;

  @NonNull
  public final AppCompatButton buttonConfirm;

  @NonNull
  public final TextView tvDataHora;

  @NonNull
  public final TextView tvMorada;

  @NonNull
  public final TextView tvNif;

  @NonNull
  public final TextView tvNome;

  @NonNull
  public final TextView tvOrderItems;

  @NonNull
  public final TextView tvOtherInfo;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTotal;

  private DialogMbwayOrderDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonClose,
      @NonNull AppCompatButton buttonConfirm,
      @NonNull TextView tvDataHora,
      @NonNull TextView tvMorada,
      @NonNull TextView tvNif,
      @NonNull TextView tvNome,
      @NonNull TextView tvOrderItems,
      @NonNull TextView tvOtherInfo,
      @NonNull TextView tvPhone,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonConfirm = buttonConfirm;
    this.tvDataHora = tvDataHora;
    this.tvMorada = tvMorada;
    this.tvNif = tvNif;
    this.tvNome = tvNome;
    this.tvOrderItems = tvOrderItems;
    this.tvOtherInfo = tvOtherInfo;
    this.tvPhone = tvPhone;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMbwayOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no parent layout parameters apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMbwayOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the new root rather than parent. A given parent still
    // supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_mbway_order_details, parent, false);
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return DialogMbwayOrderDetailsBinding.bind(root);
  }

  @NonNull
  public static DialogMbwayOrderDetailsBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id that was not found.
    int id;
    // Any break leaves the block early. Only a full pass of ten successful lookups reaches the
    // return, so the code after the block runs only on failure.
    missingId: {
      id = R.id.buttonClose;
      // Searches beneath rootView for the id. Null means the inflated layout lacks this view.
      AppCompatButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      AppCompatButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.tvDataHora;
      TextView tvDataHora = ViewBindings.findChildViewById(rootView, id);
      if (tvDataHora == null) {
        break missingId;
      }

      id = R.id.tvMorada;
      TextView tvMorada = ViewBindings.findChildViewById(rootView, id);
      if (tvMorada == null) {
        break missingId;
      }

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

      id = R.id.tvOtherInfo;
      TextView tvOtherInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherInfo == null) {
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

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new DialogMbwayOrderDetailsBinding((LinearLayout) rootView, buttonClose, buttonConfirm, tvDataHora, tvMorada, tvNif, tvNome, tvOrderItems, tvOtherInfo, tvPhone, tvTotal);
    }
    // Turns the numeric id into its full resource name for the message, for example
    // pt.dorririx.zsposmobile:id/tvNif when tvNif was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view. Ids after it in the order above are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
