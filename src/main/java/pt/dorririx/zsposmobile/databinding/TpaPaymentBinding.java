/*
 * Binds the tpa_payment layout: a RelativeLayout root holding a retry button, a button container
 * and a message text view. inflate produces the root and passes it to bind, which checks the ids
 * in the order btRetry, buttonContainer, tpa_message. bind returns a binding only when all three
 * are found. Callers reach the views through the public final fields and the root through getRoot.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class TpaPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btRetry;

  @NonNull
  public final RelativeLayout buttonContainer;

  @NonNull
  public final TextView tpaMessage;

  private TpaPaymentBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btRetry,
      @NonNull RelativeLayout buttonContainer, @NonNull TextView tpaMessage) {
    this.rootView = rootView;
    this.btRetry = btRetry;
    this.buttonContainer = buttonContainer;
    this.tpaMessage = tpaMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpaPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpaPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView separately keeps the return value the inflated root
    // rather than parent.
    View root = inflater.inflate(R.layout.tpa_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpaPaymentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btRetry;
      // The checking order decides the error text. If btRetry and tpa_message are both absent, id
      // still holds R.id.btRetry at the break, so only btRetry is named.
      AppCompatButton btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      RelativeLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.tpa_message;
      TextView tpaMessage = ViewBindings.findChildViewById(rootView, id);
      if (tpaMessage == null) {
        break missingId;
      }

      return new TpaPaymentBinding((RelativeLayout) rootView, btRetry, buttonContainer, tpaMessage);
    }
    // This resolves the numeric id to its full resource name, in the form package:id/name, for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
