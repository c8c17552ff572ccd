/*
 * Binds the views of the mpesa_telemovel layout, whose LinearLayout root holds a text input
 * container, an image and a text input field. The inflate overloads create the layout and pass its
 * root to bind. bind looks up those three children by id in a fixed order and builds the binding
 * only if all are found; otherwise it throws a NullPointerException naming the first missing id.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public final class MpesaTelemovelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout contribuinteContainer;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as the root: bind obtains it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout mbwayTelemovel;

  @NonNull
  public final TextInputEditText telemovel;

  private MpesaTelemovelBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout contribuinteContainer, @NonNull ImageView imageView,
      @NonNull LinearLayout mbwayTelemovel, @NonNull TextInputEditText telemovel) {
    this.rootView = rootView;
    this.contribuinteContainer = contribuinteContainer;
    this.imageView = imageView;
    this.mbwayTelemovel = mbwayTelemovel;
    this.telemovel = telemovel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MpesaTelemovelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpesaTelemovelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so bind gets the layout root. If
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.mpesa_telemovel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MpesaTelemovelBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id holds the view being looked up, so after a break it names the missing one. For example,
    // if imageView is absent, the message names R.id.imageView even though contribuinte_container
    // was found.
    missingId: {
      id = R.id.contribuinte_container;
      TextInputLayout contribuinteContainer = ViewBindings.findChildViewById(rootView, id);
      if (contribuinteContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Casts the root. This throws ClassCastException if the root is not a LinearLayout, and it
      // needs no null check.
      LinearLayout mbwayTelemovel = (LinearLayout) rootView;

      id = R.id.telemovel;
      TextInputEditText telemovel = ViewBindings.findChildViewById(rootView, id);
      if (telemovel == null) {
        break missingId;
      }

      return new MpesaTelemovelBinding((LinearLayout) rootView, contribuinteContainer, imageView,
          mbwayTelemovel, telemovel);
    }
    // Reached only through a break. getResourceName gives a readable package:type/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
