/*
 * Holds references to the views of the mbway_payment layout, whose root is a ConstraintLayout. The
 * inflate methods build the tree and hand it to bind. bind checks each required child in a fixed
 * order and either builds the binding through the private constructor or throws, naming the first
 * missing id. mbwayTelemovel is not looked up, because it is the root itself, the same object
 * getRoot returns. The references are final, so a binding always refers to the single tree it was
 * created from.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public final class MbwayPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnQrCode;

  @NonNull
  public final CircularProgressIndicator circularProgress;

  @NonNull
  public final TextInputEditText countryCode;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatButton mbwayCancelButton;

  @NonNull
  public final AppCompatButton mbwayOkButton;

  /**
   * Refers to the same object as rootView; bind casts the root instead of searching for a child
   * with this name.
   */
  @NonNull
  public final ConstraintLayout mbwayTelemovel;

  @NonNull
  public final TextInputEditText telemovel;

  @NonNull
  public final TextInputLayout tilCountryCode;

  @NonNull
  public final TextInputLayout tiltelemovel;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and reached only from bind after all lookups have succeeded, so none of its arguments
   * is null.
   */
  private MbwayPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnQrCode,
      @NonNull CircularProgressIndicator circularProgress, @NonNull TextInputEditText countryCode,
      @NonNull ImageView imageView, @NonNull AppCompatButton mbwayCancelButton,
      @NonNull AppCompatButton mbwayOkButton, @NonNull ConstraintLayout mbwayTelemovel,
      @NonNull TextInputEditText telemovel, @NonNull TextInputLayout tilCountryCode,
      @NonNull TextInputLayout tiltelemovel, @NonNull TextView tvInfo, @NonNull TextView tvTimer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnQrCode = btnQrCode;
    this.circularProgress = circularProgress;
    this.countryCode = countryCode;
    this.imageView = imageView;
    this.mbwayCancelButton = mbwayCancelButton;
    this.mbwayOkButton = mbwayOkButton;
    this.mbwayTelemovel = mbwayTelemovel;
    this.telemovel = telemovel;
    this.tilCountryCode = tilCountryCode;
    this.tiltelemovel = tiltelemovel;
    this.tvInfo = tvInfo;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root typed as ConstraintLayout, the same object held in mbwayTelemovel.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached.
   */
  @NonNull
  public static MbwayPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflater call; attachment happens afterwards through
   * addView, so bind still receives the layout root. A true attachToParent with a null parent
   * throws a NullPointerException.
   */
  @NonNull
  public static MbwayPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mbway_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Setting id before every lookup is what lets the message name the right view. For example, if
   * tvInfo is missing while btn_qr_code through tiltelemovel exist, the block is left with id
   * equal to R.id.tvInfo, and tvTimer and tvTitle are never checked.
   */
  @NonNull
  public static MbwayPaymentBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.btn_qr_code;
      AppCompatImageButton btnQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnQrCode == null) {
        break missingId;
      }

      id = R.id.circularProgress;
      CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.countryCode;
      TextInputEditText countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mbway_cancel_button;
      AppCompatButton mbwayCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (mbwayCancelButton == null) {
        break missingId;
      }

      id = R.id.mbway_ok_button;
      AppCompatButton mbwayOkButton = ViewBindings.findChildViewById(rootView, id);
      if (mbwayOkButton == null) {
        break missingId;
      }

      // Casts the root with no id assignment; a root of another type throws ClassCastException
      // here, and the missing-view message below is never built for it.
      ConstraintLayout mbwayTelemovel = (ConstraintLayout) rootView;

      id = R.id.telemovel;
      TextInputEditText telemovel = ViewBindings.findChildViewById(rootView, id);
      if (telemovel == null) {
        break missingId;
      }

      id = R.id.tilCountryCode;
      TextInputLayout tilCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tilCountryCode == null) {
        break missingId;
      }

      id = R.id.tiltelemovel;
      TextInputLayout tiltelemovel = ViewBindings.findChildViewById(rootView, id);
      if (tiltelemovel == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twelve child lookups returned non-null; the root is passed both as
      // rootView and as mbwayTelemovel, the same object under two names.
      return new MbwayPaymentBinding((ConstraintLayout) rootView, btnQrCode, circularProgress,
          countryCode, imageView, mbwayCancelButton, mbwayOkButton, mbwayTelemovel, telemovel,
          tilCountryCode, tiltelemovel, tvInfo, tvTimer, tvTitle);
    }
    // Converts the numeric id to its resource name for the message, e.g. "Missing required view
    // with ID: pt.dorririx.zsposmobile:id/tvTimer". No binding is returned in this case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
