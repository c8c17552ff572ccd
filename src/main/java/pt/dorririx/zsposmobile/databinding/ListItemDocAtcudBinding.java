/*
 * Holds direct references to the views of the list_item_doc_atcud layout so callers can reach them
 * without repeated id lookups. The inflate methods turn the layout resource into a view tree and
 * hand it to bind. bind looks up each required child by id, stops at the first one that is absent,
 * and only then calls the private constructor that stores the views in final fields. A binding
 * therefore exists only when every listed child was found and the root is a MaterialCardView, and
 * it stays tied to that one view tree.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pt.dorririx.zsposmobile.R;

public final class ListItemDocAtcudBinding implements ViewBinding {
  /**
   * Root of the inflated tree, the card itself; kept private and exposed through getRoot, which
   * returns the same object bind received.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Required by bind like every other child, so removing this guideline from the layout makes
   * every bind of it fail.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView iconCommunicate;

  @NonNull
  public final ImageView imageViewEditAtcud;

  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final TextView labelAno;

  @NonNull
  public final TextView labelDocumento;

  @NonNull
  public final TextView labelSerie;

  @NonNull
  public final TextView labelatcud;

  /**
   * The numbered TextViews are held the same way as the named ones, and bind fails if any of them
   * is missing.
   */
  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView89;

  @NonNull
  public final TextView tvActiveStatus;

  @NonNull
  public final TextView tvAno;

  @NonNull
  public final TextView tvAtcud;

  @NonNull
  public final TextView tvCommStatus;

  @NonNull
  public final TextView tvCommunicate;

  @NonNull
  public final TextView tvDataInicio;

  @NonNull
  public final TextView tvDataRegisto;

  @NonNull
  public final TextView tvDocumento;

  @NonNull
  public final TextView tvSerie;

  @NonNull
  public final TextView tvSyncStatus;

  @NonNull
  public final TextView tvUpdated;

  /**
   * Private so that a binding can only come from bind, which has already checked every argument
   * for null; the parameters follow the same order as the lookups in bind.
   */
  private ListItemDocAtcudBinding(@NonNull MaterialCardView rootView, @NonNull Guideline guideline2,
      @NonNull ImageView iconCommunicate, @NonNull ImageView imageViewEditAtcud,
      @NonNull ImageView imageViewStatus, @NonNull TextView labelAno,
      @NonNull TextView labelDocumento, @NonNull TextView labelSerie, @NonNull TextView labelatcud,
      @NonNull TextView textView24, @NonNull TextView textView25, @NonNull TextView textView27,
      @NonNull TextView textView89, @NonNull TextView tvActiveStatus, @NonNull TextView tvAno,
      @NonNull TextView tvAtcud, @NonNull TextView tvCommStatus, @NonNull TextView tvCommunicate,
      @NonNull TextView tvDataInicio, @NonNull TextView tvDataRegisto, @NonNull TextView tvDocumento,
      @NonNull TextView tvSerie, @NonNull TextView tvSyncStatus, @NonNull TextView tvUpdated) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.iconCommunicate = iconCommunicate;
    this.imageViewEditAtcud = imageViewEditAtcud;
    this.imageViewStatus = imageViewStatus;
    this.labelAno = labelAno;
    this.labelDocumento = labelDocumento;
    this.labelSerie = labelSerie;
    this.labelatcud = labelatcud;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView27 = textView27;
    this.textView89 = textView89;
    this.tvActiveStatus = tvActiveStatus;
    this.tvAno = tvAno;
    this.tvAtcud = tvAtcud;
    this.tvCommStatus = tvCommStatus;
    this.tvCommunicate = tvCommunicate;
    this.tvDataInicio = tvDataInicio;
    this.tvDataRegisto = tvDataRegisto;
    this.tvDocumento = tvDocumento;
    this.tvSerie = tvSerie;
    this.tvSyncStatus = tvSyncStatus;
    this.tvUpdated = tvUpdated;
  }

  /**
   * Narrows the ViewBinding return type to MaterialCardView, so callers need no cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent layout params are applied and nothing is attached.
   */
  @NonNull
  public static ListItemDocAtcudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false and adds the view afterwards when asked, so bind
   * always receives the layout's own root rather than the parent. The parent is still passed so
   * the inflater can build layout params for the root from it. If attachToParent is true and
   * parent is null, the addView call throws a NullPointerException.
   */
  @NonNull
  public static ListItemDocAtcudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_doc_atcud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Assigns id before every lookup, so the value left in id when the block is exited is exactly
   * the view that failed; a new lookup added without updating id first would report the wrong
   * view. Example: if labelSerie is absent but the views before it exist, the block is left with
   * id equal to R.id.labelSerie, the later lookups never run, and the message names labelSerie.
   */
  @NonNull
  public static ListItemDocAtcudBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.guideline2;
      // findChildViewById returns null rather than throwing when no match exists, which is what
      // lets each check break out of the block.
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.iconCommunicate;
      ImageView iconCommunicate = ViewBindings.findChildViewById(rootView, id);
      if (iconCommunicate == null) {
        break missingId;
      }

      id = R.id.imageViewEditAtcud;
      ImageView imageViewEditAtcud = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditAtcud == null) {
        break missingId;
      }

      id = R.id.imageViewStatus;
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }

      id = R.id.labelAno;
      TextView labelAno = ViewBindings.findChildViewById(rootView, id);
      if (labelAno == null) {
        break missingId;
      }

      id = R.id.labelDocumento;
      TextView labelDocumento = ViewBindings.findChildViewById(rootView, id);
      if (labelDocumento == null) {
        break missingId;
      }

      id = R.id.labelSerie;
      TextView labelSerie = ViewBindings.findChildViewById(rootView, id);
      if (labelSerie == null) {
        break missingId;
      }

      id = R.id.labelatcud;
      TextView labelatcud = ViewBindings.findChildViewById(rootView, id);
      if (labelatcud == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView89;
      TextView textView89 = ViewBindings.findChildViewById(rootView, id);
      if (textView89 == null) {
        break missingId;
      }

      id = R.id.tvActiveStatus;
      TextView tvActiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveStatus == null) {
        break missingId;
      }

      id = R.id.tvAno;
      TextView tvAno = ViewBindings.findChildViewById(rootView, id);
      if (tvAno == null) {
        break missingId;
      }

      id = R.id.tvAtcud;
      TextView tvAtcud = ViewBindings.findChildViewById(rootView, id);
      if (tvAtcud == null) {
        break missingId;
      }

      id = R.id.tvCommStatus;
      TextView tvCommStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCommStatus == null) {
        break missingId;
      }

      id = R.id.tvCommunicate;
      TextView tvCommunicate = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunicate == null) {
        break missingId;
      }

      id = R.id.tvDataInicio;
      TextView tvDataInicio = ViewBindings.findChildViewById(rootView, id);
      if (tvDataInicio == null) {
        break missingId;
      }

      id = R.id.tvDataRegisto;
      TextView tvDataRegisto = ViewBindings.findChildViewById(rootView, id);
      if (tvDataRegisto == null) {
        break missingId;
      }

      id = R.id.tvDocumento;
      TextView tvDocumento = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumento == null) {
        break missingId;
      }

      id = R.id.tvSerie;
      TextView tvSerie = ViewBindings.findChildViewById(rootView, id);
      if (tvSerie == null) {
        break missingId;
      }

      id = R.id.tvSyncStatus;
      TextView tvSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncStatus == null) {
        break missingId;
      }

      id = R.id.tvUpdated;
      TextView tvUpdated = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdated == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the layout's root element is a
      // MaterialCardView and otherwise throws ClassCastException instead of the missing-view
      // exception below.
      return new ListItemDocAtcudBinding((MaterialCardView) rootView, guideline2, iconCommunicate,
          imageViewEditAtcud, imageViewStatus, labelAno, labelDocumento, labelSerie, labelatcud,
          textView24, textView25, textView27, textView89, tvActiveStatus, tvAno, tvAtcud,
          tvCommStatus, tvCommunicate, tvDataInicio, tvDataRegisto, tvDocumento, tvSerie,
          tvSyncStatus, tvUpdated);
    }
    // Turns the numeric id into its full resource name for the message, e.g. "Missing required
    // view with ID: pt.dorririx.zsposmobile:id/tvUpdated".
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with an unchecked exception instead of returning null, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
