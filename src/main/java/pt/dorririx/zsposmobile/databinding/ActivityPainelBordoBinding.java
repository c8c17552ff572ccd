/*
 * Gives typed, final references to the seven buttons of the activity_painel_bordo layout. inflate
 * always inflates unattached, optionally adds the result to the parent, and then calls bind. bind
 * looks up each button in a fixed order and either builds the instance or throws a
 * NullPointerException naming the first missing id. The root is kept as a plain View with no cast,
 * so bind accepts a root of any view type.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

/**
 * A ViewBinding for the {@code activity_painel_bordo.xml} layout file.
 *
 * <p>The class name is derived from the layout file name by:
 * <ol>
 *   <li>Splitting the file name on underscores.
 *   <li>Capitalizing each of the resulting words.
 *   <li>Concatenating the capitalized words.
 *   <li>Removing all underscores.
 *   <li>Adding the word "Binding".
 * </ol>
 */
public final class ActivityPainelBordoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The capitalized field names match the ids CloseActivity and ShowContaCorrente exactly as they
   * are declared in the resources.
   */
  @NonNull
  public final AppCompatButton CloseActivity;

  @NonNull
  public final AppCompatButton ShowContaCorrente;

  /**
   * Bound to the resource id btn_encomendas, so a failure names btn_encomendas in its message even
   * though the field is btnEncomendas.
   */
  @NonNull
  public final AppCompatButton btnEncomendas;

  @NonNull
  public final AppCompatButton showCaixaDias;

  @NonNull
  public final AppCompatButton showDocumentos;

  @NonNull
  public final AppCompatButton showRelatorios;

  @NonNull
  public final AppCompatButton showSessoes;

  private ActivityPainelBordoBinding(@NonNull View rootView, @NonNull AppCompatButton CloseActivity,
      @NonNull AppCompatButton ShowContaCorrente, @NonNull AppCompatButton btnEncomendas,
      @NonNull AppCompatButton showCaixaDias, @NonNull AppCompatButton showDocumentos,
      @NonNull AppCompatButton showRelatorios, @NonNull AppCompatButton showSessoes) {
    this.rootView = rootView;
    this.CloseActivity = CloseActivity;
    this.ShowContaCorrente = ShowContaCorrente;
    this.btnEncomendas = btnEncomendas;
    this.showCaixaDias = showCaixaDias;
    this.showDocumentos = showDocumentos;
    this.showRelatorios = showRelatorios;
    this.showSessoes = showSessoes;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPainelBordoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, root layout attributes that need a parent are not applied
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPainelBordoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_painel_bordo, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. The view is added only after
      // inflation, so bind runs on the same tree either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPainelBordoBinding bind(@NonNull View rootView) {
    // On the first missing required view, leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.CloseActivity;
      // Every button here is required. Each null result leaves the block at once, with id still
      // set to the lookup that failed.
      AppCompatButton CloseActivity = ViewBindings.findChildViewById(rootView, id);
      if (CloseActivity == null) {
        break missingId;
      }

      id = R.id.ShowContaCorrente;
      AppCompatButton ShowContaCorrente = ViewBindings.findChildViewById(rootView, id);
      if (ShowContaCorrente == null) {
        break missingId;
      }

      id = R.id.btn_encomendas;
      AppCompatButton btnEncomendas = ViewBindings.findChildViewById(rootView, id);
      if (btnEncomendas == null) {
        break missingId;
      }

      id = R.id.showCaixaDias;
      AppCompatButton showCaixaDias = ViewBindings.findChildViewById(rootView, id);
      if (showCaixaDias == null) {
        break missingId;
      }

      id = R.id.showDocumentos;
      AppCompatButton showDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (showDocumentos == null) {
        break missingId;
      }

      id = R.id.showRelatorios;
      AppCompatButton showRelatorios = ViewBindings.findChildViewById(rootView, id);
      if (showRelatorios == null) {
        break missingId;
      }

      id = R.id.showSessoes;
      AppCompatButton showSessoes = ViewBindings.findChildViewById(rootView, id);
      if (showSessoes == null) {
        break missingId;
      }

      // All seven lookups succeeded; rootView is stored as it was given, without a cast.
      return new ActivityPainelBordoBinding(rootView, CloseActivity, ShowContaCorrente,
          btnEncomendas, showCaixaDias, showDocumentos, showRelatorios, showSessoes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id, resolved through rootView's
    // resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
