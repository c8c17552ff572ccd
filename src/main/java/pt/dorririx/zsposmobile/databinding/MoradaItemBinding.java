/*
 * Binds the views of the morada_item layout, whose RelativeLayout root holds four text views and a
 * LinearLayout panel. The inflate overloads create the layout and pass its root to bind. bind
 * finds each of the five children by id in a fixed order and builds the binding only when all are
 * present, so its public fields are never null. The first missing child stops binding with a
 * NullPointerException that names its id.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class MoradaItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView moradaListCodPostalLocalidade;

  @NonNull
  public final TextView moradaListMorada;

  @NonNull
  public final TextView moradaTipo;

  @NonNull
  public final TextView moradaTipoCaption;

  @NonNull
  public final LinearLayout tipoPanel;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private MoradaItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView moradaListCodPostalLocalidade, @NonNull TextView moradaListMorada,
      @NonNull TextView moradaTipo, @NonNull TextView moradaTipoCaption,
      @NonNull LinearLayout tipoPanel) {
    this.rootView = rootView;
    this.moradaListCodPostalLocalidade = moradaListCodPostalLocalidade;
    this.moradaListMorada = moradaListMorada;
    this.moradaTipo = moradaTipo;
    this.moradaTipoCaption = moradaTipoCaption;
    this.tipoPanel = tipoPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoradaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoradaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the layout root itself, and a given parent
    // only shapes its layout params. With attachToParent true the parent must be non-null, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.morada_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoradaItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is set before each lookup, so a break leaves it on the first view not found. For example,
    // if moradaTipo is absent, the two earlier lookups pass, id is R.id.moradaTipo, and the
    // message names it.
    missingId: {
      id = R.id.moradaListCodPostalLocalidade;
      TextView moradaListCodPostalLocalidade = ViewBindings.findChildViewById(rootView, id);
      if (moradaListCodPostalLocalidade == null) {
        break missingId;
      }

      id = R.id.moradaListMorada;
      TextView moradaListMorada = ViewBindings.findChildViewById(rootView, id);
      if (moradaListMorada == null) {
        break missingId;
      }

      id = R.id.moradaTipo;
      TextView moradaTipo = ViewBindings.findChildViewById(rootView, id);
      if (moradaTipo == null) {
        break missingId;
      }

      id = R.id.moradaTipoCaption;
      TextView moradaTipoCaption = ViewBindings.findChildViewById(rootView, id);
      if (moradaTipoCaption == null) {
        break missingId;
      }

      id = R.id.tipoPanel;
      LinearLayout tipoPanel = ViewBindings.findChildViewById(rootView, id);
      if (tipoPanel == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root that is not a
      // RelativeLayout throws ClassCastException instead of the missing-view exception.
      return new MoradaItemBinding((RelativeLayout) rootView, moradaListCodPostalLocalidade,
          moradaListMorada, moradaTipo, moradaTipoCaption, tipoPanel);
    }
    // Reached only by a break. The resource name stands in for the raw integer id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
