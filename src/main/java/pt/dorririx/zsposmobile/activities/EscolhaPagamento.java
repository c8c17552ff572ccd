/*
 * Lets the operator pick a payment mode for a document total given in the launching intent, then
 * drives that choice to a result handed back to the caller. A mode button sets tipoPagamento and
 * calls afterEscolha, which may ask for observations and then goes through processYunit and
 * afterYunit to selectClientAfterYunit. Client data then reaches the ACTIVITY_SELECT_CLIENT branch
 * of onActivityResult, either from the SelectCliente screen or by a direct call, and that branch
 * calls showTroco. showTroco opens the change calculator, an external wallet or card terminal, or
 * finishes at once. Amounts, the chosen mode, paymentDone and refPagamento are kept in fields, and
 * every outgoing value is put as an extra on getIntent(), which is passed to setResult. Terminal
 * and split-screen activities report back through the request codes handled in onActivityResult,
 * and the justGetPayType mode returns only a pay type through sendPayTypesBack.
 */
package pt.dorririx.zsposmobile.activities;

import static pt.dorririx.zsposmobile.tools.NumberExtKt.round;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;

import dagger.hilt.android.AndroidEntryPoint;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.adapters.PagamentoAdapter;
import pt.dorririx.zsposmobile.activities.views.InsertObservationsDialog;
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.PaymentHandler;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.helpers.UserPreferences;
import pt.dorririx.zsposmobile.integrations.freebee.Yunit;
import pt.dorririx.zsposmobile.integrations.freebee.YunitResponse;
import pt.dorririx.zsposmobile.integrations.ingenico.IngenicoA8;
import pt.dorririx.zsposmobile.integrations.mbway.MBWay;
import pt.dorririx.zsposmobile.integrations.meowallet.MeoWallet;
import pt.dorririx.zsposmobile.integrations.mpesa.mPesa;
import pt.dorririx.zsposmobile.integrations.mpesa.mPesaPaymentRequest;
import pt.dorririx.zsposmobile.integrations.mpesa.mPesaPaymentResponse;
import pt.dorririx.zsposmobile.integrations.mypos.myPOS;
import pt.dorririx.zsposmobile.integrations.torvemex.Torvemex;
import pt.dorririx.zsposmobile.integrations.sibssmartpos.SibsSmartPOS;
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWallet;
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWalletResponse;
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWalletTicketPrintUseCase;
import pt.dorririx.zsposmobile.models.StoreConfiguration;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.PaymentMode;
import pt.dorririx.zsposmobile.models.PaymentType;
import pt.dorririx.zsposmobile.tools.NumberExtKt;
import pt.dorririx.zsposmobile.zapi.Zapi;

/**
 * Marked as a Hilt entry point. The class extends Hilt_EscolhaPagamento, which is the superclass
 * Hilt expects for an entry point declared this way.
 */
@AndroidEntryPoint
public class EscolhaPagamento extends Hilt_EscolhaPagamento {

    /**
     * Request codes for activities started for a result; onActivityResult switches on them, so
     * each must stay distinct. The *_DESDOBRADO variants mark terminal charges started from the
     * split-payment flow, whose results set code 9 and continue through afterEscolha; the plain
     * variants finish the screen directly. PAYMENT_REQUEST_CODE is given to myPOS, and its result
     * is forwarded to myPOS.paymentCompleted.
     */
    private static final int PAYMENT_REQUEST_CODE = 12;
    private static final int TORVEMEX_PAYMENT_REQUEST_CODE = 123;
    private static final int TORVEMEX_PAYMENT_DESDOBRADO_REQUEST_CODE = 1234;
    private static final int PAYMENT_SIBS_SMART_POS_REQUEST_CODE = 20197;
    private static final int ACTIVITY_SELECT_CLIENT = 10;
    private static final int ACTIVITY_PAGAMENTO_DESDOBRADO = 11;
    private static final int VIVAWALLET_PAYMENT_REQUEST_CODE = 12345;
    private static final int VIVAWALLET_PAYMENT_DESDOBRADO_REQUEST_CODE = 123456;

    /**
     * Keys shared by the incoming extras, the result extras written onto getIntent() and the
     * saved-instance bundle. KEY_VALOR_PAGAR carries the amount in; payment types, mode, amount
     * handed over, change, doc type, observations and reference go back out under the other keys.
     */
    public final static String KEY_DOC_TYPE = "doc";
    public final static String KEY_TIPO_PAGAMENTO = "tipopagamento";
    public final static String KEY_VALOR_ENTREGUE = "valentregue";
    public final static String KEY_VALOR_TROCO = "valtroco";
    public final static String KEY_VALOR_DOC = "valorDoc";
    public final static String KEY_VALOR_FALTA = "valorFalta";
    public final static String KEY_VALOR_PAGAR = "valorpagar";
    public final static String KEY_PAYMENT_TYPES = "modospagamento";
    public final static String KEY_USE_YUNIT = "useYunit";
    public final static String KEY_ALLOW_SELECT_CLIENT = "allowSelectCliente";
    public final static String KEY_PRE_SELECTED_CLIENT = "key_clientIsPreselected";
    public final static String KEY_CHANGE_PAY_TYPE = "ChangePayType";
    public final static String KEY_DOC_PAY_TYPE = "DocPayType";
    public final static String KEY_OBSERVATIONS = "observations";
    public final static String KEY_PAYMENT_DONE = "paymentDone";
    public final static String KEY_REF_PAGAMENTO = "ref_pagamento";

    /**
     * valorDoc and valorFalta are set to pagar by reset; updateUI derives valorFalta and
     * valorTroco from valorDoc and valorEntregue, clamping both at zero.
     */
    private double valorDoc;
    private double valorFalta;
    private double valorEntregue;
    private double valorTroco;
    /**
     * Built in onCreate with a null second argument; here it only records the single mode's value
     * (setPagamentoValor), yields the payment list (getPaymentTypes) and is cleared by reset.
     */
    PagamentoAdapter pagamentoAdapter;
    /**
     * Per-mode values sent back with the result: the split screen's list, or the adapter's list
     * after one mode gets the whole amount. onCreate's local list of the same name is separate and
     * only builds the buttons.
     */
    ArrayList<PaymentType> paymentTypes;
    /**
     * Amount to charge, read from KEY_VALOR_PAGAR (0 when absent) and replaced by Global Total
     * once client data is applied, so later resets use the discounted or exempt total.
     */
    private double pagar;
    /**
     * Mode code of the current choice, set by a button, by the one-mode auto choice in onCreate,
     * to 9 by the split paths, or from the SIBS result's tipo_pagamento_key.
     */
    private int tipoPagamento;
    private DocType docType;
    /**
     * Snapshot of the consumption lines taken when client data arrives, before discounts or
     * exemption rewrite them; cancelling the change dialog restores it.
     */
    private ArrayList<Consumo> curConsumo;
    private boolean allowSelectCliente = true;
    private boolean useYunit = true;
    /**
     * True once a terminal has approved the charge; the split path and the card branch of
     * showTroco skip the terminal while it is set. afterYunit resets it to false at the start of
     * each attempt.
     */
    private boolean paymentDone = false;
    private String observations = "";
    /**
     * Value fields of the change dialog, assigned only when showTroco inflates it; updateUI writes
     * to them, so it must run after showTroco has assigned them.
     */
    private Button edtValorDoc;
    private Button edtValorEntregue;
    private Button edtValorFalta;
    private Button edtValorTroco;
    /**
     * When justGetPayType is set, the caller wants only a new pay type for an existing document
     * and no charge. receivedDocPayType is that document's current code, or -1 when the extra is
     * absent.
     */
    private boolean justGetPayType = false;
    private int receivedDocPayType;
    /**
     * When true, the client comes from Global selectedClient instead of being asked for, so that
     * field must be non-null by then.
     */
    private boolean hasPreSelectedCliente = false;
    /**
     * Transaction reference from Viva Wallet or Torvemex results; onPaymentDoneFinish sends an
     * empty string when it is still null.
     */
    private String refPagamento;


    public EscolhaPagamento() {
        // Clears the inherited shouldSetRotationMode flag during construction, before any
        // lifecycle callback runs.
        shouldSetRotationMode = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves every field the flow depends on, so a recreation while a terminal or the split
        // screen is in front resumes with the same amounts, mode and flags. The dialog buttons,
        // curConsumo and the adapter are not saved.
        outState.putDouble(KEY_VALOR_DOC, valorDoc);
        outState.putDouble(KEY_VALOR_FALTA, valorFalta);
        outState.putDouble(KEY_VALOR_ENTREGUE, valorEntregue);
        outState.putDouble(KEY_VALOR_TROCO, valorTroco);
        outState.putSerializable(KEY_PAYMENT_TYPES, paymentTypes);
        outState.putDouble(KEY_VALOR_PAGAR, pagar);
        outState.putInt(KEY_TIPO_PAGAMENTO, tipoPagamento);
        outState.putSerializable(KEY_DOC_TYPE, docType);
        outState.putBoolean(KEY_ALLOW_SELECT_CLIENT, allowSelectCliente);
        outState.putBoolean(KEY_PRE_SELECTED_CLIENT, hasPreSelectedCliente);
        outState.putBoolean(KEY_USE_YUNIT, useYunit);
        outState.putBoolean(KEY_CHANGE_PAY_TYPE, justGetPayType);
        outState.putInt(KEY_DOC_PAY_TYPE, receivedDocPayType);
        outState.putBoolean(KEY_PAYMENT_DONE, paymentDone);
        outState.putString(KEY_OBSERVATIONS, observations);
        outState.putString(KEY_REF_PAGAMENTO, refPagamento);

    }

