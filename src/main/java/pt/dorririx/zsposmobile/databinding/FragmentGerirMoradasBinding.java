/*
 * Gives typed access to the views of the fragment_gerir_moradas layout. Both inflate overloads end
 * in bind, which resolves six children by id in order and throws a NullPointerException naming the
 * first missing one. relativeLayout6 is not looked up; bind stores the root view itself in it, so
 * rootView and relativeLayout6 refer to the same ConstraintLayout.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pt.dorririx.zsposmobile.R;

public final class FragmentGerirMoradasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ExtendedFloatingActionButton fabAddMorada;

  @NonNull
  public final ExtendedFloatingActionButton fabDeleteMorada;

  @NonNull
  public final MaterialToolbar gerirMoradasToolbar;

  @NonNull
  public final ListView lvMoradas;

  @NonNull
  public final TextView moradasEmpty;

  /**
   * Same object as rootView, so any change made through it affects the root.
   */
  @NonNull
  public final ConstraintLayout relativeLayout6;

  /**
   * Private, and reached only from bind once every looked-up view is non-null.
   */
  private FragmentGerirMoradasBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ExtendedFloatingActionButton fabAddMorada,
      @NonNull ExtendedFloatingActionButton fabDeleteMorada,
      @NonNull MaterialToolbar gerirMoradasToolbar, @NonNull ListView lvMoradas,
      @NonNull TextView moradasEmpty, @NonNull ConstraintLayout relativeLayout6) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.fabAddMorada = fabAddMorada;
    this.fabDeleteMorada = fabDeleteMorada;
    this.gerirMoradasToolbar = gerirMoradasToolbar;
    this.lvMoradas = lvMoradas;
    this.moradasEmpty = moradasEmpty;
    this.relativeLayout6 = relativeLayout6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGerirMoradasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGerirMoradasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root; the parent only supplies layout
    // params, and attaching happens in the next step when asked.
    View root = inflater.inflate(R.layout.fragment_gerir_moradas, parent, false);
    // A caller asking to attach must pass a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGerirMoradasBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    // Any break leaves this block for the throw below; only a complete set of views returns from
    // inside it.
    missingId: {
      // The first missing id in this sequence is the one reported; with lvMoradas and
      // moradas_empty both absent, the message names lvMoradas.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.fab_add_morada;
      ExtendedFloatingActionButton fabAddMorada = ViewBindings.findChildViewById(rootView, id);
      if (fabAddMorada == null) {
        break missingId;
      }

      id = R.id.fab_delete_morada;
      ExtendedFloatingActionButton fabDeleteMorada = ViewBindings.findChildViewById(rootView, id);
      if (fabDeleteMorada == null) {
        break missingId;
      }

      id = R.id.gerir_moradas_toolbar;
      MaterialToolbar gerirMoradasToolbar = ViewBindings.findChildViewById(rootView, id);
      if (gerirMoradasToolbar == null) {
        break missingId;
      }

      id = R.id.lvMoradas;
      ListView lvMoradas = ViewBindings.findChildViewById(rootView, id);
      if (lvMoradas == null) {
        break missingId;
      }

      id = R.id.moradas_empty;
      TextView moradasEmpty = ViewBindings.findChildViewById(rootView, id);
      if (moradasEmpty == null) {
        break missingId;
      }

      // Not looked up by id: the root view itself fills this field, and a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout relativeLayout6 = (ConstraintLayout) rootView;

      return new FragmentGerirMoradasBinding((ConstraintLayout) rootView, appbar, fabAddMorada,
          fabDeleteMorada, gerirMoradasToolbar, lvMoradas, moradasEmpty, relativeLayout6);
    }
    // id still holds the failed lookup, and getResourceName turns it into the full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
