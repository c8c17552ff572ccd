/*
 * Binds secondary_presentation_layout, a FrameLayout root with two containers, and exposes each as
 * a nested binding rather than a raw view. clientLayoutContainer is a
 * SecondaryPresentationClientBinding and standardLayoutContainer a
 * SecondaryPresentationDefaultBinding. bind finds each container and immediately hands it to that
 * binding's own bind, so a successful result means both sub-layouts passed their full
 * required-view checks.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class SecondaryPresentationLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the nested binding, not the container view; the container itself is
   * clientLayoutContainer.getRoot().
   */
  @NonNull
  public final SecondaryPresentationClientBinding clientLayoutContainer;

  @NonNull
  public final SecondaryPresentationDefaultBinding standardLayoutContainer;

  private SecondaryPresentationLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull SecondaryPresentationClientBinding clientLayoutContainer,
      @NonNull SecondaryPresentationDefaultBinding standardLayoutContainer) {
    this.rootView = rootView;
    this.clientLayoutContainer = clientLayoutContainer;
    this.standardLayoutContainer = standardLayoutContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryPresentationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondaryPresentationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.secondary_presentation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondaryPresentationLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.client_layout_container;
      View clientLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (clientLayoutContainer == null) {
        break missingId;
      }
      // Delegates before standard_layout_container is even looked up, so a view missing inside the
      // client layout throws from SecondaryPresentationClientBinding.bind with its own id, ahead
      // of any check on the second container.
      SecondaryPresentationClientBinding binding_clientLayoutContainer = SecondaryPresentationClientBinding.bind(clientLayoutContainer);

      id = R.id.standard_layout_container;
      View standardLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (standardLayoutContainer == null) {
        break missingId;
      }
      // That bind casts the container to ConstraintLayout, so the view with this id must have that
      // type.
      SecondaryPresentationDefaultBinding binding_standardLayoutContainer = SecondaryPresentationDefaultBinding.bind(standardLayoutContainer);

      return new SecondaryPresentationLayoutBinding((FrameLayout) rootView,
          binding_clientLayoutContainer, binding_standardLayoutContainer);
    }
    // Reached only for the two container ids; views missing inside either container are reported
    // by the nested bind calls instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