    /**
     * Mirror of onSaveInstanceState: each key read here must match the key written there, or the
     * field falls back to the bundle default (0, false or null).
     */
    private void getDataFromSavedBundle(Bundle savedInstanceState) {
        valorDoc = savedInstanceState.getDouble(KEY_VALOR_DOC);
        valorFalta = savedInstanceState.getDouble(KEY_VALOR_FALTA);
        valorEntregue = savedInstanceState.getDouble(KEY_VALOR_ENTREGUE);
        valorTroco = savedInstanceState.getDouble(KEY_VALOR_TROCO);
        paymentTypes = (ArrayList<PaymentType>) savedInstanceState.getSerializable(KEY_PAYMENT_TYPES);
        pagar = savedInstanceState.getDouble(KEY_VALOR_PAGAR);
        tipoPagamento = savedInstanceState.getInt(KEY_TIPO_PAGAMENTO);
        docType = (DocType) savedInstanceState.getSerializable(KEY_DOC_TYPE);
        allowSelectCliente = savedInstanceState.getBoolean(KEY_ALLOW_SELECT_CLIENT);
        hasPreSelectedCliente = savedInstanceState.getBoolean(KEY_PRE_SELECTED_CLIENT);
        useYunit = savedInstanceState.getBoolean(KEY_USE_YUNIT);
        justGetPayType = savedInstanceState.getBoolean(KEY_CHANGE_PAY_TYPE);
        receivedDocPayType = savedInstanceState.getInt(KEY_DOC_PAY_TYPE);
        paymentDone = savedInstanceState.getBoolean(KEY_PAYMENT_DONE);
        observations = savedInstanceState.getString(KEY_OBSERVATIONS);
        refPagamento = savedInstanceState.getString(KEY_REF_PAGAMENTO);

    }

