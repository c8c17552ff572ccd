/*
 * Binds the activity_gerir_clientes layout to typed fields: Chips and their ChipGroup, an extended
 * floating action button, a RecyclerView and a TextView. inflate builds the tree and hands it to
 * bind, which finds each child by id and throws, naming the first missing id, if any is absent.
 * The root ConstraintLayout is reachable through both getRoot and the root field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pt.dorririx.zsposmobile.R;

public final class ActivityGerirClientesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipCredit;

  @NonNull
  public final Chip chipDebt;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ExtendedFloatingActionButton fab;

  @NonNull
  public final RecyclerView recyclerClientes;

  /**
   * The root ConstraintLayout itself, the same object getRoot returns, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView22;

  /**
   * Private, so instances exist only after bind has found every view; all nine arguments are
   * non-null by then.
   */
  private ActivityGerirClientesBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chipAll,
      @NonNull Chip chipCredit, @NonNull Chip chipDebt, @NonNull ChipGroup chipGroup,
      @NonNull ExtendedFloatingActionButton fab, @NonNull RecyclerView recyclerClientes,
      @NonNull ConstraintLayout root, @NonNull TextView textView22) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipCredit = chipCredit;
    this.chipDebt = chipDebt;
    this.chipGroup = chipGroup;
    this.fab = fab;
    this.recyclerClientes = recyclerClientes;
    this.root = root;
    this.textView22 = textView22;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGerirClientesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGerirClientesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gerir_clientes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGerirClientesBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the view it sought. For example, with
    // chipAll and chipCredit present but chipDebt absent, the message names chipDebt.
    missingId: {
      id = R.id.chipAll;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipCredit;
      Chip chipCredit = ViewBindings.findChildViewById(rootView, id);
      if (chipCredit == null) {
        break missingId;
      }

      id = R.id.chipDebt;
      Chip chipDebt = ViewBindings.findChildViewById(rootView, id);
      if (chipDebt == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.fab;
      ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.recyclerClientes;
      RecyclerView recyclerClientes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerClientes == null) {
        break missingId;
      }

      // Taken by cast rather than lookup. A root of any other class throws ClassCastException
      // here, before textView22 is searched.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      return new ActivityGerirClientesBinding((ConstraintLayout) rootView, chipAll, chipCredit,
          chipDebt, chipGroup, fab, recyclerClientes, root, textView22);
    }
    // Yields a full name such as "pt.dorririx.zsposmobile:id/fab".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException for any absent view and no binding object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
