/*
 * Binds the activity_export_saft layout to typed fields: app bar, toolbar, LinearLayout
 * containers, EditText and Spinner inputs, buttons and progress views. inflate builds the tree and
 * hands it to bind, which looks up every child by id in a fixed order and throws as soon as one
 * required view is missing, naming that id. dataFinal is the one lookup allowed to fail, so it is
 * the only field that may be null. The root RelativeLayout is reachable both through getRoot and
 * through the root field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import pt.dorririx.zsposmobile.R;

public final class ActivityExportSaftBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same RelativeLayout as the public root field, because bind
   * passes rootView for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout CompanyId;

  @NonNull
  public final LinearLayout CompanyName;

  @NonNull
  public final RelativeLayout ExportProgress;

  @NonNull
  public final RelativeLayout HiddenSaftData;

  @NonNull
  public final RelativeLayout SaftData;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton btncancel;

  @NonNull
  public final AppCompatButton btnexport;

  @NonNull
  public final LinearLayout buildingNumber;

  @NonNull
  public final LinearLayout cae;

  @NonNull
  public final LinearLayout city;

  /**
   * The one field that can be null: bind stores whatever the lookup returns without checking, so
   * callers must test it before use.
   */
  @Nullable
  public final LinearLayout dataFinal;

  @NonNull
  public final LinearLayout dataInicial;

  @NonNull
  public final ImageButton datafimBtn;

  @NonNull
  public final ImageButton datainiBtn;

  @NonNull
  public final AppCompatButton editHiddenData;

  @NonNull
  public final LinearLayout estabelecimento;

  @NonNull
  public final TextView exportstatus;

  @NonNull
  public final LinearLayout postalCode;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final LinearLayout regimeIva;

  /**
   * Not a child but the root RelativeLayout itself, set from a cast in bind rather than from a
   * lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout streetName;

  @NonNull
  public final LinearLayout tipoSAFT;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtCompanyName;

  @NonNull
  public final EditText valBuildingNumber;

  @NonNull
  public final EditText valCae;

  @NonNull
  public final EditText valCity;

  @NonNull
  public final EditText valCodPostal1;

  @NonNull
  public final EditText valCodPostal2;

  @NonNull
  public final EditText valCompanyID;

  @NonNull
  public final EditText valCompanyName;

  /**
   * Required even though dataFinal is optional: bind fails if this view is missing, whether or not
   * dataFinal exists.
   */
  @NonNull
  public final EditText valDataFinal;

  @NonNull
  public final EditText valDataInicial;

  @NonNull
  public final EditText valEstabelecimento;

  @NonNull
  public final EditText valStreeName;

  @NonNull
  public final Spinner valregimeIVA;

  @NonNull
  public final Spinner valtipoSAFT;

  @NonNull
  public final Spinner valversaoSAFT;

  @NonNull
  public final LinearLayout versaoSAFT;

  /**
   * Private, so the only way to get an instance is bind. The argument order mirrors the field
   * order and must match the call at the end of bind, because many arguments share a type and a
   * swap would still compile.
   */
  private ActivityExportSaftBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout CompanyId, @NonNull LinearLayout CompanyName,
      @NonNull RelativeLayout ExportProgress, @NonNull RelativeLayout HiddenSaftData,
      @NonNull RelativeLayout SaftData, @NonNull AppBarLayout appbar,
      @NonNull AppCompatButton btncancel, @NonNull AppCompatButton btnexport,
      @NonNull LinearLayout buildingNumber, @NonNull LinearLayout cae, @NonNull LinearLayout city,
      @Nullable LinearLayout dataFinal, @NonNull LinearLayout dataInicial,
      @NonNull ImageButton datafimBtn, @NonNull ImageButton datainiBtn,
      @NonNull AppCompatButton editHiddenData, @NonNull LinearLayout estabelecimento,
      @NonNull TextView exportstatus, @NonNull LinearLayout postalCode,
      @NonNull LinearProgressIndicator progress, @NonNull LinearLayout regimeIva,
      @NonNull RelativeLayout root, @NonNull ScrollView scrollView,
      @NonNull LinearLayout streetName, @NonNull LinearLayout tipoSAFT,
      @NonNull MaterialToolbar toolbar, @NonNull TextView txtCompanyName,
      @NonNull EditText valBuildingNumber, @NonNull EditText valCae, @NonNull EditText valCity,
      @NonNull EditText valCodPostal1, @NonNull EditText valCodPostal2,
      @NonNull EditText valCompanyID, @NonNull EditText valCompanyName,
      @NonNull EditText valDataFinal, @NonNull EditText valDataInicial,
      @NonNull EditText valEstabelecimento, @NonNull EditText valStreeName,
      @NonNull Spinner valregimeIVA, @NonNull Spinner valtipoSAFT, @NonNull Spinner valversaoSAFT,
      @NonNull LinearLayout versaoSAFT) {
    // Plain assignments with no checks. Non-null values here depend entirely on bind having
    // rejected nulls before the call.
    this.rootView = rootView;
    this.CompanyId = CompanyId;
    this.CompanyName = CompanyName;
    this.ExportProgress = ExportProgress;
    this.HiddenSaftData = HiddenSaftData;
    this.SaftData = SaftData;
    this.appbar = appbar;
    this.btncancel = btncancel;
    this.btnexport = btnexport;
    this.buildingNumber = buildingNumber;
    this.cae = cae;
    this.city = city;
    this.dataFinal = dataFinal;
    this.dataInicial = dataInicial;
    this.datafimBtn = datafimBtn;
    this.datainiBtn = datainiBtn;
    this.editHiddenData = editHiddenData;
    this.estabelecimento = estabelecimento;
    this.exportstatus = exportstatus;
    this.postalCode = postalCode;
    this.progress = progress;
    this.regimeIva = regimeIva;
    this.root = root;
    this.scrollView = scrollView;
    this.streetName = streetName;
    this.tipoSAFT = tipoSAFT;
    this.toolbar = toolbar;
    this.txtCompanyName = txtCompanyName;
    this.valBuildingNumber = valBuildingNumber;
    this.valCae = valCae;
    this.valCity = valCity;
    this.valCodPostal1 = valCodPostal1;
    this.valCodPostal2 = valCodPostal2;
    this.valCompanyID = valCompanyID;
    this.valCompanyName = valCompanyName;
    this.valDataFinal = valDataFinal;
    this.valDataInicial = valDataInicial;
    this.valEstabelecimento = valEstabelecimento;
    this.valStreeName = valStreeName;
    this.valregimeIVA = valregimeIVA;
    this.valtipoSAFT = valtipoSAFT;
    this.valversaoSAFT = valversaoSAFT;
    this.versaoSAFT = versaoSAFT;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object as the root field. The return type is narrowed to RelativeLayout
    // from the View that the ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static ActivityExportSaftBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is inflated with no container, so its own layout_
    // attributes have no parent to produce layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportSaftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only to get matching layout params, then attaches by hand. With
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_export_saft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A child found with the right id but of a different class fails with ClassCastException at its
   * assignment, not with the missing-id error.
   */
  @NonNull
  public static ActivityExportSaftBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit. A break skips the constructor
    // call and falls through to the error below, with id still holding the last id searched.
    missingId: {
      // Lookups run in field-name order, capitals first, so when several views are missing only
      // the earliest one here is reported. For example, with both cae and valCae absent, the
      // message names cae.
      id = R.id.CompanyId;
      LinearLayout CompanyId = ViewBindings.findChildViewById(rootView, id);
      if (CompanyId == null) {
        break missingId;
      }

      id = R.id.CompanyName;
      LinearLayout CompanyName = ViewBindings.findChildViewById(rootView, id);
      if (CompanyName == null) {
        break missingId;
      }

      id = R.id.ExportProgress;
      RelativeLayout ExportProgress = ViewBindings.findChildViewById(rootView, id);
      if (ExportProgress == null) {
        break missingId;
      }

      id = R.id.HiddenSaftData;
      RelativeLayout HiddenSaftData = ViewBindings.findChildViewById(rootView, id);
      if (HiddenSaftData == null) {
        break missingId;
      }

      id = R.id.SaftData;
      RelativeLayout SaftData = ViewBindings.findChildViewById(rootView, id);
      if (SaftData == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btncancel;
      AppCompatButton btncancel = ViewBindings.findChildViewById(rootView, id);
      if (btncancel == null) {
        break missingId;
      }

      id = R.id.btnexport;
      AppCompatButton btnexport = ViewBindings.findChildViewById(rootView, id);
      if (btnexport == null) {
        break missingId;
      }

      id = R.id.buildingNumber;
      LinearLayout buildingNumber = ViewBindings.findChildViewById(rootView, id);
      if (buildingNumber == null) {
        break missingId;
      }

      id = R.id.cae;
      LinearLayout cae = ViewBindings.findChildViewById(rootView, id);
      if (cae == null) {
        break missingId;
      }

      id = R.id.city;
      LinearLayout city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      LinearLayout dataFinal = ViewBindings.findChildViewById(rootView, R.id.dataFinal);

      // id still holds R.id.city from the previous step, because the dataFinal lookup above does
      // not assign it. It is overwritten here before it can be reported, so a missing dataFinal
      // never reaches the error path.
      id = R.id.dataInicial;
      LinearLayout dataInicial = ViewBindings.findChildViewById(rootView, id);
      if (dataInicial == null) {
        break missingId;
      }

      // Ids with underscores map to camelCase fields: R.id.datafim_btn is stored in datafimBtn,
      // and an error message would show the underscore form.
      id = R.id.datafim_btn;
      ImageButton datafimBtn = ViewBindings.findChildViewById(rootView, id);
      if (datafimBtn == null) {
        break missingId;
      }

      id = R.id.dataini_btn;
      ImageButton datainiBtn = ViewBindings.findChildViewById(rootView, id);
      if (datainiBtn == null) {
        break missingId;
      }

      id = R.id.editHiddenData;
      AppCompatButton editHiddenData = ViewBindings.findChildViewById(rootView, id);
      if (editHiddenData == null) {
        break missingId;
      }

      id = R.id.estabelecimento;
      LinearLayout estabelecimento = ViewBindings.findChildViewById(rootView, id);
      if (estabelecimento == null) {
        break missingId;
      }

      id = R.id.exportstatus;
      TextView exportstatus = ViewBindings.findChildViewById(rootView, id);
      if (exportstatus == null) {
        break missingId;
      }

      id = R.id.postalCode;
      LinearLayout postalCode = ViewBindings.findChildViewById(rootView, id);
      if (postalCode == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.regimeIva;
      LinearLayout regimeIva = ViewBindings.findChildViewById(rootView, id);
      if (regimeIva == null) {
        break missingId;
      }

      // The root is taken by cast, not searched for, and is passed twice to the constructor, as
      // rootView and as root. A root that is not a RelativeLayout fails here with
      // ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.streetName;
      LinearLayout streetName = ViewBindings.findChildViewById(rootView, id);
      if (streetName == null) {
        break missingId;
      }

      id = R.id.tipoSAFT;
      LinearLayout tipoSAFT = ViewBindings.findChildViewById(rootView, id);
      if (tipoSAFT == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtCompanyName;
      TextView txtCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = R.id.valBuildingNumber;
      EditText valBuildingNumber = ViewBindings.findChildViewById(rootView, id);
      if (valBuildingNumber == null) {
        break missingId;
      }

      id = R.id.valCae;
      EditText valCae = ViewBindings.findChildViewById(rootView, id);
      if (valCae == null) {
        break missingId;
      }

      id = R.id.valCity;
      EditText valCity = ViewBindings.findChildViewById(rootView, id);
      if (valCity == null) {
        break missingId;
      }

      id = R.id.valCodPostal1;
      EditText valCodPostal1 = ViewBindings.findChildViewById(rootView, id);
      if (valCodPostal1 == null) {
        break missingId;
      }

      id = R.id.valCodPostal2;
      EditText valCodPostal2 = ViewBindings.findChildViewById(rootView, id);
      if (valCodPostal2 == null) {
        break missingId;
      }

      id = R.id.valCompanyID;
      EditText valCompanyID = ViewBindings.findChildViewById(rootView, id);
      if (valCompanyID == null) {
        break missingId;
      }

      id = R.id.valCompanyName;
      EditText valCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (valCompanyName == null) {
        break missingId;
      }

      id = R.id.valDataFinal;
      EditText valDataFinal = ViewBindings.findChildViewById(rootView, id);
      if (valDataFinal == null) {
        break missingId;
      }

      id = R.id.valDataInicial;
      EditText valDataInicial = ViewBindings.findChildViewById(rootView, id);
      if (valDataInicial == null) {
        break missingId;
      }

      id = R.id.valEstabelecimento;
      EditText valEstabelecimento = ViewBindings.findChildViewById(rootView, id);
      if (valEstabelecimento == null) {
        break missingId;
      }

      id = R.id.valStreeName;
      EditText valStreeName = ViewBindings.findChildViewById(rootView, id);
      if (valStreeName == null) {
        break missingId;
      }

      // The Spinner fields valregimeIVA, valtipoSAFT and valversaoSAFT come after the other
      // val-prefixed inputs because lowercase names sort after capitals such as valStreeName.
      id = R.id.valregimeIVA;
      Spinner valregimeIVA = ViewBindings.findChildViewById(rootView, id);
      if (valregimeIVA == null) {
        break missingId;
      }

      id = R.id.valtipoSAFT;
      Spinner valtipoSAFT = ViewBindings.findChildViewById(rootView, id);
      if (valtipoSAFT == null) {
        break missingId;
      }

      id = R.id.valversaoSAFT;
      Spinner valversaoSAFT = ViewBindings.findChildViewById(rootView, id);
      if (valversaoSAFT == null) {
        break missingId;
      }

      id = R.id.versaoSAFT;
      LinearLayout versaoSAFT = ViewBindings.findChildViewById(rootView, id);
      if (versaoSAFT == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The arguments must stay in constructor
      // order: rootView cast for the first parameter, and the same object again as root.
      return new ActivityExportSaftBinding((RelativeLayout) rootView, CompanyId, CompanyName,
          ExportProgress, HiddenSaftData, SaftData, appbar, btncancel, btnexport, buildingNumber,
          cae, city, dataFinal, dataInicial, datafimBtn, datainiBtn, editHiddenData, estabelecimento,
          exportstatus, postalCode, progress, regimeIva, root, scrollView, streetName, tipoSAFT,
          toolbar, txtCompanyName, valBuildingNumber, valCae, valCity, valCodPostal1, valCodPostal2,
          valCompanyID, valCompanyName, valDataFinal, valDataInicial, valEstabelecimento, valStreeName,
          valregimeIVA, valtipoSAFT, valversaoSAFT, versaoSAFT);
    }
    // Yields a full name such as "pt.dorririx.zsposmobile:id/valCae", pointing at the layout entry
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException for any absent required view. No binding is returned, so
    // no partial set of fields ever escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
