/*
 * Binds the troca_item layout, a RelativeLayout row with a check box, two text views and a
 * quantity button. inflate creates the view tree and passes its root to bind. bind requires all
 * four ids and, when any is absent, throws and names the first one not found. Because bind works
 * on an existing view, it can also wrap a root that was inflated elsewhere.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class TrocaItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names mirror the layout ids, and each field is non-null once bind succeeds.
   */
  @NonNull
  public final CheckBox checked;

  @NonNull
  public final TextView descricao;

  @NonNull
  public final TextView descricaoObs;

  @NonNull
  public final AppCompatButton qtdpicker;

  private TrocaItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checked,
      @NonNull TextView descricao, @NonNull TextView descricaoObs,
      @NonNull AppCompatButton qtdpicker) {
    this.rootView = rootView;
    this.checked = checked;
    this.descricao = descricao;
    this.descricaoObs = descricaoObs;
    this.qtdpicker = qtdpicker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrocaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, this overload does not apply the row root's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrocaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is always inflated unattached, and when attachToParent is true it is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.troca_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrocaItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Views are checked in field order. If both checked and qtdpicker are absent, the break
      // happens with id set to R.id.checked, so only that id is reported.
      id = R.id.checked;
      CheckBox checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.descricao;
      TextView descricao = ViewBindings.findChildViewById(rootView, id);
      if (descricao == null) {
        break missingId;
      }

      id = R.id.descricaoObs;
      TextView descricaoObs = ViewBindings.findChildViewById(rootView, id);
      if (descricaoObs == null) {
        break missingId;
      }

      id = R.id.qtdpicker;
      AppCompatButton qtdpicker = ViewBindings.findChildViewById(rootView, id);
      if (qtdpicker == null) {
        break missingId;
      }

      return new TrocaItemBinding((RelativeLayout) rootView, checked, descricao, descricaoObs,
          qtdpicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
