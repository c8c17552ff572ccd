/*
 * Gives typed access to the views of a product card whose root is a MaterialCardView: two
 * description texts, a price, a stock count, a product image and a plain background view. inflate
 * creates the layout and calls bind, which resolves each child by ID in turn and throws naming the
 * first one absent. The root is exposed twice, as the private rootView and as produtoItem.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pt.dorririx.zsposmobile.R;

public final class ItemRecyclerProdutoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView descCurta;

  @NonNull
  public final TextView descProduto;

  @NonNull
  public final View imgFixedBK;

  @NonNull
  public final ImageView imgProduto;

  @NonNull
  public final TextView precoProduto;

  @NonNull
  public final MaterialCardView produtoItem;

  @NonNull
  public final TextView stockCount;

  private ItemRecyclerProdutoBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView descCurta, @NonNull TextView descProduto, @NonNull View imgFixedBK,
      @NonNull ImageView imgProduto, @NonNull TextView precoProduto,
      @NonNull MaterialCardView produtoItem, @NonNull TextView stockCount) {
    this.rootView = rootView;
    this.descCurta = descCurta;
    this.descProduto = descProduto;
    this.imgFixedBK = imgFixedBK;
    this.imgProduto = imgProduto;
    this.precoProduto = precoProduto;
    this.produtoItem = produtoItem;
    this.stockCount = stockCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout params are applied and nothing is attached.
   */
  @NonNull
  public static ItemRecyclerProdutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and, if asked, adds the root afterwards, so bind always receives the card
   * itself. A true flag with a null parent fails at addView.
   */
  @NonNull
  public static ItemRecyclerProdutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recycler_produto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in a fixed order and id tracks the current one, so the labeled break reports
   * the first missing view, e.g. precoProduto before stockCount.
   */
  @NonNull
  public static ItemRecyclerProdutoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.descCurta;
      TextView descCurta = ViewBindings.findChildViewById(rootView, id);
      if (descCurta == null) {
        break missingId;
      }

      id = R.id.descProduto;
      TextView descProduto = ViewBindings.findChildViewById(rootView, id);
      if (descProduto == null) {
        break missingId;
      }

      // Typed as a plain View, so the layout may use any widget for this ID.
      id = R.id.imgFixedBK;
      View imgFixedBK = ViewBindings.findChildViewById(rootView, id);
      if (imgFixedBK == null) {
        break missingId;
      }

      id = R.id.imgProduto;
      ImageView imgProduto = ViewBindings.findChildViewById(rootView, id);
      if (imgProduto == null) {
        break missingId;
      }

      id = R.id.precoProduto;
      TextView precoProduto = ViewBindings.findChildViewById(rootView, id);
      if (precoProduto == null) {
        break missingId;
      }

      // The root card itself, not a child lookup, so it can never be missing and id is not
      // updated; a root that is not a MaterialCardView throws ClassCastException here.
      MaterialCardView produtoItem = (MaterialCardView) rootView;

      id = R.id.stockCount;
      TextView stockCount = ViewBindings.findChildViewById(rootView, id);
      if (stockCount == null) {
        break missingId;
      }

      // rootView and produtoItem both refer to the same card object.
      return new ItemRecyclerProdutoBinding((MaterialCardView) rootView, descCurta, descProduto,
          imgFixedBK, imgProduto, precoProduto, produtoItem, stockCount);
    }
    // Reached only through a break; getResourceName converts the last assigned id into a readable
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
