/*
 * Binds the troco_layout view tree: a title, a back image, four value buttons and two action
 * buttons. inflate builds the tree and hands its root to bind. bind looks up eight ids in a fixed
 * order and returns a binding only when all are present; otherwise it throws a
 * NullPointerException naming the first id not found. Unlike the bindings with a typed root, this
 * root is kept as a plain View and never cast, so bind accepts any view type at the top.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class TrocoLayoutBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot returns the root without any layout-specific type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnContaCerta;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final AppCompatImageView btntrocoBack;

  @NonNull
  public final TextView trocotitle;

  @NonNull
  public final AppCompatButton valdocVal;

  @NonNull
  public final AppCompatButton valentregueVal;

  @NonNull
  public final AppCompatButton valfaltaVal;

  @NonNull
  public final AppCompatButton valtrocoVal;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * checked for null.
   */
  private TrocoLayoutBinding(@NonNull View rootView, @NonNull AppCompatButton btnContaCerta,
      @NonNull AppCompatButton btnOK, @NonNull AppCompatImageView btntrocoBack,
      @NonNull TextView trocotitle, @NonNull AppCompatButton valdocVal,
      @NonNull AppCompatButton valentregueVal, @NonNull AppCompatButton valfaltaVal,
      @NonNull AppCompatButton valtrocoVal) {
    this.rootView = rootView;
    this.btnContaCerta = btnContaCerta;
    this.btnOK = btnOK;
    this.btntrocoBack = btntrocoBack;
    this.trocotitle = trocotitle;
    this.valdocVal = valdocVal;
    this.valentregueVal = valentregueVal;
    this.valfaltaVal = valfaltaVal;
    this.valtrocoVal = valtrocoVal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrocoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrocoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so root is this layout's top view. Attaching by
    // hand then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.troco_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrocoLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order fixes the reported id. If valdocVal and valtrocoVal are both absent, the
      // checks pass btnContaCerta, btnOK, btntrocoBack and trocotitle, then break at valdocVal.
      // The message therefore names valdocVal, and the lookup never reaches valtrocoVal.
      id = R.id.btnContaCerta;
      AppCompatButton btnContaCerta = ViewBindings.findChildViewById(rootView, id);
      if (btnContaCerta == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.btntrocoBack;
      AppCompatImageView btntrocoBack = ViewBindings.findChildViewById(rootView, id);
      if (btntrocoBack == null) {
        break missingId;
      }

      id = R.id.trocotitle;
      TextView trocotitle = ViewBindings.findChildViewById(rootView, id);
      if (trocotitle == null) {
        break missingId;
      }

      id = R.id.valdocVal;
      AppCompatButton valdocVal = ViewBindings.findChildViewById(rootView, id);
      if (valdocVal == null) {
        break missingId;
      }

      id = R.id.valentregueVal;
      AppCompatButton valentregueVal = ViewBindings.findChildViewById(rootView, id);
      if (valentregueVal == null) {
        break missingId;
      }

      id = R.id.valfaltaVal;
      AppCompatButton valfaltaVal = ViewBindings.findChildViewById(rootView, id);
      if (valfaltaVal == null) {
        break missingId;
      }

      id = R.id.valtrocoVal;
      AppCompatButton valtrocoVal = ViewBindings.findChildViewById(rootView, id);
      if (valtrocoVal == null) {
        break missingId;
      }

      return new TrocoLayoutBinding(rootView, btnContaCerta, btnOK, btntrocoBack, trocotitle,
          valdocVal, valentregueVal, valfaltaVal, valtrocoVal);
    }
    // This turns the last assigned id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
