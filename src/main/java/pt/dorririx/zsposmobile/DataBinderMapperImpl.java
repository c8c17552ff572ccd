/*
 * Maps inflated layout views to their typed binding objects for the data binding library. A layout
 * resource id is first turned into a small local id through a sparse table. A switch on that local
 * id then checks the root view's string tag and builds the binding class that matches it, so one
 * layout with a large-screen landscape (sw600dp-land) variant can yield two different binding
 * classes. A second table runs the other way, from tag string to layout resource id, and a third
 * turns binding-variable ids into names; both are built lazily in holder classes on first use.
 */
package pt.dorririx.zsposmobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.dorririx.zsposmobile.databinding.ActivityComerciaPaymentsBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivityContaCorrenteBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivityContaCorrenteBindingSw600dpLandImpl;
import pt.dorririx.zsposmobile.databinding.ActivityContaCorrenteGlobalBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivityDeleteDocHistoryBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivityEditClienteBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivityLoginBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivityMbWayStaticQrCodeBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivityProductSearchDetailsBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivityProductsSearchBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivitySafeWebviewBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivitySelectClienteBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivitySendDocsAtBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivityTaximeterGardariaSettingsBindingImpl;
import pt.dorririx.zsposmobile.databinding.ActivityTaximeterHaleSettingsBindingImpl;
import pt.dorririx.zsposmobile.databinding.CaixadiaFragmentBindingImpl;
import pt.dorririx.zsposmobile.databinding.ClientItemBindingImpl;
import pt.dorririx.zsposmobile.databinding.ContaCorrenteDocListitemBindingImpl;
import pt.dorririx.zsposmobile.databinding.ContaCorrenteDocListitemBindingSw600dpLandImpl;
import pt.dorririx.zsposmobile.databinding.ContaCorrenteLiquidarFragmentBindingImpl;
import pt.dorririx.zsposmobile.databinding.ContaCorrenteLiquidarFragmentBindingSw600dpLandImpl;
import pt.dorririx.zsposmobile.databinding.ContaCorrentePagarFragmentBindingImpl;
import pt.dorririx.zsposmobile.databinding.ContaCorrentePagarFragmentBindingSw600dpLandImpl;
import pt.dorririx.zsposmobile.databinding.DialogAskEmailBindingImpl;
import pt.dorririx.zsposmobile.databinding.DialogCredentialsGenericBindingImpl;
import pt.dorririx.zsposmobile.databinding.Header1Coluna100BindingImpl;
import pt.dorririx.zsposmobile.databinding.Header2Colunas1585BindingImpl;
import pt.dorririx.zsposmobile.databinding.Header3Colunas157015BindingImpl;
import pt.dorririx.zsposmobile.databinding.IncludeCardLoaderBindingImpl;
import pt.dorririx.zsposmobile.databinding.IncludeLayoutConsultaCaixaBindingImpl;
import pt.dorririx.zsposmobile.databinding.Item2Colunas1585BindingImpl;
import pt.dorririx.zsposmobile.databinding.Item3Colunas157015BindingImpl;
import pt.dorririx.zsposmobile.databinding.Item3Colunas522525BindingImpl;
import pt.dorririx.zsposmobile.databinding.Item4ColunasBindingImpl;
import pt.dorririx.zsposmobile.databinding.Item75Left25RightBindingImpl;
import pt.dorririx.zsposmobile.databinding.ItemConsumoBindingImpl;
import pt.dorririx.zsposmobile.databinding.ItemProductSearchBindingImpl;
import pt.dorririx.zsposmobile.databinding.ItemProductSearchDetailsBindingImpl;
import pt.dorririx.zsposmobile.databinding.ItemSubcontaBindingImpl;
import pt.dorririx.zsposmobile.databinding.ListItemAtDocBindingImpl;
import pt.dorririx.zsposmobile.databinding.ListItemDocCiusBindingImpl;
import pt.dorririx.zsposmobile.databinding.NumberPickerLayoutBindingImpl;
import pt.dorririx.zsposmobile.databinding.SelectClienteFragmentBindingImpl;
import pt.dorririx.zsposmobile.databinding.SelectSubcontaFragmentBindingImpl;
import pt.dorririx.zsposmobile.databinding.SmtpSettingsLayoutBindingImpl;
import pt.dorririx.zsposmobile.databinding.TaxiStatusLayoutBindingImpl;

