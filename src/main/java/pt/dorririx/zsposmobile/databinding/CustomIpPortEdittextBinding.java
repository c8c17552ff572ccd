/*
 * Holds direct references to the four address fields and the port field of
 * custom_ip_port_edittext, looked up once when the binding is made. Both inflate methods end in
 * bind. bind fetches each child by id in a fixed order and fails fast, naming the first view it
 * cannot find.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ui.BackPressEditText;

public final class CustomIpPortEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText ipFirst;

  @NonNull
  public final BackPressEditText ipFourth;

  @NonNull
  public final BackPressEditText ipSecond;

  @NonNull
  public final BackPressEditText ipThird;

  @NonNull
  public final AppCompatEditText port;

  private CustomIpPortEdittextBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText ipFirst, @NonNull BackPressEditText ipFourth,
      @NonNull BackPressEditText ipSecond, @NonNull BackPressEditText ipThird,
      @NonNull AppCompatEditText port) {
    this.rootView = rootView;
    this.ipFirst = ipFirst;
    this.ipFourth = ipFourth;
    this.ipSecond = ipSecond;
    this.ipThird = ipThird;
    this.port = port;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomIpPortEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomIpPortEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root rather than parent.
    // Attaching is then done separately through addView.
    View root = inflater.inflate(R.layout.custom_ip_port_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomIpPortEdittextBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it pointing at the
    // missing view. For example, if ip_second is absent, ip_first and ip_fourth succeed and the
    // message names ip_second.
    missingId: {
      id = R.id.ip_first;
      AppCompatEditText ipFirst = ViewBindings.findChildViewById(rootView, id);
      if (ipFirst == null) {
        break missingId;
      }

      id = R.id.ip_fourth;
      BackPressEditText ipFourth = ViewBindings.findChildViewById(rootView, id);
      if (ipFourth == null) {
        break missingId;
      }

      id = R.id.ip_second;
      BackPressEditText ipSecond = ViewBindings.findChildViewById(rootView, id);
      if (ipSecond == null) {
        break missingId;
      }

      id = R.id.ip_third;
      BackPressEditText ipThird = ViewBindings.findChildViewById(rootView, id);
      if (ipThird == null) {
        break missingId;
      }

      id = R.id.port;
      AppCompatEditText port = ViewBindings.findChildViewById(rootView, id);
      if (port == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CustomIpPortEdittextBinding((LinearLayout) rootView, ipFirst, ipFourth, ipSecond,
          ipThird, port);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
