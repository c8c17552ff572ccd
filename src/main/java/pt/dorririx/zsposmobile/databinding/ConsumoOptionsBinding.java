/*
 * Holds the consumo_options layout's ScrollView root and the ten buttons inside it, found by id
 * for view binding. The inflate overloads create the view tree without attaching it, add it to
 * parent only on request, then pass it to bind. bind looks up the buttons one by one in a fixed
 * order and throws a NullPointerException naming the first missing id. Every button is a required,
 * non-null field once an instance exists, so callers can attach listeners without null checks.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class ConsumoOptionsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton changePrice;

  @NonNull
  public final AppCompatButton changeQtd;

  @NonNull
  public final AppCompatButton changeUnitPrice;

  @NonNull
  public final AppCompatButton deleteLine;

  @NonNull
  public final AppCompatButton doDesconto;

  @NonNull
  public final AppCompatButton doOferecer;

  @NonNull
  public final AppCompatButton lessOne;

  @NonNull
  public final AppCompatButton plusOne;

  @NonNull
  public final AppCompatButton removeSdr;

  @NonNull
  public final AppCompatButton setObs;

  /**
   * Arguments are stored as passed; only bind calls this constructor, after every lookup has
   * returned a non-null view.
   */
  private ConsumoOptionsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton changePrice, @NonNull AppCompatButton changeQtd,
      @NonNull AppCompatButton changeUnitPrice, @NonNull AppCompatButton deleteLine,
      @NonNull AppCompatButton doDesconto, @NonNull AppCompatButton doOferecer,
      @NonNull AppCompatButton lessOne, @NonNull AppCompatButton plusOne,
      @NonNull AppCompatButton removeSdr, @NonNull AppCompatButton setObs) {
    this.rootView = rootView;
    this.changePrice = changePrice;
    this.changeQtd = changeQtd;
    this.changeUnitPrice = changeUnitPrice;
    this.deleteLine = deleteLine;
    this.doDesconto = doDesconto;
    this.doOferecer = doOferecer;
    this.lessOne = lessOne;
    this.plusOne = plusOne;
    this.removeSdr = removeSdr;
    this.setObs = setObs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumoOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no container layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumoOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater uses parent only for layout params; the manual
    // addView below runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.consumo_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumoOptionsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // The labeled block gives every failed lookup one shared exit with id still naming the view
    // that was not found.
    missingId: {
      // findChildViewById searches the views under rootView, so the buttons may sit inside the
      // ScrollView's nested containers.
      id = R.id.change_price;
      AppCompatButton changePrice = ViewBindings.findChildViewById(rootView, id);
      if (changePrice == null) {
        break missingId;
      }

      id = R.id.change_qtd;
      AppCompatButton changeQtd = ViewBindings.findChildViewById(rootView, id);
      if (changeQtd == null) {
        break missingId;
      }

      id = R.id.change_unit_price;
      AppCompatButton changeUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (changeUnitPrice == null) {
        break missingId;
      }

      id = R.id.delete_line;
      AppCompatButton deleteLine = ViewBindings.findChildViewById(rootView, id);
      if (deleteLine == null) {
        break missingId;
      }

      // Lookup order matters only for the message: if both doDesconto and setObs were missing, the
      // exception would name doDesconto, the earlier of the two.
      id = R.id.doDesconto;
      AppCompatButton doDesconto = ViewBindings.findChildViewById(rootView, id);
      if (doDesconto == null) {
        break missingId;
      }

      id = R.id.doOferecer;
      AppCompatButton doOferecer = ViewBindings.findChildViewById(rootView, id);
      if (doOferecer == null) {
        break missingId;
      }

      id = R.id.less_one;
      AppCompatButton lessOne = ViewBindings.findChildViewById(rootView, id);
      if (lessOne == null) {
        break missingId;
      }

      id = R.id.plus_one;
      AppCompatButton plusOne = ViewBindings.findChildViewById(rootView, id);
      if (plusOne == null) {
        break missingId;
      }

      id = R.id.remove_sdr;
      AppCompatButton removeSdr = ViewBindings.findChildViewById(rootView, id);
      if (removeSdr == null) {
        break missingId;
      }

      id = R.id.setObs;
      AppCompatButton setObs = ViewBindings.findChildViewById(rootView, id);
      if (setObs == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups succeed; a root that is not a ScrollView
      // throws ClassCastException here.
      return new ConsumoOptionsBinding((ScrollView) rootView, changePrice, changeQtd, changeUnitPrice,
          deleteLine, doDesconto, doOferecer, lessOne, plusOne, removeSdr, setObs);
    }
    // getResourceName gives the package:type/entry form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing NullPointerException rather than returning null enforces the non-null contract of
    // every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
