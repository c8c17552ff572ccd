/*
 * Binds the views of the menu_item_sync_view layout: a ConstraintLayout root that holds two icons,
 * a circular progress indicator, a RelativeLayout and four text views. Callers either use an
 * inflate overload, which creates the layout and passes its root to bind, or call bind on a root
 * they already hold. bind looks up each child by id in the order the fields are declared. Only
 * when every lookup succeeds does it call the private constructor, so all public fields of a
 * returned binding are non-null. A missing child ends binding with a NullPointerException naming
 * that view's resource id.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import pt.dorririx.zsposmobile.R;

public final class MenuItemSyncViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconAlert;

  @NonNull
  public final AppCompatImageView iconSync;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * Same object as the root: bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout refreshSyncView;

  @NonNull
  public final RelativeLayout syncProgressRL;

  @NonNull
  public final TextView tvItemCountDown;

  @NonNull
  public final TextView tvItemCountPending;

  @NonNull
  public final TextView tvItemCountUp;

  @NonNull
  public final TextView tvSyncProgressStatus;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every view
   * has been found.
   */
  private MenuItemSyncViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconAlert, @NonNull AppCompatImageView iconSync,
      @NonNull CircularProgressIndicator progress, @NonNull ConstraintLayout refreshSyncView,
      @NonNull RelativeLayout syncProgressRL, @NonNull TextView tvItemCountDown,
      @NonNull TextView tvItemCountPending, @NonNull TextView tvItemCountUp,
      @NonNull TextView tvSyncProgressStatus) {
    this.rootView = rootView;
    this.iconAlert = iconAlert;
    this.iconSync = iconSync;
    this.progress = progress;
    this.refreshSyncView = refreshSyncView;
    this.syncProgressRL = syncProgressRL;
    this.tvItemCountDown = tvItemCountDown;
    this.tvItemCountPending = tvItemCountPending;
    this.tvItemCountUp = tvItemCountUp;
    this.tvSyncProgressStatus = tvSyncProgressStatus;
  }

  /**
   * Returns the view that bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemSyncViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemSyncViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, and bind receives the right view. The parent, if given, only supplies layout params.
    // When attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.menu_item_sync_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemSyncViewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is set before each lookup, so a break leaves it holding the view that was not found. For
    // example, if icon_sync is absent: icon_alert is found, id becomes R.id.icon_sync, the lookup
    // returns null, and the message names that resource.
    missingId: {
      id = R.id.icon_alert;
      AppCompatImageView iconAlert = ViewBindings.findChildViewById(rootView, id);
      if (iconAlert == null) {
        break missingId;
      }

      id = R.id.icon_sync;
      AppCompatImageView iconSync = ViewBindings.findChildViewById(rootView, id);
      if (iconSync == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root itself fills this field. It needs no null check because rootView is non-null, but
      // the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout refreshSyncView = (ConstraintLayout) rootView;

      id = R.id.syncProgressRL;
      RelativeLayout syncProgressRL = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressRL == null) {
        break missingId;
      }

      id = R.id.tvItemCountDown;
      TextView tvItemCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCountDown == null) {
        break missingId;
      }

      id = R.id.tvItemCountPending;
      TextView tvItemCountPending = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCountPending == null) {
        break missingId;
      }

      id = R.id.tvItemCountUp;
      TextView tvItemCountUp = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCountUp == null) {
        break missingId;
      }

      id = R.id.tvSyncProgressStatus;
      TextView tvSyncProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncProgressStatus == null) {
        break missingId;
      }

      return new MenuItemSyncViewBinding((ConstraintLayout) rootView, iconAlert, iconSync, progress,
          refreshSyncView, syncProgressRL, tvItemCountDown, tvItemCountPending, tvItemCountUp,
          tvSyncProgressStatus);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