    @Override
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);

        setContentView(R.layout.activity_escolha_pagamento);
        // Keeps the display on while this window is showing, including while a terminal payment is
        // pending.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Defaults when the extras are missing: nothing to pay (0), client selection allowed,
        // Yunit used, full payment flow (not just a pay type), and no current pay type (-1).
        pagar = getIntent().getDoubleExtra(KEY_VALOR_PAGAR, 0);
        allowSelectCliente = getIntent().getBooleanExtra(KEY_ALLOW_SELECT_CLIENT, true);
        hasPreSelectedCliente = getIntent().getBooleanExtra(KEY_PRE_SELECTED_CLIENT, false);
        useYunit = getIntent().getBooleanExtra(KEY_USE_YUNIT, true);
        justGetPayType = getIntent().getBooleanExtra(KEY_CHANGE_PAY_TYPE, false);
        receivedDocPayType = getIntent().getIntExtra(KEY_DOC_PAY_TYPE, -1);

        // docType stays null when there are no extras; startClienteActivity then treats it as any
        // type other than Recibo.
        Bundle b = getIntent().getExtras();
        if (b != null)
            docType = (DocType) b.getSerializable(KEY_DOC_TYPE);

        pagamentoAdapter = new PagamentoAdapter(this, null);

        //header
        TextView btTotal = findViewById(R.id.btTotal);
        // Shows the total with two decimals in the device locale, e.g. 12.5 becomes "12.50", or
        // "12,50" where the comma is the decimal sign.
        btTotal.setText(String.format(Locale.getDefault(), "%.2f", pagar));

        LinearLayout rowLayout1 = findViewById(R.id.pagModRow1);
        LinearLayout rowLayout2 = null;

        // In landscape the buttons alternate between two rows. With force_portrait both variables
        // point to pagModRow1, so every button lands in the same row in the order built.
        if (!getResources().getBoolean(R.bool.force_portrait)) {
            rowLayout2 = findViewById(R.id.pagModRow2);
        } else {
            rowLayout2 = findViewById(R.id.pagModRow1);
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored set is copied into a new HashSet so it can be filled without touching the set
        // SharedPreferences returned. An empty preference falls back to the defaultPaymentModes
        // resource. Entries are parsed as integers below, so a non-numeric code throws
        // NumberFormatException.
        Set<String> codigosPagamento = new HashSet<>(sharedPref.getStringSet("prefPaymentModes", new HashSet<>()));
        if (codigosPagamento != null && codigosPagamento.isEmpty()) {
            Collections.addAll(codigosPagamento, getResources().getStringArray(R.array.defaultPaymentModes));
        }

        // Clears whatever the layout rows already contain, so only the buttons built below appear;
        // this matters in portrait, where both variables are the same row.
        if (rowLayout1 != null)
            rowLayout1.removeAllViews();
        if (rowLayout2 != null)
            rowLayout2.removeAllViews();

        // Database payment types come after the fixed modes, because each fixed mode below is
        // inserted at index 0.
        ArrayList<PaymentType> paymentTypes = DbAdapter.getInstance(this).getPaymentTypes();

        // Every add(0, ...) pushes earlier entries back, so the last one inserted comes first. The
        // final order is Cash(1), Check(2), Debit(3), Credit(4), Euroticket(12), bank
        // transfer(21), then Meowallet(17), MBWay(20) and MPesa(35) when their preferences are on,
        // then the database types.
        PaymentType pT = new PaymentType();
        if (sharedPref.getBoolean("prefEnableMPesa", false)) {
            pT.setCodigo(35); //MPesa
            pT.setDescricao(getString(R.string.PayByMPesa));
            paymentTypes.add(0, pT);
        }

        if (sharedPref.getBoolean("prefEnableMBWay", false)) {
            pT = new PaymentType();
            pT.setCodigo(20); //MBWay
            pT.setDescricao(getString(R.string.PayByMBWay));
            paymentTypes.add(0, pT);
        }

        if (sharedPref.getBoolean("prefEnableMeowallet", false)) {
            pT = new PaymentType(); // Meowallet
            pT.setCodigo(17);
            pT.setDescricao(getString(R.string.PagMeowallet));
            paymentTypes.add(0, pT);
        }

        pT = new PaymentType(); //CT
        pT.setCodigo(21);
        pT.setDescricao(getString(R.string.PayByBankTransfer));
        paymentTypes.add(0, pT);

        pT = new PaymentType(); //ES
        pT.setCodigo(12);
        pT.setDescricao(getString(R.string.Euroticket));
        paymentTypes.add(0, pT);

        pT = new PaymentType(); //CC
        pT.setCodigo(4);
        pT.setDescricao(getString(R.string.Credit));
        paymentTypes.add(0, pT);

        pT = new PaymentType(); //DC
        pT.setCodigo(3);
        pT.setDescricao(getString(R.string.Debit));
        paymentTypes.add(0, pT);

        pT = new PaymentType(); //CH
        pT.setCodigo(2);
        pT.setDescricao(getString(R.string.Check));
        paymentTypes.add(0, pT);

        pT = new PaymentType(); //Numerario
        pT.setCodigo(1);
        pT.setDescricao(getString(R.string.Cash));
        paymentTypes.add(0, pT);


        // One LayoutParams instance, full width and wrap-content height with a 3 dp margin on
        // every side, is shared by all the generated buttons and by the portrait split button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(Global.dpToPx(this, 3), Global.dpToPx(this, 3), Global.dpToPx(this, 3), Global.dpToPx(this, 3));

        // Alternates placement: the 1st, 3rd and 5th visible buttons go to row 1, the 2nd, 4th and
        // 6th to row 2. It only flips when a button is actually added, so skipped types do not
        // disturb the alternation.
        boolean parImpar = true;

        // A type gets a button only if its code is among the enabled codes; the inner break stops
        // after the first match, so each type gets at most one button.
        for (final PaymentType pt : paymentTypes) {

            for (final String code : codigosPagamento) {

                if (pt.getCodigo() == Integer.parseInt(code)) {
                    // The three integration modes get no button while their enable preference is
                    // off, even when their code is listed in prefPaymentModes; the break leaves
                    // the inner loop without creating a button.
                    if ((!sharedPref.getBoolean("prefEnableMPesa", false) && pt.getCodigo() == PaymentMode.MPESA.getCode()) ||
                            (!sharedPref.getBoolean("prefEnableMBWay", false) && pt.getCodigo() == PaymentMode.MBWAY.getCode()) ||
                            (!sharedPref.getBoolean("prefEnableMeowallet", false) && pt.getCodigo() == 17))
                        break;

                    Button button = new Button(new ContextThemeWrapper(this, R.style.BlueButton), null, 0);
                    button.setText(pt.getDescricao());
                    button.setLayoutParams(params);
                    // The click records the matched code, which equals pt.getCodigo(), and starts
                    // the flow through afterEscolha.
                    button.setOnClickListener(view -> {
                        tipoPagamento = Integer.parseInt(code);
                        afterEscolha();

                    });

                    // Forces single-line labels so all buttons keep the same height.
                    button.setMaxLines(1);
                    button.setMinLines(1);


                    // Picks the icon by mode code; any code not listed, such as bank transfer or
                    // database types, gets the generic money icon.
                    switch (pt.getCodigo()) {
                        case 1: // NUMERARIO
                            button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pagamento_money, null), null, null, null);
                            break;

                        case 2: // CHEQUE
                            button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pagamento_cheque, null), null, null, null);
                            break;

                        case 3: // MB
                            button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pagamento_mb, null), null, null, null);
                            break;

                        case 4: // CC
                            button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pagamento_cc, null), null, null, null);
                            break;

                        case 12: // EUROTICKET
                            button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pagamento_euroticket, null), null, null, null);
                            break;

                        case 17:
                            button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.meo32, null), null, null, null);
                            break;

                        case 20:
                            button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.mbway_32, null), null, null, null);
                            break;

                        case 35:
                            button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.mpesa_small, null), null, null, null);
                            break;

                        default:
                            button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_money, null), null, null, null);
                            break;
                    }

                    if (rowLayout1 != null && parImpar) {
                        rowLayout1.addView(button);
                    } else if (rowLayout2 != null) {
                        rowLayout2.addView(button);
                    }

                    parImpar = !parImpar;
                    break;
                }

            }

        }

        // In landscape the split-payment button and a cancel button come from the layout; cancel
        // finishes without setResult, so the caller receives RESULT_CANCELED. In portrait the
        // split button is built in code and appended to row 1 after the mode buttons.
        Button pagDesdob = null;
        if (!getResources().getBoolean(R.bool.force_portrait)) {
            Button btnCancel = findViewById(R.id.btnCancel);
            if (btnCancel != null)
                btnCancel.setOnClickListener(view -> finish());
            pagDesdob = findViewById(R.id.btnPagDesdobrado);
        } else {
            pagDesdob = new Button(new ContextThemeWrapper(this, R.style.BlueButton), null, 0);
            pagDesdob.setText(R.string.Desdobrado);
            pagDesdob.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pagamento_desdobrado, null), null, null, null);
            pagDesdob.setLayoutParams(params);
            pagDesdob.setMaxLines(1);
            pagDesdob.setMinLines(1);
            if (rowLayout1 != null) {
                rowLayout1.addView(pagDesdob);
            }
        }
        if (pagDesdob != null) {
            // Opens the split-payment screen with the full amount; its answer is handled under
            // ACTIVITY_PAGAMENTO_DESDOBRADO.
            pagDesdob.setOnClickListener(v -> {
                Intent i = new Intent(EscolhaPagamento.this, PagamentoDesdobrado.class);
                i.putExtra(KEY_VALOR_PAGAR, pagar);
                startActivityForResult(i, ACTIVITY_PAGAMENTO_DESDOBRADO);
            });
        }

        // Editing a received split payment jumps straight into the split screen on a fresh start.
        // After recreation the split screen is already open, so saved state is restored instead.
        if (justGetPayType && receivedDocPayType == 9 && savedInstaceState == null) {

            // Passes the caller's docsPag string through to the split screen, with processDocsPag
            // set so that screen can work from it.
            Intent i = new Intent(EscolhaPagamento.this, PagamentoDesdobrado.class);
            i.putExtra(KEY_VALOR_PAGAR, pagar);
            i.putExtra("docsPag", getIntent().getStringExtra("docsPag"));
            i.putExtra("processDocsPag", true);
            startActivityForResult(i, ACTIVITY_PAGAMENTO_DESDOBRADO);

        } else if (savedInstaceState != null) {

            getDataFromSavedBundle(savedInstaceState);

        } else {
            // Fresh start: amounts are set from pagar. When exactly one mode is enabled, it is
            // chosen without a click; e.g. a set holding only "1" sets tipoPagamento to 1 and
            // calls afterEscolha at once.
            reset();
            if (codigosPagamento.size() == 1) {
                tipoPagamento = Integer.parseInt(codigosPagamento.iterator().next());
                afterEscolha();
            }
        }
    }

    public void updateUI() {
        // Both amounts are rounded to CASAS_DECIMAIS before subtracting. Example with 2 decimals:
        // document 12.35 and 20.00 handed over gives 12.35 - 20.00 < 0, so nothing is missing (0),
        // and change is 20.00 - 12.35 = 7.65.
        valorFalta = round(valorDoc, Global.getInstance().CASAS_DECIMAIS) - round(valorEntregue, Global.getInstance().CASAS_DECIMAIS);
        if (valorFalta < 0)
            valorFalta = 0;
        valorTroco = round(valorEntregue, Global.getInstance().CASAS_DECIMAIS) - round(valorDoc, Global.getInstance().CASAS_DECIMAIS);
        if (valorTroco < 0)
            valorTroco = 0;

        // With change due, the customer display line shows the change label left-aligned and cut
        // to half of VFD_MAX_CHARS, then the change right-aligned in the other half with two
        // decimals; otherwise it shows the payment message.
        if (valorTroco > 0)
            Global.getInstance().WriteLCD(this, String.format("%-" + Global.getInstance().VFD_MAX_CHARS / 2 + "."
                    + Global.getInstance().VFD_MAX_CHARS / 2 + "s%" + Global.getInstance().VFD_MAX_CHARS / 2 + ".2f", getString(R.string.valTrocoTicket), valorTroco), 1, false);
        else Global.getInstance().WriteLCD(this, getString(R.string.lcdPagamento), 1, true);

        //VISOR
        edtValorDoc.setText(String.format(Locale.getDefault(), "%.2f", valorDoc));
        // These fields exist only after showTroco has inflated the dialog; all four use two
        // decimals in the device locale.
        edtValorEntregue.setText(String.format(Locale.getDefault(), "%.2f", valorEntregue));
        edtValorFalta.setText(String.format(Locale.getDefault(), "%.2f", valorFalta));
        edtValorTroco.setText(String.format(Locale.getDefault(), "%.2f", valorTroco));

        // Marks the missing-amount field while money is still missing. An empty message shows
        // only the error icon.
        if (valorFalta > 0) {
            edtValorFalta.setError("");
        } else edtValorFalta.setError(null);

    }

    /**
     * Puts the amounts back to the starting point: the whole pagar is due, nothing handed over and
     * no change. It also clears the adapter's values and the display line. showTroco calls it each
     * time the dialog opens, so an earlier entry is dropped.
     */
    public void reset() {
        valorDoc = pagar;
        valorFalta = pagar;
        valorEntregue = 0;
        valorTroco = 0;
        pagamentoAdapter.reset();
        Global.getInstance().WriteLCD(this, getString(R.string.lcdPagamento), 1, true);
    }

    /**
     * Handles real activity results and also direct calls from selectClientAfterYunit, which
     * passes ACTIVITY_SELECT_CLIENT, RESULT_OK and getIntent() itself as data. In that case the
     * client extras are read from and written back to the same intent.
     */
    @Override
    protected void onActivityResult(int reqCode, final int resCode, final Intent data) {
        super.onActivityResult(reqCode, resCode, data);

        switch (reqCode) {
            case ACTIVITY_SELECT_CLIENT: // Escolha do clente
                if (resCode == Activity.RESULT_OK && data != null) {

                    // Copies the current choice and amounts, then every client field, onto
                    // getIntent() so they reach the caller with the final setResult.
                    getIntent().putExtra(KEY_PAYMENT_TYPES, paymentTypes);
                    getIntent().putExtra(KEY_TIPO_PAGAMENTO, tipoPagamento);
                    getIntent().putExtra(KEY_VALOR_ENTREGUE, valorEntregue);
                    getIntent().putExtra(KEY_VALOR_TROCO, valorTroco);

                    //preencher dados do cliente
                    getIntent().putExtra("nome", data.getStringExtra("nome"));
                    getIntent().putExtra("nif", data.getStringExtra("nif"));
                    getIntent().putExtra("nomecontacto", data.getStringExtra("nomecontacto"));
                    getIntent().putExtra("telefone", data.getStringExtra("telefone"));
                    getIntent().putExtra("email", data.getStringExtra("email"));
                    getIntent().putExtra("morada", data.getStringExtra("morada"));
                    getIntent().putExtra("cupao", data.getStringExtra("cupao"));
                    // Client code, -1 when absent; showTroco looks the client up by this extra for
                    // MBWay and MPesa.
                    getIntent().putExtra("codigo", data.getIntExtra("codigo", -1));
                    double discountValue = data.getDoubleExtra("desconto", 0.);
                    getIntent().putExtra("desconto", discountValue);
                    // The client's discount mode code (ModoDescontoCliente.discountCode).
                    int discountMode = data.getIntExtra("mododesconto", 0);
                    getIntent().putExtra("mododesconto", discountMode);
                    getIntent().putExtra("ivacaixa", data.getIntExtra("ivacaixa", 0));
                    getIntent().putExtra("retencao", data.getIntExtra("retencao", 0));
                    getIntent().putExtra("percentagem", data.getDoubleExtra("percentagem", 0.));
                    // Also stored in Global RetencaoActual, so code outside this screen sees the
                    // current withholding percentage; 0 when absent.
                    Global.getInstance().RetencaoActual = data.getDoubleExtra("percentagem", 0.);
                    int taxPayer = data.getIntExtra("sujeitopassivo", 0);
                    getIntent().putExtra("sujeitopassivo", taxPayer);
                    int taxExemption = data.getIntExtra("isento", 0);
                    getIntent().putExtra("isento", taxExemption);
                    getIntent().putExtra("guia", data.getBundleExtra("guia"));
                    getIntent().putExtra(KEY_DOC_TYPE, docType);
                    getIntent().putExtra("countrycode", data.getStringExtra("countrycode"));
                    getIntent().putExtra("codPostal1", data.getStringExtra("codPostal1"));
                    getIntent().putExtra("codPostal2", data.getStringExtra("codPostal2"));
                    getIntent().putExtra("localidade", data.getStringExtra("localidade"));

                    // Snapshot taken before the price policy and exemption below can rewrite the
                    // lines, so cancelling the change dialog can put them back.
                    curConsumo = DbAdapter.getInstance(this).getConsumoToDisplay();

                    // The store-wide ISENCAO_IVA setting "1" forces the exemption whatever the
                    // client's own isento value.
                    if (Zapi.getInstance(EscolhaPagamento.this).store.getSetting(StoreConfiguration.ISENCAO_IVA, "0").equals("1"))
                        taxExemption = 1;

                    // The client price policy is applied only when no client is selected globally;
                    // a non-null result is a message shown before continuing.
                    String clienteDiscount = null;
                    if (Global.getInstance().selectedClient == null)
                        clienteDiscount = Global.getInstance().aplicarPoliticaPrecosCliente(this, discountValue, discountMode);

                    // Runs the exemption processing on the consumption lines, with true when
                    // either the client or the store setting asks for exemption.
                    Global.getInstance().processarIsencaoConsumo(this, taxExemption == 1);

                    double totalIsento = 0;
                    if (Zapi.getInstance(this).store != null)
                        Zapi.getInstance(this).store.getSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0");

                    // When exempt, Global Total is recomputed as the sum of the line values after
                    // processing; e.g. lines of 10.00 and 5.50 give 15.50.
                    if (taxExemption == 1) {
                        for (Consumo c : DbAdapter.getInstance(this).getConsumoToDisplay()) {
                            totalIsento += c.getValor();
                        }
                        Global.getInstance().Total = totalIsento;
                    }

                    // From here the amount to charge is the global total, so the reset inside
                    // showTroco starts from the discounted or exempt value.
                    pagar = Global.getInstance().Total;
                    if (clienteDiscount != null) {
                        String totalValue = NumberExtKt.roundToStr(Global.getInstance().Total, Global.getInstance().CASAS_DECIMAIS) + " " + Global.getInstance().getMoeda();

                        // Shows the discount message with the new total and currency; pressing OK
                        // continues to showTroco. Without a discount showTroco runs at once.
                        UIToolkit.showInformationDialog(this,
                                getString(R.string.DescontoEfectuadoTitle),
                                clienteDiscount + "\n"
                                        + getString(R.string.totalValue)
                                        + " : "
                                        + totalValue,
                                getString(R.string.ok),
                                this::showTroco);

                    } else showTroco();
                }
                break;

            case ACTIVITY_PAGAMENTO_DESDOBRADO:
                if (resCode == RESULT_OK) {
                    // Pay-type-only mode: the answer is the split code 9, plus any docsPag string
                    // the split screen returned, and no charge is made.
                    if (justGetPayType) {

                        tipoPagamento = 9;

                        String vString = data.getStringExtra("docsPag");
                        if (vString != null)
                            getIntent().putExtra("docsPag", data.getStringExtra("docsPag"));

                        sendPayTypesBack();
                        break;
                    }

                    // List of per-mode values filled in by the split screen; if it is null,
                    // nothing further happens and this screen stays open.
                    paymentTypes = (ArrayList<PaymentType>) data.getSerializableExtra(KEY_PAYMENT_TYPES);
                    if (paymentTypes != null) {
                        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EscolhaPagamento.this);
                        double multibanco = 0;
                        double visa = 0;
                        // Takes the debit and credit card amounts from the split list; a later
                        // entry with the same code replaces an earlier one.
                        for (PaymentType pagamento : paymentTypes) {
                            if (pagamento.getCodigo() == PaymentMode.CARTAO_DEBITO.getCode())
                                multibanco = pagamento.getValor();
                            else if (pagamento.getCodigo() == PaymentMode.CARTAO_CREDITO.getCode())
                                visa = pagamento.getValor();
                        }
                        // Only the card share goes to a terminal. Example: 20 cash, 10 debit and 5
                        // credit gives 15 to charge, while the cash part needs no device.
                        double multibancoAndVisa = multibanco + visa;
                        // With no card share, or a charge already approved, the split is accepted
                        // and the flow continues at once.
                        if (multibancoAndVisa > 0 && !paymentDone) {
                            // Terminal priority is myPOS, then Ingenico, then SIBS Smart POS, then
                            // Viva Wallet, then Torvemex. With none enabled, the split is accepted
                            // without a terminal. ShowTroco uses the same order for single card
                            // payments.
                            if (sharedPref.getBoolean("prefmyPOS", false)) {

                                // The myPOS result arrives under PAYMENT_REQUEST_CODE and is
                                // forwarded to myPOS.paymentCompleted, which reports here.
                                // Approval continues as a split payment; a refusal with a status
                                // text shows it in a toast and leaves the screen open.
                                myPOS.payBymyPOS(EscolhaPagamento.this, multibancoAndVisa, PAYMENT_REQUEST_CODE, new myPOS.OnmyPOSPaymentListener() {
                                    @Override
                                    public void onmyPOSPayment(boolean transactionApproved, String statusText) {
                                        if (transactionApproved) {
                                            tipoPagamento = 9;
                                            afterEscolha();
                                        } else if (statusText != null && !statusText.equals("")) {
                                            Toast.makeText(EscolhaPagamento.this, statusText, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                            } else if (Global.getInstance().IsIngenicoEnabled()) {
                                // Amount in cents through float and then int, e.g. 15.00 gives
                                // 1500. A failure shows an error dialog built from errorCode;
                                // success continues as a split payment.
                                IngenicoA8.payWithIngenico(EscolhaPagamento.this,
                                        (int) (float) (round(multibancoAndVisa) * 100),
                                        new IngenicoA8.IngenicoPaymentListener() {
                                            @Override
                                            public void OnIngenicoPaymentCompleted(boolean result, int errorCode) {
                                                if (result == false) {
                                                    UIToolkit.showInformationDialog(EscolhaPagamento.this, R.string.error, errorCode);
                                                } else {
                                                    tipoPagamento = 9;
                                                    afterEscolha();
                                                }
                                            }
                                        });

                            } else if (sharedPref.getBoolean(getString(R.string.pref_key_sibs_smart_pos), getResources().getBoolean(R.bool.default_pref_use_sibs_smart_pos))
                                    && Zapi.getInstance(EscolhaPagamento.this).store.getEnableSibsSmartPos() == 1) {
                                // Code 9 is set before launching and is also passed to
                                // SibsSmartPOS, which returns it as tipo_pagamento_key. The SIBS
                                // result branch ends with onPaymentDoneFinish and does not pass
                                // through afterEscolha.
                                this.tipoPagamento = 9;
                                SibsSmartPOS.payWithSibsSmartPOS(this,
                                        multibancoAndVisa,
                                        PAYMENT_SIBS_SMART_POS_REQUEST_CODE,
                                        9);
                            } else if (sharedPref.getBoolean(getString(R.string.pref_key_viva_wallet), getResources().getBoolean(R.bool.default_pref_use_viva_wallet))) {
                                // Cents from the amount rounded to 2 decimals, e.g. 15.50 gives
                                // 1550; the answer returns under the split Viva Wallet request
                                // code.
                                VivaWallet.payWithVivaWallet(this, (int) (float) (round(multibancoAndVisa, 2) * 100), 0L, VIVAWALLET_PAYMENT_DESDOBRADO_REQUEST_CODE);
                            } else if (sharedPref.getBoolean(getString(R.string.pref_key_torvemex), getResources().getBoolean(R.bool.default_pref_use_torvemex))) {
                                // Same cents conversion, e.g. 15.50 gives 1550, with the answer
                                // under the split Torvemex request code.
                                long amount = (int) (float) (round(multibancoAndVisa, 2) * 100);
                                Torvemex.Transactions.payWithTorvemex(amount, this, TORVEMEX_PAYMENT_DESDOBRADO_REQUEST_CODE);
                            } else {
                                // No terminal enabled: the split is accepted without a device
                                // charge.
                                tipoPagamento = 9;
                                afterEscolha();
                            }
                        } else {
                            tipoPagamento = 9;
                            afterEscolha();
                        }
                    }
                } else {
                    // A cancelled split opened only to edit an existing split document cancels
                    // this screen too. Otherwise this screen stays open for another choice.
                    if (justGetPayType && receivedDocPayType == 9) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
                break;

            case PAYMENT_REQUEST_CODE: //Pagamento com terminal
                // resCode 0 is Activity.RESULT_CANCELED, reported to myPOS as not approved with no
                // status text; any other code reads the approval flag and status text from the
                // extras.
                if (resCode == 0) {
                    myPOS.paymentCompleted(false, null);
                } else {
                    boolean transactionResult = data.getBooleanExtra("transaction_approved", false);
                    String statusText = data.getStringExtra("status_text");
                    myPOS.paymentCompleted(transactionResult, statusText);
                }

                break;

            case PAYMENT_SIBS_SMART_POS_REQUEST_CODE: /// PAYMENT for SIBS SMART POS

                Log.d("MPOS_RESULT", String.valueOf(resCode));

                // With no extras the outcome is unknown, so the operator must confirm: yes
                // finishes as paid, no leaves the screen open for another try.
                if (data == null || data.getExtras() == null) {
                    UIToolkit.confirmMessageDialog(this, R.string.warning,
                            R.string.smartpos_error_processing_payment_confirm,
                            new UIToolkit.ConfirmationDialogListener() {

                                @Override
                                public void onPositiveResponse() {
                                    paymentDone = true;
                                    onPaymentDoneFinish();
                                }

                                @Override
                                public void onNegativeResponse() {

                                }
                            });
                    break;
                }

                //	ERROR
                String error = "";
                if (data.getExtras().containsKey("CALL_IN_ERROR"))
                    error = data.getExtras().getString("CALL_IN_ERROR");

                //	STATUS
                //	Success A card was tapped and the payment was approved
                //	UserCancelled The user cancelled the payment
                //	MissingCredentials No valid credentials exist in the MPOS
                //	UserTimeout The user did not perform any action and a timeout was triggered
                //	DeviceError A device error occurred
                //	CommError A communication error occurred
                //	Declined The payment was declined
                //	APPR The payment was approved

                String status = "";
                if (data.getExtras().containsKey("CALL_IN_STATUS"))
                    status = data.getExtras().getString("CALL_IN_STATUS");

                //	DATE
                String date = "";
                if (data.getExtras().containsKey("CALL_IN_DATE"))
                    date = data.getExtras().getString("CALL_IN_DATE");

                //	AMOUNT (in cents)
                String amount = "";
                if (data.getExtras().containsKey("CALL_IN_AMOUNT"))
                    amount = data.getExtras().getString("CALL_IN_AMOUNT");

                //	REFERENCE
                String reference = "";
                if (data.getExtras().containsKey("CALL_IN_REF"))
                    reference = data.getExtras().getString("CALL_IN_REF");

                // Restores the mode that was handed to SibsSmartPOS: 9 for split charges, or the
                // card mode for single ones.
                if (data.getExtras().containsKey("tipo_pagamento_key")) {
                    tipoPagamento = data.getIntExtra("tipo_pagamento_key", -1);
                }

                // getString can return null for a key mapped to null; switching on a null String
                // would throw, so it becomes an empty status.
                if (status == null)
                    status = "";

                // The amount arrives in cents as text, e.g. "1550" gives 15.50; an empty or
                // non-numeric value leaves 0 and prints the stack trace.
                double approvedAmount = 0.0;
                try {
                    approvedAmount = Double.parseDouble(amount) / 100.0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Only Success and APPR finish as paid, after the operator dismisses the
                // confirmation. Known failure statuses show a message and keep the screen open.
                switch (status) {
                    case "MissingCredentials":
                        UIToolkit.showInformationDialog(this, R.string.error, R.string.missing_credentials);
                        break;
                    case "UserCancelled":
                        UIToolkit.showInformationDialog(this, R.string.error, R.string.user_cancel);
                        break;
                    case "Success":
                    case "APPR":
                        valorEntregue = approvedAmount;
                        UIToolkit.showInformationDialog(this, R.string.info, R.string.payment_ok, android.R.string.ok, () -> {
                            paymentDone = true;
                            onPaymentDoneFinish();
                        });
                        break;
                    case "UserTimeout":
                        UIToolkit.showInformationDialog(this, R.string.error, R.string.timeout);
                        break;
                    case "DeviceError":
                        UIToolkit.showInformationDialog(this, R.string.error, R.string.device_error);
                        break;
                    case "Declined":
                        UIToolkit.showInformationDialog(this, R.string.error, R.string.payment_refused);
                        break;
                    case "CommError":
                        UIToolkit.showInformationDialog(this, R.string.error, R.string.comunication_error);
                        break;
                    // Any other status, including an empty one, is treated like a missing answer:
                    // the operator confirms whether the charge went through.
                    default:
                        UIToolkit.confirmMessageDialog(this, R.string.warning,
                                R.string.smartpos_error_processing_payment_confirm,
                                new UIToolkit.ConfirmationDialogListener() {

                                    @Override
                                    public void onPositiveResponse() {
                                        paymentDone = true;
                                        onPaymentDoneFinish();
                                    }

                                    @Override
                                    public void onNegativeResponse() {

                                    }
                                });
                        break;
                }

                Log.i("SIBS SMART POS", "status: " + status + " Error: " + error + "\nAmount: " + amount
                        + "\nDate: " + date + "\nReference: " + reference);

                break;

            case VIVAWALLET_PAYMENT_DESDOBRADO_REQUEST_CODE:
                // A non-OK result does nothing, so the screen stays open for another choice.
                if (resCode == RESULT_OK) {
                    if (data != null) {
                        if (data.hasExtra("vivawallet_response")) {
                            String response = data.getStringExtra("vivawallet_response");
                            Gson gson = new Gson();
                            // The response is JSON text parsed into VivaWalletResponse. When
                            // parsing gives an object, the ticket print use case runs and its
                            // callback continues as a split payment, and the reference number is
                            // kept for the result.
                            VivaWalletResponse vivaResponse = gson.fromJson(response, VivaWalletResponse.class);
                            if (vivaResponse != null) {
                                VivaWalletTicketPrintUseCase.INSTANCE.invoke(vivaResponse, this, DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession(), aBoolean -> {
                                    tipoPagamento = 9;
                                    afterEscolha();
                                });
                                refPagamento = vivaResponse.getReferenceNumber();
                            } else {
                                tipoPagamento = 9;
                                afterEscolha();
                            }
                        }
                    } else {
                        tipoPagamento = 9;
                        afterEscolha();
                    }
                }
                break;
            // Single-charge variant of the block above: every OK outcome, parsed or not, ends in
            // onPaymentDoneFinish instead of going back through afterEscolha.
            case VIVAWALLET_PAYMENT_REQUEST_CODE:
                if (resCode == RESULT_OK) {
                    if (data != null && data.hasExtra("vivawallet_response")) {
                        String response = data.getStringExtra("vivawallet_response");
                        Gson gson = new Gson();
                        VivaWalletResponse vivaResponse = gson.fromJson(response, VivaWalletResponse.class);
                        if (vivaResponse != null) {
                            VivaWalletTicketPrintUseCase.INSTANCE.invoke(vivaResponse, this, DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession(), aBoolean -> {
                                paymentDone = true;
                                onPaymentDoneFinish();
                            });
                            refPagamento = vivaResponse.getReferenceNumber();
                        } else {
                            paymentDone = true;
                            onPaymentDoneFinish();
                        }
                    } else {
                        paymentDone = true;
                        onPaymentDoneFinish();
                    }
                }

                break;
            case TORVEMEX_PAYMENT_DESDOBRADO_REQUEST_CODE:
                if (resCode == RESULT_OK) {
                    // The Torvemex transaction id, when present, becomes the payment reference that
                    // is returned to the caller.
                    if (data != null && data.hasExtra("PAYMENT_TRANSACTION_ID_KEY")) {
                        refPagamento = data.getStringExtra("PAYMENT_TRANSACTION_ID_KEY");
                    }
                    // The split flow continues through afterEscolha, so observations, the Yunit
                    // step and client selection still run after the card charge.
                    tipoPagamento = 9;
                    afterEscolha();
                }
                break;
            // Single Torvemex charge: OK finishes as paid with the transaction id as reference.
            // Any other result leaves the screen open.
            case TORVEMEX_PAYMENT_REQUEST_CODE:
                if (resCode == RESULT_OK) {
                    if (data != null && data.hasExtra("PAYMENT_TRANSACTION_ID_KEY")) {
                        refPagamento = data.getStringExtra("PAYMENT_TRANSACTION_ID_KEY");
                    }
                    paymentDone = true;
                    onPaymentDoneFinish();
                }
                break;

            default:
                break;
        }


    }

    /**
     * Last step after client data: picks how the chosen mode is settled, either the change
     * calculator for cash, a wallet integration, a card terminal, or immediate completion.
     */
    public void showTroco() {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EscolhaPagamento.this);

        // The change calculator is used only for cash while prefEnableTroco is on, which is the
        // default.
        if (sharedPref.getBoolean("prefEnableTroco", true) && tipoPagamento == PaymentMode.DINHEIRO.getCode()) {

            // The dialog can be cancelled with back or an outside touch; its cancel listener
            // restores the saved consumption lines.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.calculoTroco);
            builder.setCancelable(true);

            View v = getLayoutInflater().inflate(R.layout.troco_layout, null);

            builder.setView(v);
            Button btnOK = v.findViewById(R.id.btnOK);
            Button btnContaCerta = v.findViewById(R.id.btnContaCerta);

            // Assigned here, before reset and updateUI below, because updateUI writes into these
            // fields.
            edtValorDoc = v.findViewById(R.id.valdocVal);
            edtValorEntregue = v.findViewById(R.id.valentregueVal);
            edtValorFalta = v.findViewById(R.id.valfaltaVal);
            edtValorTroco = v.findViewById(R.id.valtrocoVal);

            final AlertDialog alertDialog = builder.create();

            edtValorEntregue.setOnClickListener(v1 -> {

                // The picker starts at the missing amount. Its value is rounded, e.g. 20.004 with
                // 2 decimals gives 20.00. A zero or negative result keeps the previous amount, and
                // the display is refreshed either way.
                final NumberPickerDialog numberPicker = new NumberPickerDialog(EscolhaPagamento.this, value -> {

                    double rounded = round(value, Global.getInstance().CASAS_DECIMAIS);
                    if (rounded > 0)
                        valorEntregue = rounded;

                    updateUI();

                    return Unit.INSTANCE;
                }, valorFalta, 0, Global.getInstance().getMoeda(), false);

                numberPicker.setTitle(R.string.valorentregue);

                numberPicker.show();
            });

            btnOK.setOnClickListener(v1 -> {
                updateUI();

                // Closes only when enough was handed over, e.g. 10.00 against 12.35 shows the
                // not-enough toast and keeps the dialog open. The comparison uses the rounded
                // document value, so 12.35 covers a document of 12.349 with 2 decimals.
                if (valorEntregue >= round(valorDoc, Global.getInstance().CASAS_DECIMAIS)) {
                    alertDialog.dismiss();

                    // Finishes directly instead of through onPaymentDoneFinish, so the amount
                    // handed over is kept and no KEY_REF_PAGAMENTO is added.
                    getIntent().putExtra(KEY_PAYMENT_TYPES, paymentTypes);
                    getIntent().putExtra(KEY_TIPO_PAGAMENTO, tipoPagamento);
                    getIntent().putExtra(KEY_VALOR_ENTREGUE, valorEntregue);
                    getIntent().putExtra(KEY_VALOR_TROCO, valorTroco);
                    getIntent().putExtra(KEY_DOC_TYPE, docType);
                    getIntent().putExtra(KEY_OBSERVATIONS, observations);

                    setResult(Activity.RESULT_OK, getIntent());
                    finish();

                } else
                    Toast.makeText(EscolhaPagamento.this, R.string.FaltaDinheiro, Toast.LENGTH_SHORT).show();
            });

            btnContaCerta.setOnClickListener(v1 -> {

                // Exact amount: the amount handed over equals the rounded document value, so
                // change is 0, and the OK handler then applies the same check and finish.
                valorEntregue = round(valorDoc, Global.getInstance().CASAS_DECIMAIS);
                btnOK.performClick();
            });

            // lidar com o cancelar
            alertDialog.setOnCancelListener(dialog -> {
                // Replaces the current lines with the snapshot taken before discounts and
                // exemption, then reloads the global list adapter. Nothing happens when there is
                // no snapshot or it is empty.
                if (curConsumo != null && curConsumo.size() > 0) {
                    for (Consumo c : DbAdapter.getInstance(EscolhaPagamento.this).getConsumoToDisplay())
                        DbAdapter.getInstance(EscolhaPagamento.this).deleteConsumo(c);

                    for (Consumo c : curConsumo)
                        DbAdapter.getInstance(EscolhaPagamento.this).insertConsumo(c, 0, false);


                    Global.getInstance().consumoAdapter.loadConsumo();
                }
            });

            // Resets to the full pagar before showing, so each opening starts with nothing handed
            // over.
            reset();

            updateUI();

            alertDialog.show();
        } else if (sharedPref.getBoolean("prefEnableMeowallet", false) && tipoPagamento == 17) {
            // Pays the current consumption lines through MeoWallet; only success finishes, and a
            // failure leaves this screen open.
            MeoWallet.payByMeoWallet(this, DbAdapter.getInstance(this).getConsumoToDisplay(), success -> {
                if (success)
                    onPaymentDoneFinish();
            });

        } else if (sharedPref.getBoolean("prefEnableMBWay", false) && tipoPagamento == PaymentMode.MBWAY.getCode()) {
            // The client comes from the codigo extra put by the client step; -1 is used when that
            // extra is absent.
            Cliente currentClient = DbAdapter.getInstance(this).getClienteFromCodigo(getIntent().getIntExtra("codigo", -1));
            MBWay.payByMBWay(this, Global.getInstance().Total, currentClient, paid -> {
                if (paid)
                    onPaymentDoneFinish();
            });
        } else if (sharedPref.getBoolean("prefEnableMPesa", false) && tipoPagamento == PaymentMode.MPESA.getCode() && Zapi.getInstance(this).store.getEnableMpesa() == 1) {
            // MPesa also needs the store's enable flag, not only the preference; without it this
            // branch is skipped and the mode reaches the final else.
            Cliente currentClient = DbAdapter.getInstance(this).getClienteFromCodigo(getIntent().getIntExtra("codigo", -1));
            mPesa.payBymPesa(this, Global.getInstance().Total, currentClient, new mPesa.MPesaPaymentListener() {
                @Override
                public void onMPesaPayment(boolean paid, mPesaPaymentRequest paymentRequest, mPesaPaymentResponse paymentResponse) {
                    if (paid)
                        onPaymentDoneFinish();
                    else {
                        // Error text priority: translated response code, then output_error, then
                        // status code and message; with no response or all fields empty, the
                        // generic unknown-error text stays.
                        String msg = getString(R.string.unknown_error);

                        if (paymentResponse == null) {
                            //no response from server
                        } else {
                            if (paymentResponse.getOutput_ResponseCode() != null && !paymentResponse.getOutput_ResponseCode().equals("")) {
                                msg = paymentResponse.getTranslatedErrorDescription(EscolhaPagamento.this);
                            } else if (paymentResponse.getOutput_error() != null && !paymentResponse.getOutput_error().equals("")) {
                                msg = paymentResponse.getOutput_error();
                            } else if (paymentResponse.getStatusMessage() != null && !paymentResponse.getStatusMessage().equals("")) {
                                msg = paymentResponse.getStatusCode() + " - " + paymentResponse.getStatusMessage();
                            }
                        }

                        UIToolkit.showInformationDialog(EscolhaPagamento.this, getString(R.string.error), msg,
                                getString(R.string.ok), null);
                    }
                }
            });

        } else if ((tipoPagamento == PaymentMode.CARTAO_DEBITO.getCode() || tipoPagamento == PaymentMode.CARTAO_CREDITO.getCode()) && !paymentDone) {
            // Card modes not yet approved. The prefMPOSEnable route through PaymentHandler is
            // checked first, then myPOS, Ingenico, SIBS Smart POS, Viva Wallet and Torvemex in
            // that order.
            if (sharedPref.getBoolean("prefMPOSEnable", false)) {
                // Finishes only when the handler reports that its UI was shown and the operation
                // succeeded; any other outcome leaves the screen open.
                PaymentHandler.handleCardPayment(EscolhaPagamento.this, Global.getInstance().Total, new PaymentHandler.OperationListener() {
                    @Override
                    public void onOperationCompleted(boolean handleShown, boolean success) {
                        if (handleShown && success)
                            onPaymentDoneFinish();
                    }

                    @Override
                    public void onUserAction(PaymentHandler.UserAction action) {

                    }
                });
            } else if (sharedPref.getBoolean("prefmyPOS", false)) {
                myPOS.payBymyPOS(EscolhaPagamento.this, Global.getInstance().Total, PAYMENT_REQUEST_CODE, new myPOS.OnmyPOSPaymentListener() {
                    @Override
                    public void onmyPOSPayment(boolean transactionApproved, String statusText) {
                        if (transactionApproved) {
                            onPaymentDoneFinish();
                        } else if (statusText != null && !statusText.equals("")) {
                            Toast.makeText(EscolhaPagamento.this, statusText, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else if (Global.getInstance().IsIngenicoEnabled()) {
                // Cents through float and then int, e.g. 12.35 gives 1235. A failure shows an
                // error dialog built from errorCode.
                IngenicoA8.payWithIngenico(EscolhaPagamento.this,
                        (int) (float) (round(Global.getInstance().Total, 2) * 100),
                        new IngenicoA8.IngenicoPaymentListener() {
                            @Override
                            public void OnIngenicoPaymentCompleted(boolean result, int errorCode) {
                                if (result == false) {
                                    UIToolkit.showInformationDialog(EscolhaPagamento.this, R.string.error, errorCode);
                                } else {
                                    onPaymentDoneFinish();
                                }
                            }
                        });
            } else if (sharedPref.getBoolean(getString(R.string.pref_key_sibs_smart_pos), getResources().getBoolean(R.bool.default_pref_use_sibs_smart_pos))
                    && Zapi.getInstance(EscolhaPagamento.this).store.getEnableSibsSmartPos() == 1) {
                // The current card mode is passed along and comes back as tipo_pagamento_key, so
                // the result keeps the debit or credit code.
                SibsSmartPOS.payWithSibsSmartPOS(this,
                        Global.getInstance().Total,
                        PAYMENT_SIBS_SMART_POS_REQUEST_CODE,
                        tipoPagamento);
            } else if (sharedPref.getBoolean(getString(R.string.pref_key_viva_wallet), getResources().getBoolean(R.bool.default_pref_use_viva_wallet))) {
                // Cents from the total rounded to 2 decimals, e.g. 12.35 gives 1235, with the
                // answer under the single Viva Wallet request code.
                VivaWallet.payWithVivaWallet(this, (int) (float) (round(Global.getInstance().Total, 2) * 100), 0L, VIVAWALLET_PAYMENT_REQUEST_CODE);
            } else if (sharedPref.getBoolean(getString(R.string.pref_key_torvemex), getResources().getBoolean(R.bool.default_pref_use_torvemex))) {
                // Cents, taken through float before truncation so values like 0.29 give 29 and not
                // 28. Torvemex receives a long, but the value is capped by the int cast first.
                long amount = (int) (float) (round(Global.getInstance().Total, 2) * 100);
                Torvemex.Transactions.payWithTorvemex(amount, this, TORVEMEX_PAYMENT_REQUEST_CODE);
            } else {
                // Card mode with no terminal enabled: finished as paid without a device.
                onPaymentDoneFinish();
            }
        } else {
            // Any case not matched above finishes at once: cheque, transfer, database modes, cash
            // with the calculator off, cards already approved, or an integration mode whose flag
            // is off.
            onPaymentDoneFinish();
        }
    }

    /**
     * Gets client data for the document: opens SelectCliente for any type but Recibo, while a
     * Recibo skips client selection and returns the result at once.
     */
    private void startClienteActivity() {
        if (docType != DocType.Recibo) {
            Intent i = new Intent(EscolhaPagamento.this, SelectCliente.class);
            // Forwards every current extra, so the client screen sees the amounts and mode;
            // requireNonNull throws if the intent has no extras.
            i.putExtras(Objects.requireNonNull(getIntent().getExtras()));
            i.putExtra(KEY_DOC_TYPE, docType);
            i.putExtra(KEY_OBSERVATIONS, observations);
            startActivityForResult(i, ACTIVITY_SELECT_CLIENT);
        } else {

            if (tipoPagamento != PaymentMode.DESDOBRADO.getCode()) {
                // A single mode receives the whole amount rounded to CASAS_DECIMAIS, e.g. 12.349
                // gives 12.35 with 2 decimals. For the split mode the list from the split screen
                // is kept.
                pagamentoAdapter.setPagamentoValor(tipoPagamento, round(pagar, Global.getInstance().CASAS_DECIMAIS));
                paymentTypes = pagamentoAdapter.getPaymentTypes();
            }
            getIntent().putExtra(KEY_PAYMENT_TYPES, paymentTypes);
            getIntent().putExtra(KEY_TIPO_PAGAMENTO, tipoPagamento);
            getIntent().putExtra(KEY_VALOR_ENTREGUE, valorEntregue);
            getIntent().putExtra(KEY_VALOR_TROCO, valorTroco);
            getIntent().putExtra(KEY_DOC_TYPE, docType);
            getIntent().putExtra(KEY_OBSERVATIONS, observations);


            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * Runs after the loyalty step: records the payment split and loyalty data on the intent, then
     * chooses where client data comes from before continuing in the ACTIVITY_SELECT_CLIENT
     * handler.
     */
    private void selectClientAfterYunit(YunitResponse response, boolean requestSuccess) {
        if (tipoPagamento != PaymentMode.DESDOBRADO.getCode()) {
            pagamentoAdapter.setPagamentoValor(tipoPagamento, round(pagar, Global.getInstance().CASAS_DECIMAIS));
            paymentTypes = pagamentoAdapter.getPaymentTypes();
        }

        getIntent().putExtra(KEY_PAYMENT_TYPES, paymentTypes);
        getIntent().putExtra(KEY_TIPO_PAGAMENTO, tipoPagamento);
        getIntent().putExtra(KEY_VALOR_ENTREGUE, valorEntregue);
        getIntent().putExtra(KEY_VALOR_TROCO, valorTroco);
        getIntent().putExtra(KEY_OBSERVATIONS, observations);
        getIntent().putExtra(KEY_REF_PAGAMENTO, refPagamento);

        // Loyalty coupon and id are added only for a successful request with a response; the
        // coupon is skipped when null.
        if (requestSuccess && response != null) {
            if (response.cupao != null)
                getIntent().putExtra("cupao", response.cupao);
            getIntent().putExtra("id_loyalty", response.id_yloyalty);
        }
        getIntent().putExtra(KEY_DOC_TYPE, docType);
        if (hasPreSelectedCliente) {
            // Copies the globally selected client's fields and continues without asking;
            // selectedClient is dereferenced, so it must be set whenever hasPreSelectedCliente is
            // true.
            preselectedClientToIntent(Global.getInstance().selectedClient);
            onActivityResult(ACTIVITY_SELECT_CLIENT, RESULT_OK, getIntent());
        } else if (allowSelectCliente) {
            // Documents that may go without a named client: FaturaSimplificada, VD and TK, plus
            // FaturaRecibo below MAX_VALOR_FATURA_RECIBO, and only when no client is already
            // selected. Among these, a TK always gets the generic consumer, a loyalty client with
            // a tax number is used next, and otherwise the operator is asked whether to enter
            // client data.
            if (Global.getInstance().selectedClient == null &&
                    (docType == DocType.FaturaSimplificada
                            || docType == DocType.VD
                            || docType == DocType.TK
                            || (docType == DocType.FaturaRecibo && valorDoc < Global.getInstance().MAX_VALOR_FATURA_RECIBO))) {
                // The generic consumer uses the consumidor_final name, a fixed tax number, code 0,
                // no discount and no exemption.
                if (docType == DocType.TK) {
                    getIntent().putExtra("nome", getString(R.string.consumidor_final));
                    getIntent().putExtra("nif", "999999990");
                    getIntent().putExtra("morada", "");
                    getIntent().putExtra("codigo", 0);
                    getIntent().putExtra("desconto", 0.);
                    getIntent().putExtra("isento", 0);
                    onActivityResult(ACTIVITY_SELECT_CLIENT, RESULT_OK, getIntent());
                } else if (requestSuccess && response != null && response.cliente != null && !response.cliente.nif.isEmpty()) {
                    // Client returned by the loyalty service; code -1 marks a client not taken
                    // from the local database.
                    getIntent().putExtra("nome", response.cliente.nome);
                    getIntent().putExtra("nif", response.cliente.nif);
                    getIntent().putExtra("morada", "");
                    getIntent().putExtra("codigo", -1);
                    getIntent().putExtra("desconto", 0.);
                    getIntent().putExtra("isento", 0);
                    onActivityResult(ACTIVITY_SELECT_CLIENT, RESULT_OK, getIntent());
                } else
                    UIToolkit.showConfirmationDialog(this, R.string.document, R.string.client_data,
                            R.string.yes, R.string.no, new UIToolkit.ConfirmationDialogListener() {

                                @Override
                                public void onPositiveResponse() {
                                    // Yes opens the client picker, or the Recibo shortcut inside
                                    // startClienteActivity.
                                    startClienteActivity();
                                }

                                @Override
                                public void onNegativeResponse() {
                                    // No fills in the same generic consumer as the TK case and
                                    // continues.
                                    getIntent().putExtra("nome", getString(R.string.consumidor_final));
                                    getIntent().putExtra("nif", "999999990");
                                    getIntent().putExtra("morada", "");
                                    getIntent().putExtra("codigo", 0);
                                    getIntent().putExtra("desconto", 0.);
                                    getIntent().putExtra("isento", 0);
                                    onActivityResult(ACTIVITY_SELECT_CLIENT, RESULT_OK, getIntent());
                                }
                            });
            } else {
                // Other document types, or a client already selected, always go through
                // startClienteActivity.
                startClienteActivity();
            }
        } else {
            // Client selection disabled: continues with whatever client extras the intent already
            // holds.
            onActivityResult(ACTIVITY_SELECT_CLIENT, RESULT_OK, getIntent());
        }
    }

    /**
     * Writes the Cliente fields under the same extra names the client handler reads, so a
     * preselected client takes the same path as one picked on SelectCliente. cupao and guia are
     * not set here; the handler reads whatever the intent already holds.
     */
    private void preselectedClientToIntent(Cliente cliente) {
        getIntent().putExtra("codigo", cliente.getCodigo());
        getIntent().putExtra("nif", cliente.getContribuinte());
        getIntent().putExtra("nome", cliente.getNome());
        getIntent().putExtra("nomecontacto", cliente.getNomecontacto());
        getIntent().putExtra("morada", cliente.getMorada());
        getIntent().putExtra("countrycode", cliente.getCountrycode());
        // codPostal1 comes from getCodpostal and codPostal2 from getCodpostal1.
        getIntent().putExtra("codPostal1", cliente.getCodpostal());
        getIntent().putExtra("codPostal2", cliente.getCodpostal1());
        getIntent().putExtra("localidade", cliente.getLocalidade());
        getIntent().putExtra("telefone", cliente.getTelefone());
        getIntent().putExtra("email", cliente.getEmail());
        getIntent().putExtra("desconto", cliente.getDesconto());
        getIntent().putExtra("mododesconto", cliente.getMododesconto());
        getIntent().putExtra("ivacaixa", cliente.getIvacaixa());
        getIntent().putExtra("retencao", cliente.getRetencao());
        getIntent().putExtra("percentagem", cliente.getPercentagemRetencao());
        getIntent().putExtra("sujeitopassivo", cliente.getSujeitopassivo());
        getIntent().putExtra("isento", cliente.getIsento());
    }

    /**
     * Callback of the Yunit step, or called directly with (null, true, false) when Yunit is off.
     * It cancels, charges myPOS early, reports a failure, or applies the returned discounts, and
     * always continues through selectClientAfterYunit unless cancelled.
     */
    private void afterYunit(final YunitResponse response, final boolean requestYunitSuccess, boolean cancel) {

        // Cancelling the loyalty step cancels the whole payment screen.
        if (cancel) {
            setResult(Activity.RESULT_CANCELED, getIntent());
            finish();
        } else {
            // Each attempt starts as not yet paid; the early myPOS charge below may set it again.
            paymentDone = false;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EscolhaPagamento.this);

            // With Yunit off, the direct call (null, true) lands here for card modes when myPOS is
            // on. The card is charged before client selection, and paymentDone then makes
            // showTroco skip the terminal.
            if (requestYunitSuccess && response == null &&
                    (tipoPagamento == PaymentMode.CARTAO_DEBITO.getCode() || tipoPagamento == PaymentMode.CARTAO_CREDITO.getCode()) &&
                    sharedPref.getBoolean("prefmyPOS", false)) {
                myPOS.payBymyPOS(EscolhaPagamento.this, Global.getInstance().Total, PAYMENT_REQUEST_CODE, new myPOS.OnmyPOSPaymentListener() {
                    @Override
                    public void onmyPOSPayment(boolean transactionApproved, String statusText) {
                        if (transactionApproved) {
                            paymentDone = true;
                            selectClientAfterYunit(null, true);
                        } else if (statusText != null && !statusText.equals("")) {
                            Toast.makeText(EscolhaPagamento.this, statusText, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                if (!requestYunitSuccess) {
                    // Failure message: the service's error_msg when non-empty, otherwise the
                    // generic registration-failed text. After dismissal the flow continues without
                    // loyalty data.
                    String errorMsg = getString(R.string.freebee_register_failed);
                    if (response != null) {
                        if (response.error_msg != null && !response.error_msg.isEmpty())
                            errorMsg = response.error_msg;
                    }

                    UIToolkit.messageDialog(this, R.string.pref_freebee, errorMsg, () -> selectClientAfterYunit(response, false));
                } else {
                    // Applies per-line loyalty discounts by rewriting the matching consumption
                    // rows.
                    if (response != null && response.desconto != null && response.desconto.linha != null) {
                        for (YunitResponse.Desconto.LinhaDesconto ld : response.desconto.linha) {
                            for (int i = 0; i < Global.getInstance().consumoAdapter.getCurrentList().size(); i++) {
                                Consumo curC = Consumo.copy(Global.getInstance().consumoAdapter.getCurrentList().get(i));
                                // A row matches when its code, as text, equals the discount line's
                                // posicao.
                                if (String.valueOf(curC.getCodigo()).equals(ld.posicao)) {
                                    // The discount value arrives as text; a non-numeric value
                                    // throws NumberFormatException.
                                    double valProd = Double.parseDouble(ld.valor);
                                    // The row is deleted and reinserted with the new values.
                                    DbAdapter.getInstance(this).deleteConsumo(curC);
                                    // Value drops by the discount and the unit price is recomputed
                                    // from it; e.g. value 10.00, quantity 2 and discount "3" give
                                    // 7.00 and 3.50.
                                    curC.setValor(curC.getValor() - valProd);
                                    curC.setValorUn(curC.getValor() / curC.getQtd());
                                    DbAdapter.getInstance(this).insertConsumo(curC, 0, false);
                                }
                            }
                        }
                        // Reloads the global list so the rewritten rows are shown and used for
                        // totals.
                        Global.getInstance().consumoAdapter.loadConsumo();
                    }

                    selectClientAfterYunit(response, true);
                }
            }
        }
    }

    private void afterEscolha() {
        // Pay-type-only mode returns the choice without observations, loyalty, client or charge.
        if (justGetPayType) {
            sendPayTypesBack();
            return;
        }
        // Observations are asked for a cheque or when the user preference asks for them on this
        // document type; the dialog's callback stores the text and continues.
        boolean askObservations = tipoPagamento == PaymentMode.CHEQUE.getCode() || UserPreferences.shouldAskObsForDocType(docType, this);
        if (askObservations) {
            new InsertObservationsDialog(this, observations -> {
                this.observations = observations;
                processYunit();
            }).show();
        } else processYunit();
    }

    private void processYunit() {
        // With Yunit on, processYunit reports back through afterYunit; otherwise afterYunit runs
        // at once as a successful request with no response.
        if (useYunit)
            Yunit.processYunit(this, null, EscolhaPagamento.this::afterYunit);
        else afterYunit(null, true, false);
    }

    /**
     * Common successful finish: puts every result extra on getIntent() and returns RESULT_OK.
     */
    private void onPaymentDoneFinish() {
        // Amount handed over is reported as 0 on this path; only the change dialog returns the
        // amount actually given.
        valorEntregue = 0.0;
        getIntent().putExtra(KEY_PAYMENT_TYPES, paymentTypes);
        getIntent().putExtra(KEY_TIPO_PAGAMENTO, tipoPagamento);
        getIntent().putExtra(KEY_VALOR_ENTREGUE, valorEntregue);
        getIntent().putExtra(KEY_VALOR_TROCO, valorTroco);
        getIntent().putExtra(KEY_DOC_TYPE, docType);
        getIntent().putExtra(KEY_OBSERVATIONS, observations);
        // An absent reference is sent as an empty string, so the caller always finds the key.
        getIntent().putExtra(KEY_REF_PAGAMENTO, refPagamento != null ? refPagamento : "");
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    private void sendPayTypesBack() {
        // When the document was already split, the answer is always code 9 together with docsPag,
        // whichever mode was chosen; otherwise newPayType is the chosen code.
        if (receivedDocPayType == 9) {
            // Re-puts the docsPag the split screen stored on this intent, or the caller's own
            // value if the split screen returned none.
            getIntent().putExtra("docsPag", getIntent().getStringExtra("docsPag"));
            getIntent().putExtra("newPayType", 9);
        } else getIntent().putExtra("newPayType", tipoPagamento);

        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

}