/**
 * Keeps no instance state. Every table is static and filled once in static initializers, so all
 * instances share the same lookups and each call depends only on its arguments and the view's tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout ids run from 1 to 42 with no gaps or repeats. 0 is never used because the sparse
   * lookup below returns 0 for an absent key, and getDataBinder reads 0 as "not one of ours".
   */
  private static final int LAYOUT_ACTIVITYCOMERCIAPAYMENTS = 1;

  /**
   * Ids 2, 16, 17 and 18 are the only layouts whose switch case also accepts a second,
   * sw600dp-land tag. Every other id accepts exactly one tag.
   */
  private static final int LAYOUT_ACTIVITYCONTACORRENTE = 2;

  private static final int LAYOUT_ACTIVITYCONTACORRENTEGLOBAL = 3;

  private static final int LAYOUT_ACTIVITYDELETEDOCHISTORY = 4;

  private static final int LAYOUT_ACTIVITYEDITCLIENTE = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYPRODUCTSEARCHDETAILS = 7;

  private static final int LAYOUT_ACTIVITYPRODUCTSSEARCH = 8;

  private static final int LAYOUT_ACTIVITYSAFEWEBVIEW = 9;

  private static final int LAYOUT_ACTIVITYSELECTCLIENTE = 10;

  private static final int LAYOUT_ACTIVITYSENDDOCSAT = 11;

  /**
   * Id 12 is the value put for the activity_taximeter_gardaria_settings layout and the case that
   * builds ActivityTaximeterGardariaSettingsBindingImpl. The constant is therefore tied to that
   * layout by its value, not by its name.
   */
  private static final int LAYOUT_ACTIVITYTAXIMETERDIGITAXSETTINGS = 12;

  private static final int LAYOUT_ACTIVITYTAXIMETERHALESETTINGS = 13;

  private static final int LAYOUT_CAIXADIAFRAGMENT = 14;

  private static final int LAYOUT_CLIENTITEM = 15;

  private static final int LAYOUT_CONTACORRENTEDOCLISTITEM = 16;

  private static final int LAYOUT_CONTACORRENTELIQUIDARFRAGMENT = 17;

  private static final int LAYOUT_CONTACORRENTEPAGARFRAGMENT = 18;

  private static final int LAYOUT_DIALOGASKEMAIL = 19;

  private static final int LAYOUT_DIALOGCREDENTIALSGENERIC = 20;

  private static final int LAYOUT_HEADER1COLUNA100 = 21;

  private static final int LAYOUT_HEADER2COLUNAS1585 = 22;

  private static final int LAYOUT_HEADER3COLUNAS157015 = 23;

  private static final int LAYOUT_INCLUDECARDLOADER = 24;

  private static final int LAYOUT_INCLUDELAYOUTCONSULTACAIXA = 25;

  private static final int LAYOUT_ITEM2COLUNAS1585 = 26;

  private static final int LAYOUT_ITEM3COLUNAS157015 = 27;

  private static final int LAYOUT_ITEM3COLUNAS522525 = 28;

  private static final int LAYOUT_ITEM4COLUNAS = 29;

  private static final int LAYOUT_ITEM75LEFT25RIGHT = 30;

  private static final int LAYOUT_ITEMCONSUMO = 31;

  private static final int LAYOUT_ITEMPRODUCTSEARCH = 32;

  private static final int LAYOUT_ITEMPRODUCTSEARCHDETAILS = 33;

  private static final int LAYOUT_ITEMSUBCONTA = 34;

  private static final int LAYOUT_LISTITEMATDOC = 35;

  private static final int LAYOUT_LISTITEMDOCCIUS = 36;

  private static final int LAYOUT_NUMBERPICKERLAYOUT = 37;

  private static final int LAYOUT_SELECTCLIENTEFRAGMENT = 38;

  private static final int LAYOUT_SELECTSUBCONTAFRAGMENT = 39;

  private static final int LAYOUT_SMTPSETTINGSLAYOUT = 40;

  private static final int LAYOUT_TAXISTATUSLAYOUT = 41;

  /**
   * Id 42 is out of alphabetical order and sits last in both tables, which changes nothing because
   * only the value matters. A new layout would take 43 and needs a matching put in the static
   * block, a case in the switch and its tag entries in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYMBWAYSTATICQRCODE = 42;

  /**
   * Initial capacity 42 equals the number of layouts put below, one entry per layout resource no
   * matter how many configuration variants it has.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(42);

  static {
    // Each put maps an app R.layout resource id to one of the dense local ids above, and the
    // switch in getDataBinder dispatches on those local constants. The pairs here are the only
    // link between the two. A layout left out of this block is treated as unknown even if the
    // switch has a case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_comercia_payments, LAYOUT_ACTIVITYCOMERCIAPAYMENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_conta_corrente, LAYOUT_ACTIVITYCONTACORRENTE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_conta_corrente_global, LAYOUT_ACTIVITYCONTACORRENTEGLOBAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_doc_history, LAYOUT_ACTIVITYDELETEDOCHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_cliente, LAYOUT_ACTIVITYEDITCLIENTE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_search_details, LAYOUT_ACTIVITYPRODUCTSEARCHDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_products_search, LAYOUT_ACTIVITYPRODUCTSSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_safe_webview, LAYOUT_ACTIVITYSAFEWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_cliente, LAYOUT_ACTIVITYSELECTCLIENTE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_docs_at, LAYOUT_ACTIVITYSENDDOCSAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_taximeter_gardaria_settings, LAYOUT_ACTIVITYTAXIMETERDIGITAXSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_taximeter_hale_settings, LAYOUT_ACTIVITYTAXIMETERHALESETTINGS);
        // Fragment, item and dialog layouts are registered the same way as activities; the table
        // does not tell them apart.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.caixadia_fragment, LAYOUT_CAIXADIAFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.client_item, LAYOUT_CLIENTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conta_corrente_doc_listitem, LAYOUT_CONTACORRENTEDOCLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conta_corrente_liquidar_fragment, LAYOUT_CONTACORRENTELIQUIDARFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conta_corrente_pagar_fragment, LAYOUT_CONTACORRENTEPAGARFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ask_email, LAYOUT_DIALOGASKEMAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_credentials_generic, LAYOUT_DIALOGCREDENTIALSGENERIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_1_coluna_100, LAYOUT_HEADER1COLUNA100);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_2_colunas_15_85, LAYOUT_HEADER2COLUNAS1585);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_3_colunas_15_70_15, LAYOUT_HEADER3COLUNAS157015);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_card_loader, LAYOUT_INCLUDECARDLOADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_layout_consulta_caixa, LAYOUT_INCLUDELAYOUTCONSULTACAIXA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_2_colunas_15_85, LAYOUT_ITEM2COLUNAS1585);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_3_colunas_15_70_15, LAYOUT_ITEM3COLUNAS157015);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_3_colunas_52_25_25, LAYOUT_ITEM3COLUNAS522525);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_4_colunas, LAYOUT_ITEM4COLUNAS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_75_left_25_right, LAYOUT_ITEM75LEFT25RIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_consumo, LAYOUT_ITEMCONSUMO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_search, LAYOUT_ITEMPRODUCTSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_search_details, LAYOUT_ITEMPRODUCTSEARCHDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subconta, LAYOUT_ITEMSUBCONTA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_at_doc, LAYOUT_LISTITEMATDOC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_doc_cius, LAYOUT_LISTITEMDOCCIUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.number_picker_layout, LAYOUT_NUMBERPICKERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_cliente_fragment, LAYOUT_SELECTCLIENTEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_subconta_fragment, LAYOUT_SELECTSUBCONTAFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smtp_settings_layout, LAYOUT_SMTPSETTINGSLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.taxi_status_layout, LAYOUT_TAXISTATUSLAYOUT);
        // Putting the same resource id twice would keep only the later local id, since
        // SparseIntArray.put replaces the value of an existing key.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mb_way_static_qr_code, LAYOUT_ACTIVITYMBWAYSTATICQRCODE);
  }

  /**
   * Builds the binding for a single-root layout. The layout id selects the case, and the root
   * view's tag, compared against strings of the form folder/name_0, selects which binding class
   * within that case is built. Returns null for layouts not in the table and throws for a known
   * layout whose tag is missing or unrecognised.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_login gives 6, while a resource id that was never put, such as
    // one from another module, gives the absent-key default.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results belong to this mapper. Everything else falls to the final null without
    // touching the view, so views from other layouts are never required to carry a tag.
    if(localizedLayoutId > 0) {
      // The tag is read once before the switch because every case decides by it. Without the tag,
      // the variants of one layout could not be told apart.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout with no tag fails here with a plain RuntimeException, before any case is
        // chosen. This differs from the IllegalArgumentException thrown for a tag that is present
        // but wrong.
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through into the next.
      // Control reaches the final null only when the lookup missed.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMERCIAPAYMENTS: {
          // Calling equals on the literal lets any tag object be compared. A non-String tag simply
          // fails the test and reaches the throw, with its toString shown in the message.
          if ("layout/activity_comercia_payments_0".equals(tag)) {
            return new ActivityComerciaPaymentsBindingImpl(component, view);
          }
          // A tag from another layout also lands here, for example a view tagged
          // layout/activity_login_0 passed together with this layout's id.
          throw new IllegalArgumentException("The tag for activity_comercia_payments is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACORRENTE: {
          // The default-folder tag is tested first. The order carries no meaning, since the two
          // strings can never both match.
          if ("layout/activity_conta_corrente_0".equals(tag)) {
            return new ActivityContaCorrenteBindingImpl(component, view);
          }
          // Example: a root inflated from the sw600dp-land folder carries
          // layout-sw600dp-land/activity_conta_corrente_0 and gets the Sw600dpLand binding. The
          // same layout id with layout/activity_conta_corrente_0 gets the default binding.
          if ("layout-sw600dp-land/activity_conta_corrente_0".equals(tag)) {
            return new ActivityContaCorrenteBindingSw600dpLandImpl(component, view);
          }
          // The message names only the layout file, not the folder. The received tag shows which
          // folder variant was actually seen.
          throw new IllegalArgumentException("The tag for activity_conta_corrente is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACORRENTEGLOBAL: {
          if ("layout/activity_conta_corrente_global_0".equals(tag)) {
            return new ActivityContaCorrenteGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_conta_corrente_global is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDELETEDOCHISTORY: {
          if ("layout/activity_delete_doc_history_0".equals(tag)) {
            return new ActivityDeleteDocHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_delete_doc_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITCLIENTE: {
          if ("layout/activity_edit_cliente_0".equals(tag)) {
            return new ActivityEditClienteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_cliente is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTSEARCHDETAILS: {
          if ("layout/activity_product_search_details_0".equals(tag)) {
            return new ActivityProductSearchDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_search_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTSSEARCH: {
          if ("layout/activity_products_search_0".equals(tag)) {
            return new ActivityProductsSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_products_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSAFEWEBVIEW: {
          if ("layout/activity_safe_webview_0".equals(tag)) {
            return new ActivitySafeWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_safe_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCLIENTE: {
          if ("layout/activity_select_cliente_0".equals(tag)) {
            return new ActivitySelectClienteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_cliente is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDDOCSAT: {
          if ("layout/activity_send_docs_at_0".equals(tag)) {
            return new ActivitySendDocsAtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_docs_at is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAXIMETERDIGITAXSETTINGS: {
          if ("layout/activity_taximeter_gardaria_settings_0".equals(tag)) {
            return new ActivityTaximeterGardariaSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_taximeter_gardaria_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAXIMETERHALESETTINGS: {
          if ("layout/activity_taximeter_hale_settings_0".equals(tag)) {
            return new ActivityTaximeterHaleSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_taximeter_hale_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_CAIXADIAFRAGMENT: {
          if ("layout/caixadia_fragment_0".equals(tag)) {
            return new CaixadiaFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for caixadia_fragment is invalid. Received: " + tag);
        }
        // Single-tag cases like this one accept only the default-folder tag, so a root carrying
        // any qualified-folder tag for them throws below.
        case  LAYOUT_CLIENTITEM: {
          if ("layout/client_item_0".equals(tag)) {
            return new ClientItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for client_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACORRENTEDOCLISTITEM: {
          // Same two-tag pattern as activity_conta_corrente: the folder prefix in the tag, not the
          // layout id, picks the class.
          if ("layout/conta_corrente_doc_listitem_0".equals(tag)) {
            return new ContaCorrenteDocListitemBindingImpl(component, view);
          }
          if ("layout-sw600dp-land/conta_corrente_doc_listitem_0".equals(tag)) {
            return new ContaCorrenteDocListitemBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conta_corrente_doc_listitem is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACORRENTELIQUIDARFRAGMENT: {
          if ("layout/conta_corrente_liquidar_fragment_0".equals(tag)) {
            return new ContaCorrenteLiquidarFragmentBindingImpl(component, view);
          }
          // The large-screen landscape tag for this fragment builds the Sw600dpLand class. Any
          // other qualified folder still throws.
          if ("layout-sw600dp-land/conta_corrente_liquidar_fragment_0".equals(tag)) {
            return new ContaCorrenteLiquidarFragmentBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conta_corrente_liquidar_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACORRENTEPAGARFRAGMENT: {
          if ("layout/conta_corrente_pagar_fragment_0".equals(tag)) {
            return new ContaCorrentePagarFragmentBindingImpl(component, view);
          }
          // Third fragment-level layout with a variant; its tag check mirrors the liquidar case
          // above.
          if ("layout-sw600dp-land/conta_corrente_pagar_fragment_0".equals(tag)) {
            return new ContaCorrentePagarFragmentBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conta_corrente_pagar_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGASKEMAIL: {
          if ("layout/dialog_ask_email_0".equals(tag)) {
            return new DialogAskEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ask_email is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCREDENTIALSGENERIC: {
          if ("layout/dialog_credentials_generic_0".equals(tag)) {
            return new DialogCredentialsGenericBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_credentials_generic is invalid. Received: " + tag);
        }
        // Header and item layouts from here on each have one tag. Adding a qualified-folder copy
        // of one of them would need a second if in its case and a matching key in
        // InnerLayoutIdLookup.
        case  LAYOUT_HEADER1COLUNA100: {
          if ("layout/header_1_coluna_100_0".equals(tag)) {
            return new Header1Coluna100BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_1_coluna_100 is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADER2COLUNAS1585: {
          if ("layout/header_2_colunas_15_85_0".equals(tag)) {
            return new Header2Colunas1585BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_2_colunas_15_85 is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADER3COLUNAS157015: {
          if ("layout/header_3_colunas_15_70_15_0".equals(tag)) {
            return new Header3Colunas157015BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_3_colunas_15_70_15 is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDECARDLOADER: {
          if ("layout/include_card_loader_0".equals(tag)) {
            return new IncludeCardLoaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_card_loader is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELAYOUTCONSULTACAIXA: {
          if ("layout/include_layout_consulta_caixa_0".equals(tag)) {
            return new IncludeLayoutConsultaCaixaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_consulta_caixa is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM2COLUNAS1585: {
          if ("layout/item_2_colunas_15_85_0".equals(tag)) {
            return new Item2Colunas1585BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_2_colunas_15_85 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM3COLUNAS157015: {
          if ("layout/item_3_colunas_15_70_15_0".equals(tag)) {
            return new Item3Colunas157015BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_3_colunas_15_70_15 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM3COLUNAS522525: {
          if ("layout/item_3_colunas_52_25_25_0".equals(tag)) {
            return new Item3Colunas522525BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_3_colunas_52_25_25 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM4COLUNAS: {
          if ("layout/item_4_colunas_0".equals(tag)) {
            return new Item4ColunasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_4_colunas is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM75LEFT25RIGHT: {
          if ("layout/item_75_left_25_right_0".equals(tag)) {
            return new Item75Left25RightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_75_left_25_right is invalid. Received: " + tag);
        }
        // An item layout tagged from the default folder only; a list adapter passing this id with
        // a root from another layout reaches the throw below.
        case  LAYOUT_ITEMCONSUMO: {
          if ("layout/item_consumo_0".equals(tag)) {
            return new ItemConsumoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_consumo is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRODUCTSEARCH: {
          if ("layout/item_product_search_0".equals(tag)) {
            return new ItemProductSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_product_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRODUCTSEARCHDETAILS: {
          if ("layout/item_product_search_details_0".equals(tag)) {
            return new ItemProductSearchDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_product_search_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBCONTA: {
          if ("layout/item_subconta_0".equals(tag)) {
            return new ItemSubcontaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subconta is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMATDOC: {
          if ("layout/list_item_at_doc_0".equals(tag)) {
            return new ListItemAtDocBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_at_doc is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMDOCCIUS: {
          if ("layout/list_item_doc_cius_0".equals(tag)) {
            return new ListItemDocCiusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_doc_cius is invalid. Received: " + tag);
        }
        case  LAYOUT_NUMBERPICKERLAYOUT: {
          if ("layout/number_picker_layout_0".equals(tag)) {
            return new NumberPickerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for number_picker_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTCLIENTEFRAGMENT: {
          if ("layout/select_cliente_fragment_0".equals(tag)) {
            return new SelectClienteFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_cliente_fragment is invalid. Received: " + tag);
        }
        // Like the other single-tag cases, this case returns a fresh binding object on each call;
        // nothing is cached between calls.
        case  LAYOUT_SELECTSUBCONTAFRAGMENT: {
          if ("layout/select_subconta_fragment_0".equals(tag)) {
            return new SelectSubcontaFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_subconta_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SMTPSETTINGSLAYOUT: {
          if ("layout/smtp_settings_layout_0".equals(tag)) {
            return new SmtpSettingsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smtp_settings_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TAXISTATUSLAYOUT: {
          if ("layout/taxi_status_layout_0".equals(tag)) {
            return new TaxiStatusLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for taxi_status_layout is invalid. Received: " + tag);
        }
        // Id 42 has its case last, matching its late place among the constants. The order of cases
        // in the switch carries no meaning.
        case  LAYOUT_ACTIVITYMBWAYSTATICQRCODE: {
          if ("layout/activity_mb_way_static_qr_code_0".equals(tag)) {
            return new ActivityMbWayStaticQrCodeBindingImpl(component, view);
          }
          // Like every case, this throw stops the method, so an unmatched tag never reaches the
          // null at the end.
          throw new IllegalArgumentException("The tag for activity_mb_way_static_qr_code is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is not positive, that is, when layoutId was never put
    // into INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Handles a layout inflated into several root views. A null or empty array returns null at once.
   * For a known layout only the first view's tag is checked, and since this switch has no
   * multi-root cases, every path that does not throw ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot fail on an empty array or a null reference.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Uses the same exception and message as the single-view path, so a missing tag fails the
        // same way however the layout was inflated.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for known and unknown layouts alike once the tag test passes.
    return null;
  }

  /**
   * Turns a tag string back into its layout resource id, the reverse of the tag test in
   * getDataBinder. Variant tags return the default layout's id. Passing that id with the same root
   * view to getDataBinder reaches a case that reads the tag again and picks the variant class.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gets the same 0 as an unknown tag without a map lookup.
    if (tag == null) {
      return 0;
    }
    // The first access here initializes InnerLayoutIdLookup and fills its map. After that the map
    // is only read.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags give 0. Android resource ids are never 0, so this value passed on to
    // getDataBinder misses INTERNAL_LAYOUT_ID_LOOKUP and ends in null.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name: 0 gives _all, 1 gives deviceInfo, and any other id
   * gives null, since SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The null for an unknown id goes straight to the caller and is not replaced with a default
    // name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list of new mapper instances on each call, in a fixed order: the base-adapters
   * mapper first, then a second module's mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two adds below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Written fully qualified because its simple name is the same as this class's name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Fully qualified for the same name clash. A further dependency would add its mapper here, and
    // the capacity above would need to follow.
    result.add(new com.solralio.payment_sdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the binding-variable names. As a static nested class it is initialized on first use,
   * which in this code is the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is _all, which data binding uses to mean every property at once.
      sKeys.put(0, "_all");
      // deviceInfo is the only named variable in this table, so every id above 1 returns null.
      sKeys.put(1, "deviceInfo");
    }
  }

  /**
   * Holds the tag-to-layout map. Its static initializer runs only when getLayoutId first reads
   * sKeys, so the 46 key strings are not created until then.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 46 entries: 42 layouts plus 4 sw600dp-land variant tags. With the default load factor 0.75,
     * a requested capacity of 46 rounds up to 64 buckets, which gives a resize threshold of 48, so
     * all 46 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(46);

    static {
      // Each key is a tag string exactly as getDataBinder compares it, folder prefix and _0 suffix
      // included. A change to one must be copied to the other, or getLayoutId and getDataBinder
      // will disagree.
      sKeys.put("layout/activity_comercia_payments_0", pt.dorririx.zsposmobile.R.layout.activity_comercia_payments);
      sKeys.put("layout/activity_conta_corrente_0", pt.dorririx.zsposmobile.R.layout.activity_conta_corrente);
      // Variant tags get their own keys but reuse the default layout's R.layout id, which is why
      // this table has 46 entries against 42 layout ids.
      sKeys.put("layout-sw600dp-land/activity_conta_corrente_0", pt.dorririx.zsposmobile.R.layout.activity_conta_corrente);
      sKeys.put("layout/activity_conta_corrente_global_0", pt.dorririx.zsposmobile.R.layout.activity_conta_corrente_global);
      sKeys.put("layout/activity_delete_doc_history_0", pt.dorririx.zsposmobile.R.layout.activity_delete_doc_history);
      sKeys.put("layout/activity_edit_cliente_0", pt.dorririx.zsposmobile.R.layout.activity_edit_cliente);
      sKeys.put("layout/activity_login_0", pt.dorririx.zsposmobile.R.layout.activity_login);
      sKeys.put("layout/activity_product_search_details_0", pt.dorririx.zsposmobile.R.layout.activity_product_search_details);
      sKeys.put("layout/activity_products_search_0", pt.dorririx.zsposmobile.R.layout.activity_products_search);
      sKeys.put("layout/activity_safe_webview_0", pt.dorririx.zsposmobile.R.layout.activity_safe_webview);
      sKeys.put("layout/activity_select_cliente_0", pt.dorririx.zsposmobile.R.layout.activity_select_cliente);
      sKeys.put("layout/activity_send_docs_at_0", pt.dorririx.zsposmobile.R.layout.activity_send_docs_at);
      sKeys.put("layout/activity_taximeter_gardaria_settings_0", pt.dorririx.zsposmobile.R.layout.activity_taximeter_gardaria_settings);
      sKeys.put("layout/activity_taximeter_hale_settings_0", pt.dorririx.zsposmobile.R.layout.activity_taximeter_hale_settings);
      sKeys.put("layout/caixadia_fragment_0", pt.dorririx.zsposmobile.R.layout.caixadia_fragment);
      sKeys.put("layout/client_item_0", pt.dorririx.zsposmobile.R.layout.client_item);
      sKeys.put("layout/conta_corrente_doc_listitem_0", pt.dorririx.zsposmobile.R.layout.conta_corrente_doc_listitem);
      // The second variant key, again mapped to the default layout's id, so both tags of this list
      // item resolve to the same case.
      sKeys.put("layout-sw600dp-land/conta_corrente_doc_listitem_0", pt.dorririx.zsposmobile.R.layout.conta_corrente_doc_listitem);
      sKeys.put("layout/conta_corrente_liquidar_fragment_0", pt.dorririx.zsposmobile.R.layout.conta_corrente_liquidar_fragment);
      // Variant key for the liquidar fragment, sharing its default layout's id like the other
      // sw600dp-land keys.
      sKeys.put("layout-sw600dp-land/conta_corrente_liquidar_fragment_0", pt.dorririx.zsposmobile.R.layout.conta_corrente_liquidar_fragment);
      sKeys.put("layout/conta_corrente_pagar_fragment_0", pt.dorririx.zsposmobile.R.layout.conta_corrente_pagar_fragment);
      // Last of the four variant keys. Each sw600dp-land tag accepted by the switch has one key
      // here, and no other qualified folder appears.
      sKeys.put("layout-sw600dp-land/conta_corrente_pagar_fragment_0", pt.dorririx.zsposmobile.R.layout.conta_corrente_pagar_fragment);
      sKeys.put("layout/dialog_ask_email_0", pt.dorririx.zsposmobile.R.layout.dialog_ask_email);
      sKeys.put("layout/dialog_credentials_generic_0", pt.dorririx.zsposmobile.R.layout.dialog_credentials_generic);
      sKeys.put("layout/header_1_coluna_100_0", pt.dorririx.zsposmobile.R.layout.header_1_coluna_100);
      sKeys.put("layout/header_2_colunas_15_85_0", pt.dorririx.zsposmobile.R.layout.header_2_colunas_15_85);
      sKeys.put("layout/header_3_colunas_15_70_15_0", pt.dorririx.zsposmobile.R.layout.header_3_colunas_15_70_15);
      sKeys.put("layout/include_card_loader_0", pt.dorririx.zsposmobile.R.layout.include_card_loader);
      sKeys.put("layout/include_layout_consulta_caixa_0", pt.dorririx.zsposmobile.R.layout.include_layout_consulta_caixa);
      sKeys.put("layout/item_2_colunas_15_85_0", pt.dorririx.zsposmobile.R.layout.item_2_colunas_15_85);
      sKeys.put("layout/item_3_colunas_15_70_15_0", pt.dorririx.zsposmobile.R.layout.item_3_colunas_15_70_15);
      sKeys.put("layout/item_3_colunas_52_25_25_0", pt.dorririx.zsposmobile.R.layout.item_3_colunas_52_25_25);
      sKeys.put("layout/item_4_colunas_0", pt.dorririx.zsposmobile.R.layout.item_4_colunas);
      sKeys.put("layout/item_75_left_25_right_0", pt.dorririx.zsposmobile.R.layout.item_75_left_25_right);
      sKeys.put("layout/item_consumo_0", pt.dorririx.zsposmobile.R.layout.item_consumo);
      sKeys.put("layout/item_product_search_0", pt.dorririx.zsposmobile.R.layout.item_product_search);
      sKeys.put("layout/item_product_search_details_0", pt.dorririx.zsposmobile.R.layout.item_product_search_details);
      sKeys.put("layout/item_subconta_0", pt.dorririx.zsposmobile.R.layout.item_subconta);
      sKeys.put("layout/list_item_at_doc_0", pt.dorririx.zsposmobile.R.layout.list_item_at_doc);
      sKeys.put("layout/list_item_doc_cius_0", pt.dorririx.zsposmobile.R.layout.list_item_doc_cius);
      sKeys.put("layout/number_picker_layout_0", pt.dorririx.zsposmobile.R.layout.number_picker_layout);
      sKeys.put("layout/select_cliente_fragment_0", pt.dorririx.zsposmobile.R.layout.select_cliente_fragment);
      sKeys.put("layout/select_subconta_fragment_0", pt.dorririx.zsposmobile.R.layout.select_subconta_fragment);
      sKeys.put("layout/smtp_settings_layout_0", pt.dorririx.zsposmobile.R.layout.smtp_settings_layout);
      sKeys.put("layout/taxi_status_layout_0", pt.dorririx.zsposmobile.R.layout.taxi_status_layout);
      // Last entry, for the id-42 layout, matching its place at the end of the other table. The
      // map is only read by get here, so insertion order has no effect.
      sKeys.put("layout/activity_mb_way_static_qr_code_0", pt.dorririx.zsposmobile.R.layout.activity_mb_way_static_qr_code);
    }
  }
}
