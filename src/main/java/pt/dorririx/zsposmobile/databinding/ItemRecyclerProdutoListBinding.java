/*
 * Gives typed access to a product list row on a MaterialCardView: name, price and quantity text
 * views plus two image views used as plus-one and minus-one controls. inflate builds the layout
 * and calls bind, which resolves the children by ID in order and throws naming the first one
 * absent. The root card is also exposed as rootCardProdutListItem.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pt.dorririx.zsposmobile.R;

public final class ItemRecyclerProdutoListBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView btnLessOne;

  @NonNull
  public final AppCompatImageView btnPlusOne;

  @NonNull
  public final MaterialCardView rootCardProdutListItem;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvProductPrice;

  @NonNull
  public final TextView tvProductQtd;

  private ItemRecyclerProdutoListBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView btnLessOne, @NonNull AppCompatImageView btnPlusOne,
      @NonNull MaterialCardView rootCardProdutListItem, @NonNull TextView tvProductName,
      @NonNull TextView tvProductPrice, @NonNull TextView tvProductQtd) {
    this.rootView = rootView;
    this.btnLessOne = btnLessOne;
    this.btnPlusOne = btnPlusOne;
    this.rootCardProdutListItem = rootCardProdutListItem;
    this.tvProductName = tvProductName;
    this.tvProductPrice = tvProductPrice;
    this.tvProductQtd = tvProductQtd;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the card gets no container layout params and stays detached.
   */
  @NonNull
  public static ItemRecyclerProdutoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches afterwards if requested, so bind sees the card rather than the
   * parent; attaching with a null parent throws at addView.
   */
  @NonNull
  public static ItemRecyclerProdutoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recycler_produto_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each search so a break out of the labeled block leaves it naming the missing
   * view, e.g. btnPlusOne when only that one is absent.
   */
  @NonNull
  public static ItemRecyclerProdutoListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnLessOne;
      AppCompatImageView btnLessOne = ViewBindings.findChildViewById(rootView, id);
      if (btnLessOne == null) {
        break missingId;
      }

      id = R.id.btnPlusOne;
      AppCompatImageView btnPlusOne = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusOne == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it needs no null check and leaves id
      // unchanged; a root of another type throws ClassCastException.
      MaterialCardView rootCardProdutListItem = (MaterialCardView) rootView;

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvProductPrice;
      TextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      id = R.id.tvProductQtd;
      TextView tvProductQtd = ViewBindings.findChildViewById(rootView, id);
      if (tvProductQtd == null) {
        break missingId;
      }

      // rootView and rootCardProdutListItem hold the same card.
      return new ItemRecyclerProdutoListBinding((MaterialCardView) rootView, btnLessOne, btnPlusOne,
          rootCardProdutListItem, tvProductName, tvProductPrice, tvProductQtd);
    }
    // Only reached via a break; the resource name of the last tried id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
