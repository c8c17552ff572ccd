/*
 * Binds R.layout.documento_manual, a ConstraintLayout root with twelve child views: an image, two
 * buttons, four text views, two TextInputLayout and TextInputEditText pairs and a spinner. The
 * inflate overloads inflate the layout, optionally add it to a parent, and call bind. bind looks
 * up each ID in declaration order and returns an instance through the private constructor only if
 * all twelve are present. The first absent ID stops the lookup and appears in a
 * NullPointerException message, and because the fields are final the binding keeps pointing at the
 * same views for its whole life.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public final class DocumentoManualBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as ConstraintLayout, so callers get the concrete layout
   * type without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final TextView dataEmissao;

  @NonNull
  public final TextView labeldata;

  @NonNull
  public final TextView labelmodes;

  /**
   * Bound by its own ID, separately from manualNumeroEdit, so either view can be used without
   * walking the view tree.
   */
  @NonNull
  public final TextInputLayout manualNumeroContainer;

  @NonNull
  public final TextInputEditText manualNumeroEdit;

  @NonNull
  public final TextInputLayout manualSerieContainer;

  @NonNull
  public final TextInputEditText manualSerieEdit;

  @NonNull
  public final AppCompatSpinner modpagSpinner;

  /**
   * Bound as a TextView, so the layout must declare this ID on a TextView or subclass or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final TextView serieNumDivider;

  private DocumentoManualBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnOk, @NonNull TextView dataEmissao, @NonNull TextView labeldata,
      @NonNull TextView labelmodes, @NonNull TextInputLayout manualNumeroContainer,
      @NonNull TextInputEditText manualNumeroEdit,
      @NonNull TextInputLayout manualSerieContainer, @NonNull TextInputEditText manualSerieEdit,
      @NonNull AppCompatSpinner modpagSpinner, @NonNull TextView serieNumDivider) {
    this.rootView = rootView;
    this.appCompatImageView2 = appCompatImageView2;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.dataEmissao = dataEmissao;
    this.labeldata = labeldata;
    this.labelmodes = labelmodes;
    this.manualNumeroContainer = manualNumeroContainer;
    this.manualNumeroEdit = manualNumeroEdit;
    this.manualSerieContainer = manualSerieContainer;
    this.manualSerieEdit = manualSerieEdit;
    this.modpagSpinner = modpagSpinner;
    this.serieNumDivider = serieNumDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentoManualBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-built LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentoManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; false keeps the returned view the
    // ConstraintLayout root that bind casts.
    View root = inflater.inflate(R.layout.documento_manual, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentoManualBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked first; the order of these blocks decides which ID the exception reports when
      // several are missing.
      id = R.id.appCompatImageView2;
      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView2 == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.dataEmissao;
      TextView dataEmissao = ViewBindings.findChildViewById(rootView, id);
      if (dataEmissao == null) {
        break missingId;
      }

      id = R.id.labeldata;
      TextView labeldata = ViewBindings.findChildViewById(rootView, id);
      if (labeldata == null) {
        break missingId;
      }

      id = R.id.labelmodes;
      TextView labelmodes = ViewBindings.findChildViewById(rootView, id);
      if (labelmodes == null) {
        break missingId;
      }

      // The container is checked before its edit text, so if the whole numero pair is absent the
      // message names manual_numero_container.
      id = R.id.manual_numero_container;
      TextInputLayout manualNumeroContainer = ViewBindings.findChildViewById(rootView, id);
      if (manualNumeroContainer == null) {
        break missingId;
      }

      id = R.id.manual_numero_edit;
      TextInputEditText manualNumeroEdit = ViewBindings.findChildViewById(rootView, id);
      if (manualNumeroEdit == null) {
        break missingId;
      }

      id = R.id.manual_serie_container;
      TextInputLayout manualSerieContainer = ViewBindings.findChildViewById(rootView, id);
      if (manualSerieContainer == null) {
        break missingId;
      }

      id = R.id.manual_serie_edit;
      TextInputEditText manualSerieEdit = ViewBindings.findChildViewById(rootView, id);
      if (manualSerieEdit == null) {
        break missingId;
      }

      // The view with this ID must be an AppCompatSpinner or subclass at runtime, or the
      // assignment fails with ClassCastException rather than a null check.
      id = R.id.modpagSpinner;
      AppCompatSpinner modpagSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modpagSpinner == null) {
        break missingId;
      }

      id = R.id.serie_num_divider;
      TextView serieNumDivider = ViewBindings.findChildViewById(rootView, id);
      if (serieNumDivider == null) {
        break missingId;
      }

      // Reached only after twelve non-null lookups; the ConstraintLayout cast fails with
      // ClassCastException for any other root type.
      return new DocumentoManualBinding((ConstraintLayout) rootView, appCompatImageView2, btnCancel,
          btnOk, dataEmissao, labeldata, labelmodes, manualNumeroContainer, manualNumeroEdit,
          manualSerieContainer, manualSerieEdit, modpagSpinner, serieNumDivider);
    }
    // id holds the ID of the lookup that broke out of the block, and getResourceName turns it into
    // its entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
