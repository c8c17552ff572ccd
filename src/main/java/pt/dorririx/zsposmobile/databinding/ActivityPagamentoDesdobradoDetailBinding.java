package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

/**
 * A ViewBinding for the {@code activity_pagamento_desdobrado_detail.xml} layout file.
 *
 * <p>The class name is derived from the layout file name by:
 * <ol>
 *   <li>Splitting the file name on underscores.
 *   <li>Capitalizing each of the resulting words.
 *   <li>Concatenating the capitalized words.
 *   <li>Removing all underscores.
 *   <li>Adding the word "Binding".
 * </ol>
 */
public final class ActivityPagamentoDesdobradoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btPagamento;

  @NonNull
  public final AppCompatButton valorPagamento;

  /**
   * Private so that both buttons are known to be non-null; only bind() constructs this.
   */
  private ActivityPagamentoDesdobradoDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btPagamento, @NonNull AppCompatButton valorPagamento) {
    this.rootView = rootView;
    this.btPagamento = btPagamento;
    this.valorPagamento = valorPagamento;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagamentoDesdobradoDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagamentoDesdobradoDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind() gets the new root and not the parent. attachToParent set
    // to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_pagamento_desdobrado_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPagamentoDesdobradoDetailBinding bind(@NonNull View rootView) {
    // On the first missing required view, leaves the block with its id for the error below.
    int id;
    // Checks are done in field order, so only the first missing id is reported.
    missingId: {
      id = R.id.btPagamento;
      AppCompatButton btPagamento = ViewBindings.findChildViewById(rootView, id);
      if (btPagamento == null) {
        break missingId;
      }

      id = R.id.valorPagamento;
      AppCompatButton valorPagamento = ViewBindings.findChildViewById(rootView, id);
      if (valorPagamento == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityPagamentoDesdobradoDetailBinding((LinearLayout) rootView, btPagamento,
          valorPagamento);
    }
    // Resolves the id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
