/*
 * Holds typed references to the views of the image_view_preference layout: two buttons, an image
 * view, a check box and a text view under a ConstraintLayout root. inflate builds the view
 * hierarchy and passes it to bind. bind can also be called alone on a view that already contains
 * these children. Each field is set once in the private constructor, which only bind calls, after
 * all five lookups succeed.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pt.dorririx.zsposmobile.R;

public final class ImageViewPreferenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonChangeImage;

  @NonNull
  public final Button buttonChangeSize;

  @NonNull
  public final AppCompatImageView imageViewLogotipo;

  @NonNull
  public final AppCompatCheckBox switchLogotipo;

  @NonNull
  public final TextView tvLogoInfo;

  private ImageViewPreferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonChangeImage, @NonNull Button buttonChangeSize,
      @NonNull AppCompatImageView imageViewLogotipo, @NonNull AppCompatCheckBox switchLogotipo,
      @NonNull TextView tvLogoInfo) {
    this.rootView = rootView;
    this.buttonChangeImage = buttonChangeImage;
    this.buttonChangeSize = buttonChangeSize;
    this.imageViewLogotipo = imageViewLogotipo;
    this.switchLogotipo = switchLogotipo;
    this.tvLogoInfo = tvLogoInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached shorthand: no parent and no attach, so the returned root has no parent and needs
    // layout params when it is added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflated root itself always comes back and can go to
    // bind; attaching is done separately by addView. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.image_view_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewPreferenceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order. If both buttonChangeImage and tvLogoInfo are absent, only
      // buttonChangeImage is reported, because the first break leaves id set to it.
      id = R.id.buttonChangeImage;
      MaterialButton buttonChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeImage == null) {
        break missingId;
      }

      id = R.id.buttonChangeSize;
      Button buttonChangeSize = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeSize == null) {
        break missingId;
      }

      id = R.id.imageViewLogotipo;
      AppCompatImageView imageViewLogotipo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogotipo == null) {
        break missingId;
      }

      id = R.id.switchLogotipo;
      AppCompatCheckBox switchLogotipo = ViewBindings.findChildViewById(rootView, id);
      if (switchLogotipo == null) {
        break missingId;
      }

      id = R.id.tvLogoInfo;
      TextView tvLogoInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoInfo == null) {
        break missingId;
      }

      // Requires the passed view to be a ConstraintLayout; the cast fails otherwise.
      return new ImageViewPreferenceBinding((ConstraintLayout) rootView, buttonChangeImage,
          buttonChangeSize, imageViewLogotipo, switchLogotipo, tvLogoInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
