/*
 * Binds the credit-note activity layout, whose root must be a LinearLayout. inflate builds the
 * layout detached and passes its root to bind. bind checks the nine child views one at a time and
 * reports the first missing one by resource name. The root itself is kept twice, as the binding
 * root and as the `root` field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.dorririx.zsposmobile.R;

public final class ActivityNotaCreditoBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the given view to that type before building the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnEmitir;

  @NonNull
  public final TextView docNumCaption;

  @NonNull
  public final TextView docNumValue;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout saveClose;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityNotaCreditoBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnEmitir,
      @NonNull TextView docNumCaption, @NonNull TextView docNumValue, @NonNull ViewPager2 pager,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout root, @NonNull LinearLayout saveClose,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnCancel = btnCancel;
    this.btnEmitir = btnEmitir;
    this.docNumCaption = docNumCaption;
    this.docNumValue = docNumValue;
    this.pager = pager;
    this.progressBar = progressBar;
    this.root = root;
    this.saveClose = saveClose;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotaCreditoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotaCreditoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that bind receives the inflated root and not the parent. A
    // null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.activity_nota_credito, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotaCreditoBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id first, so a break reports the first view that is missing
    // in this order: appbar, btnCancel, btnEmitir, docNumCaption, docNumValue, pager, progressBar,
    // save_close, toolbar.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnEmitir;
      AppCompatButton btnEmitir = ViewBindings.findChildViewById(rootView, id);
      if (btnEmitir == null) {
        break missingId;
      }

      id = R.id.docNumCaption;
      TextView docNumCaption = ViewBindings.findChildViewById(rootView, id);
      if (docNumCaption == null) {
        break missingId;
      }

      id = R.id.docNumValue;
      TextView docNumValue = ViewBindings.findChildViewById(rootView, id);
      if (docNumValue == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout. It runs after
      // the first seven lookups, so a missing appbar is reported before a wrong root type.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.save_close;
      LinearLayout saveClose = ViewBindings.findChildViewById(rootView, id);
      if (saveClose == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their views.
      return new ActivityNotaCreditoBinding((LinearLayout) rootView, appbar, btnCancel, btnEmitir,
          docNumCaption, docNumValue, pager, progressBar, root, saveClose, toolbar);
    }
    // Resolves the recorded id to its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
