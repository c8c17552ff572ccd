/*
 * Binds the activity_escolha_pagamento layout to typed fields: inflate builds the view tree and
 * passes it to bind, which finds each required child by id and constructs the holder, or throws
 * naming the first id it could not find. The root LinearLayout is exposed twice, through getRoot
 * and through the rootEscolhaPagamento field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class ActivityEscolhaPagamentoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btTotal;

  @NonNull
  public final AppCompatImageView btnOptionsBack;

  @NonNull
  public final ComposeView paymentButtons;

  @NonNull
  public final LinearLayout rootEscolhaPagamento;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is why all
   * fields can be non-null.
   */
  private ActivityEscolhaPagamentoBinding(@NonNull LinearLayout rootView, @NonNull TextView btTotal,
      @NonNull AppCompatImageView btnOptionsBack, @NonNull ComposeView paymentButtons,
      @NonNull LinearLayout rootEscolhaPagamento, @NonNull TextView title) {
    this.rootView = rootView;
    this.btTotal = btTotal;
    this.btnOptionsBack = btnOptionsBack;
    this.paymentButtons = paymentButtons;
    this.rootEscolhaPagamento = rootEscolhaPagamento;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEscolhaPagamentoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEscolhaPagamentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false only so the root gets matching layout params.
    // Attaching happens below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_escolha_pagamento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEscolhaPagamentoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block leaves id on the view that was not
    // found. For example, if btTotal exists but btnOptionsBack does not, id ends as
    // R.id.btnOptionsBack.
    missingId: {
      id = R.id.btTotal;
      TextView btTotal = ViewBindings.findChildViewById(rootView, id);
      if (btTotal == null) {
        break missingId;
      }

      id = R.id.btnOptionsBack;
      AppCompatImageView btnOptionsBack = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsBack == null) {
        break missingId;
      }

      id = R.id.paymentButtons;
      ComposeView paymentButtons = ViewBindings.findChildViewById(rootView, id);
      if (paymentButtons == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for. A layout whose root is not a
      // LinearLayout fails here with ClassCastException instead of the missing-id error.
      LinearLayout rootEscolhaPagamento = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityEscolhaPagamentoBinding((LinearLayout) rootView, btTotal, btnOptionsBack,
          paymentButtons, rootEscolhaPagamento, title);
    }
    // Yields a full name such as "pt.dorririx.zsposmobile:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
