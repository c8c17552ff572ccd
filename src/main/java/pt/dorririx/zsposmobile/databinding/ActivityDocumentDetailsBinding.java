/*
 * View binding for the activity_document_details layout, keeping a typed reference to each view
 * the layout declares with an id under a LinearLayout root. inflate inflates the layout and hands
 * its root to bind, which looks up the views one by one in a fixed order and only then calls the
 * private constructor. A missing required view stops the lookup with a NullPointerException naming
 * its id. ivEmail and ivSendPdf are looked up without a check and may be null. The private field
 * rootView and the public field root hold the same LinearLayout.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class ActivityDocumentDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to LinearLayout for this field and for
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView ReportDetailList;

  @NonNull
  public final AppCompatButton btnDocATCODE;

  @NonNull
  public final AppCompatButton btnDocAnular;

  @NonNull
  public final AppCompatButton btnDocConvert;

  @NonNull
  public final AppCompatButton btnDocPrint;

  @NonNull
  public final AppCompatButton btnDocSyncAT;

  @NonNull
  public final AppCompatButton btnPayTypeConvert;

  @NonNull
  public final TextView capATCODE;

  @NonNull
  public final TextView capCliente;

  @NonNull
  public final TextView capDesconto;

  @NonNull
  public final TextView capNumero;

  @NonNull
  public final TextView capTipoPag;

  @NonNull
  public final TextView capTotal;

  /**
   * Nullable because bind does not require it: it stays null when the inflated view tree has no
   * view with this id, so callers must check before use.
   */
  @Nullable
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivPdf;

  /**
   * Optional like ivEmail, and needs the same null check before use.
   */
  @Nullable
  public final ImageView ivSendPdf;

  @NonNull
  public final RelativeLayout rlPdf;

  /**
   * Not looked up by id: bind fills it with the same cast of rootView that fills rootView itself.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvSendEmail;

  @NonNull
  public final TextView tvSignedPdf;

  @NonNull
  public final TextView valATCODE;

  @NonNull
  public final TextView valCliente;

  @NonNull
  public final TextView valDesconto;

  @NonNull
  public final TextView valNumero;

  @NonNull
  public final TextView valTipoPag;

  @NonNull
  public final TextView valTotal;

  /**
   * Private, so instances come only from bind, which has already checked every argument except
   * ivEmail and ivSendPdf against null.
   */
  private ActivityDocumentDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView ReportDetailList, @NonNull AppCompatButton btnDocATCODE,
      @NonNull AppCompatButton btnDocAnular, @NonNull AppCompatButton btnDocConvert,
      @NonNull AppCompatButton btnDocPrint, @NonNull AppCompatButton btnDocSyncAT,
      @NonNull AppCompatButton btnPayTypeConvert, @NonNull TextView capATCODE,
      @NonNull TextView capCliente, @NonNull TextView capDesconto, @NonNull TextView capNumero,
      @NonNull TextView capTipoPag, @NonNull TextView capTotal, @Nullable ImageView ivEmail,
      @NonNull ImageView ivPdf, @Nullable ImageView ivSendPdf, @NonNull RelativeLayout rlPdf,
      @NonNull LinearLayout root, @NonNull TextView tvSendEmail, @NonNull TextView tvSignedPdf,
      @NonNull TextView valATCODE, @NonNull TextView valCliente, @NonNull TextView valDesconto,
      @NonNull TextView valNumero, @NonNull TextView valTipoPag, @NonNull TextView valTotal) {
    this.rootView = rootView;
    this.ReportDetailList = ReportDetailList;
    this.btnDocATCODE = btnDocATCODE;
    this.btnDocAnular = btnDocAnular;
    this.btnDocConvert = btnDocConvert;
    this.btnDocPrint = btnDocPrint;
    this.btnDocSyncAT = btnDocSyncAT;
    this.btnPayTypeConvert = btnPayTypeConvert;
    this.capATCODE = capATCODE;
    this.capCliente = capCliente;
    this.capDesconto = capDesconto;
    this.capNumero = capNumero;
    this.capTipoPag = capTipoPag;
    this.capTotal = capTotal;
    this.ivEmail = ivEmail;
    this.ivPdf = ivPdf;
    this.ivSendPdf = ivSendPdf;
    this.rlPdf = rlPdf;
    this.root = root;
    this.tvSendEmail = tvSendEmail;
    this.tvSignedPdf = tvSignedPdf;
    this.valATCODE = valATCODE;
    this.valCliente = valCliente;
    this.valDesconto = valDesconto;
    this.valNumero = valNumero;
    this.valTipoPag = valTipoPag;
    this.valTotal = valTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false inflate the layout detached, without layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false and added by hand, because inflating with attach set to true returns the
    // parent rather than the layout root that bind needs. The parent still supplies layout
    // parameters when it is non-null. Passing attachToParent true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_document_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each required lookup sets id before searching. A break therefore leaves id holding the
    // resource id of the first view not found, and no later views are searched.
    missingId: {
      id = R.id.ReportDetailList;
      // ViewBindings.findChildViewById searches the views under rootView for this id and returns
      // null when none matches.
      ListView ReportDetailList = ViewBindings.findChildViewById(rootView, id);
      if (ReportDetailList == null) {
        break missingId;
      }

      id = R.id.btnDocATCODE;
      AppCompatButton btnDocATCODE = ViewBindings.findChildViewById(rootView, id);
      if (btnDocATCODE == null) {
        break missingId;
      }

      id = R.id.btnDocAnular;
      AppCompatButton btnDocAnular = ViewBindings.findChildViewById(rootView, id);
      if (btnDocAnular == null) {
        break missingId;
      }

      id = R.id.btnDocConvert;
      AppCompatButton btnDocConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnDocConvert == null) {
        break missingId;
      }

      id = R.id.btnDocPrint;
      AppCompatButton btnDocPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnDocPrint == null) {
        break missingId;
      }

      id = R.id.btnDocSyncAT;
      AppCompatButton btnDocSyncAT = ViewBindings.findChildViewById(rootView, id);
      if (btnDocSyncAT == null) {
        break missingId;
      }

      id = R.id.btnPayTypeConvert;
      AppCompatButton btnPayTypeConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnPayTypeConvert == null) {
        break missingId;
      }

      id = R.id.capATCODE;
      TextView capATCODE = ViewBindings.findChildViewById(rootView, id);
      if (capATCODE == null) {
        break missingId;
      }

      id = R.id.capCliente;
      TextView capCliente = ViewBindings.findChildViewById(rootView, id);
      if (capCliente == null) {
        break missingId;
      }

      id = R.id.capDesconto;
      TextView capDesconto = ViewBindings.findChildViewById(rootView, id);
      if (capDesconto == null) {
        break missingId;
      }

      id = R.id.capNumero;
      TextView capNumero = ViewBindings.findChildViewById(rootView, id);
      if (capNumero == null) {
        break missingId;
      }

      id = R.id.capTipoPag;
      TextView capTipoPag = ViewBindings.findChildViewById(rootView, id);
      if (capTipoPag == null) {
        break missingId;
      }

      id = R.id.capTotal;
      TextView capTotal = ViewBindings.findChildViewById(rootView, id);
      if (capTotal == null) {
        break missingId;
      }

      // Optional view: it is searched without setting id or checking for null, so a layout without
      // it still binds and the field is left null.
      ImageView ivEmail = ViewBindings.findChildViewById(rootView, R.id.ivEmail);

      // For example, if ivPdf is absent, id holds R.id.ivPdf when the block is left, the error
      // names ivPdf, and the views from rlPdf onward are never searched.
      id = R.id.ivPdf;
      ImageView ivPdf = ViewBindings.findChildViewById(rootView, id);
      if (ivPdf == null) {
        break missingId;
      }

      ImageView ivSendPdf = ViewBindings.findChildViewById(rootView, R.id.ivSendPdf);

      id = R.id.rlPdf;
      RelativeLayout rlPdf = ViewBindings.findChildViewById(rootView, id);
      if (rlPdf == null) {
        break missingId;
      }

      // The root itself is the LinearLayout. If the view passed in is some other type, this cast
      // throws ClassCastException before the later lookups run.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvSendEmail;
      TextView tvSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSendEmail == null) {
        break missingId;
      }

      id = R.id.tvSignedPdf;
      TextView tvSignedPdf = ViewBindings.findChildViewById(rootView, id);
      if (tvSignedPdf == null) {
        break missingId;
      }

      id = R.id.valATCODE;
      TextView valATCODE = ViewBindings.findChildViewById(rootView, id);
      if (valATCODE == null) {
        break missingId;
      }

      id = R.id.valCliente;
      TextView valCliente = ViewBindings.findChildViewById(rootView, id);
      if (valCliente == null) {
        break missingId;
      }

      id = R.id.valDesconto;
      TextView valDesconto = ViewBindings.findChildViewById(rootView, id);
      if (valDesconto == null) {
        break missingId;
      }

      id = R.id.valNumero;
      TextView valNumero = ViewBindings.findChildViewById(rootView, id);
      if (valNumero == null) {
        break missingId;
      }

      id = R.id.valTipoPag;
      TextView valTipoPag = ViewBindings.findChildViewById(rootView, id);
      if (valTipoPag == null) {
        break missingId;
      }

      id = R.id.valTotal;
      TextView valTotal = ViewBindings.findChildViewById(rootView, id);
      if (valTotal == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded.
      return new ActivityDocumentDetailsBinding((LinearLayout) rootView, ReportDetailList,
          btnDocATCODE, btnDocAnular, btnDocConvert, btnDocPrint, btnDocSyncAT,
          btnPayTypeConvert, capATCODE, capCliente, capDesconto, capNumero, capTipoPag, capTotal,
          ivEmail, ivPdf, ivSendPdf, rlPdf, root, tvSendEmail, tvSignedPdf, valATCODE, valCliente,
          valDesconto, valNumero, valTipoPag, valTotal);
    }
    // Gives the full name, e.g. "pt.dorririx.zsposmobile:id/valTotal". This throws
    // Resources.NotFoundException if the id is not a resource known to these Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding whose non-null
    // fields are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
