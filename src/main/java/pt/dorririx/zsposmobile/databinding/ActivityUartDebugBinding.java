/*
 * Gives typed access to the activity_uart_debug layout: an app bar and toolbar, a Spinner, four
 * EditTexts, two buttons and seven TextViews, plus the root ConstraintLayout. Both inflate
 * overloads inflate detached, attach only on request, and hand the tree to bind. bind looks up the
 * 16 child views one by one, each time first storing the id it searches for, and on the first miss
 * jumps out to throw a NullPointerException naming that resource. The root is reachable both
 * through getRoot() and through the public root field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.dorririx.zsposmobile.R;

public final class ActivityUartDebugBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final EditText baudrate;

  @NonNull
  public final AppCompatButton btConnect;

  @NonNull
  public final AppCompatButton btSend;

  @NonNull
  public final TextView capDevice;

  @NonNull
  public final TextView capReceive;

  @NonNull
  public final TextView capSend;

  @NonNull
  public final EditText databits;

  @NonNull
  public final Spinner device;

  @NonNull
  public final TextView receive;

  /**
   * Same object as rootView: the layout's root carries this id itself, so bind takes it by cast
   * instead of a child lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EditText stopbits;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final EditText textsend;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, after every view has been checked non-null.
   */
  private ActivityUartDebugBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull EditText baudrate, @NonNull AppCompatButton btConnect,
      @NonNull AppCompatButton btSend, @NonNull TextView capDevice, @NonNull TextView capReceive,
      @NonNull TextView capSend, @NonNull EditText databits, @NonNull Spinner device,
      @NonNull TextView receive, @NonNull ConstraintLayout root, @NonNull EditText stopbits,
      @NonNull TextView textView16, @NonNull TextView textView18, @NonNull TextView textView20,
      @NonNull EditText textsend, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.baudrate = baudrate;
    this.btConnect = btConnect;
    this.btSend = btSend;
    this.capDevice = capDevice;
    this.capReceive = capReceive;
    this.capSend = capSend;
    this.databits = databits;
    this.device = device;
    this.receive = receive;
    this.root = root;
    this.stopbits = stopbits;
    this.textView16 = textView16;
    this.textView18 = textView18;
    this.textView20 = textView20;
    this.textsend = textsend;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUartDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: builds the tree without a parent, so the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUartDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only while attachToParent is false; here it just supplies layout params
    // for the inflated root.
    View root = inflater.inflate(R.layout.activity_uart_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUartDebugBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    // With several views missing, only the first in this order is reported, e.g. if both baudrate
    // and toolbar are absent the message names baudrate.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.baudrate;
      EditText baudrate = ViewBindings.findChildViewById(rootView, id);
      if (baudrate == null) {
        break missingId;
      }

      id = R.id.btConnect;
      AppCompatButton btConnect = ViewBindings.findChildViewById(rootView, id);
      if (btConnect == null) {
        break missingId;
      }

      id = R.id.btSend;
      AppCompatButton btSend = ViewBindings.findChildViewById(rootView, id);
      if (btSend == null) {
        break missingId;
      }

      id = R.id.capDevice;
      TextView capDevice = ViewBindings.findChildViewById(rootView, id);
      if (capDevice == null) {
        break missingId;
      }

      id = R.id.capReceive;
      TextView capReceive = ViewBindings.findChildViewById(rootView, id);
      if (capReceive == null) {
        break missingId;
      }

      id = R.id.capSend;
      TextView capSend = ViewBindings.findChildViewById(rootView, id);
      if (capSend == null) {
        break missingId;
      }

      id = R.id.databits;
      EditText databits = ViewBindings.findChildViewById(rootView, id);
      if (databits == null) {
        break missingId;
      }

      id = R.id.device;
      Spinner device = ViewBindings.findChildViewById(rootView, id);
      if (device == null) {
        break missingId;
      }

      id = R.id.receive;
      TextView receive = ViewBindings.findChildViewById(rootView, id);
      if (receive == null) {
        break missingId;
      }

      // A cast, not a lookup, so id is left unchanged and no break can happen here; a root that is
      // not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.stopbits;
      EditText stopbits = ViewBindings.findChildViewById(rootView, id);
      if (stopbits == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textsend;
      EditText textsend = ViewBindings.findChildViewById(rootView, id);
      if (textsend == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private rootView and once, via root, as the public
      // field.
      return new ActivityUartDebugBinding((ConstraintLayout) rootView, appbar, baudrate, btConnect,
          btSend, capDevice, capReceive, capSend, databits, device, receive, root, stopbits,
          textView16, textView18, textView20, textsend, toolbar);
    }
    // id still holds the lookup that broke out, since every step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
