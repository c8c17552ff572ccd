/*
 * Collects one payment split across several payment types for a document total taken from the
 * launching intent, then returns the chosen values, the amount handed over and the change to the
 * caller. onCreate builds a PaymentTypesAdapter from AvailablePaymentTypesUseCase and, when
 * processDocsPag is set, fills it from an incoming docsPag JSON list. Tapping a type runs
 * showDialog, which stores the picked value through setValorModo; updateUI then recomputes the
 * amounts from the adapter total. The adapter holds the only per-type values, so reset and
 * updateUI need it to exist first.
 */
package pt.dorririx.zsposmobile.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.adapters.PaymentTypesAdapter;
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.PaymentMode;
import pt.dorririx.zsposmobile.models.PaymentType;
import pt.dorririx.zsposmobile.tools.NumberExtKt;
import pt.dorririx.zsposmobile.usecase.AvailablePaymentTypesUseCase;

/**
 * Activity to manage split payments (DESDOBRADO).
 */
public class PagamentoDesdobrado extends LanguagePackActivity {

    /**
     * Amount to settle; reset copies it from pagar.
     */
    private double valorDoc;
    /**
     * Part of valorDoc still unpaid, clamped at zero by updateUI.
     */
    private double valorFalta;
    /**
     * Sum of all payment-type values, always read back from the adapter total.
     */
    private double valorEntregue;
    /**
     * Amount paid beyond valorDoc, clamped at zero.
     */
    private double valorTroco;
    /**
     * Absolute value of the valorpagar extra, kept so reset can restore valorDoc.
     */
    private double pagar;
    /**
     * Payment rows received as docsPag JSON; the first row is the template for the rows sent back.
     */
    private ArrayList<Documento.DocumentoPagamento> documentosPagamento;

    private TextView edtValorDoc;
    private TextView edtValorFalta;
    private TextView edtValorEntregue;
    private TextView edtValorTroco;

    private PaymentTypesAdapter pagamentosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento_desdobrado);

        View root = findViewById(R.id.root);
        View appBar = findViewById(R.id.appbar);
        // Pads the root for the side and bottom system bars and the app bar for the top bar, then
        // consumes the insets so child views do not apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() |
                    WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, 0, bars.right, bars.bottom);
            appBar.setPadding(0, bars.top, 0, 0);
            return WindowInsetsCompat.CONSUMED;
        });

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // The sign is dropped, so -12.5 becomes 12.5; a missing extra gives 0.
        pagar = Math.abs(getIntent().getDoubleExtra("valorpagar", 0.0));
        boolean mostrarzicket = getIntent().getBooleanExtra("hideZicket", false);

        Button btOK = findViewById(R.id.btnOK);
        Button btCancelar = findViewById(R.id.btnCancel);
        Button btnReset = findViewById(R.id.btnReset);

        edtValorDoc = findViewById(R.id.valdocVal);
        edtValorEntregue = findViewById(R.id.valentregueVal);
        edtValorFalta = findViewById(R.id.valfaltaVal);
        edtValorTroco = findViewById(R.id.valtrocoVal);

        btnReset.setOnClickListener(view -> { reset(); updateUI(); });

        boolean PROCESS_DOCS_PAG = getIntent().getBooleanExtra("processDocsPag", false);

        btOK.setOnClickListener(view -> {
            // Accepts a shortfall under one cent: with valorDoc 10.00, a delivered 9.995 passes
            // but 9.98 shows the FaltaDinheiro toast.
            if (valorEntregue > valorDoc - 0.01) {
                ArrayList<PaymentType> modospagamento = new ArrayList<>(pagamentosAdapter.getPaymentTypesWithValue());
                // The results go back into the launching intent, which setResult then returns to
                // the caller.
                getIntent().putExtra("modospagamento", modospagamento);
                getIntent().putExtra("valentregue", valorEntregue);
                getIntent().putExtra("valtroco", valorTroco);

                if (PROCESS_DOCS_PAG) {
                    Documento.DocumentoPagamento documentox = new Documento.DocumentoPagamento();
                    // With no rows received, a blank DocumentoPagamento serves as template;
                    // otherwise the first received row is kept as template and the list is emptied
                    // to be rebuilt.
                    if (documentosPagamento == null || documentosPagamento.isEmpty()) {
                        documentosPagamento = new ArrayList<>();
                    } else {
                        documentox = documentosPagamento.get(0);
                        documentosPagamento.clear();
                    }
                    // Writes one row per type with a positive value, taking type and amount from
                    // the adapter and the document, store, number, series, card and advance fields
                    // from the template.
                    for (PaymentType pm : modospagamento) {
                        if (pm.getValor() > 0) {
                            Documento.DocumentoPagamento dp = new Documento.DocumentoPagamento();
                            dp.tipo = pm.getCodigo();
                            dp.valor = pm.getValor();
                            dp.adiantamento = documentox.adiantamento;
                            dp.cartao = documentox.cartao;
                            dp.setDoc(documentox.getDoc());
                            dp.loja = documentox.loja;
                            dp.numero = documentox.numero;
                            dp.serie = documentox.serie;
                            documentosPagamento.add(dp);
                        }
                    }
                    getIntent().putExtra("docsPag", new Gson().toJson(documentosPagamento));
                }
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                Toast.makeText(PagamentoDesdobrado.this, R.string.FaltaDinheiro, Toast.LENGTH_SHORT).show();
            }
        });

        btCancelar.setOnClickListener(view -> finish());

        ListView listaModosPagamento = findViewById(R.id.listPagamentos);
        // The predicate matches the split mode itself and, only when hideZicket is true, the
        // ZICKET mode.
        List<PaymentType> tipos = AvailablePaymentTypesUseCase.INSTANCE
                .getPreferredAndEnabled(PagamentoDesdobrado.this, t ->
                        t.getCodigo() == PaymentMode.DESDOBRADO.getCode() ||
                        (mostrarzicket && t.getCodigo() == PaymentMode.ZICKET.getCode()));
        pagamentosAdapter = new PaymentTypesAdapter(tipos, this::showDialog);
        listaModosPagamento.setAdapter(pagamentosAdapter);

        // Must run after the adapter is created, because reset clears the adapter.
        reset();
        updateUI();

        // Processar recebimento de documentos
        String jsonepls = getIntent().getStringExtra("docsPag");
        // Pre-fills the adapter from rows already recorded, rounding each amount to CASAS_DECIMAIS
        // before updateUI shows the totals.
        if (jsonepls != null && !jsonepls.isEmpty() && PROCESS_DOCS_PAG) {
            java.lang.reflect.Type listType = TypeToken
                    .getParameterized(ArrayList.class, Documento.DocumentoPagamento.class).getType();
            documentosPagamento = new Gson().fromJson(jsonepls, listType);
            for (Documento.DocumentoPagamento dp : documentosPagamento) {
                int tipo = dp.tipo;
                double valor = NumberExtKt.round(dp.valor,
                        Global.getInstance().CASAS_DECIMAIS);
                setValorModo(tipo, valor);
            }
            updateUI();
        }
    }

    /**
     * Opens a number picker for one payment type, starting at what is still missing plus that
     * type's current value, so the whole remainder can go to this type.
     */
    private void showDialog(PaymentType pt) {
        final PaymentType finalPt = pt;
        NumberPickerDialog myP = new NumberPickerDialog(PagamentoDesdobrado.this,
                valuer -> {
                    double valor;
                    // Only non-cash types are limited: the new total replaces the type's current
                    // value and may not exceed the rounded document total. With doc 20, total 15
                    // of which 5 on this type, entering 12 gives 15 + 12 − 5 = 22 > 20, so it is
                    // refused. Cash may exceed the total, the excess becoming change.
                    if (finalPt.getCodigo() != PaymentMode.DINHEIRO.getCode()) {
                        valor = NumberExtKt.round(pagamentosAdapter.getTotal() + valuer, 2);
                        double doc = NumberExtKt.round(valorDoc, 2);
                        double currentValue = pagamentosAdapter.getPagamentoValor(finalPt.getCodigo());
                        if ((valor - currentValue) > doc) {
                            Toast.makeText(PagamentoDesdobrado.this, R.string.extra_money_alert,
                                    Toast.LENGTH_SHORT).show();
                            return Unit.INSTANCE;
                        }
                    }
                    setValorModo(finalPt.getCodigo(), valuer);
                    updateUI();
                    return Unit.INSTANCE;
                }, valorFalta + pt.getValor(), 0,
                Global.getInstance().getMoeda(), false);
        myP.setTitle(pt.getDescricao());
        myP.show();
    }

    /**
     * Derives every displayed amount from the adapter total. With valorDoc 10 and 12 delivered,
     * falta is 0 and troco 2; with 7 delivered, falta is 3 and troco 0. Amounts use two decimals
     * in the default locale's format.
     */
    public void updateUI() {
        double valpag = pagamentosAdapter.getTotal();
        this.valorEntregue = valpag;
        this.valorFalta = valorDoc - valorEntregue;
        if (valorFalta < 0) valorFalta = 0;
        this.valorTroco = valorEntregue - valorDoc;
        if (valorTroco < 0) valorTroco = 0;
        edtValorDoc.setText(String.format("%.2f", valorDoc));
        edtValorEntregue.setText(String.format("%.2f", valorEntregue));
        edtValorFalta.setText(String.format("%.2f", valorFalta));
        edtValorTroco.setText(String.format("%.2f", valorTroco));
    }

    /**
     * Restores valorDoc from pagar and clears every value in the adapter; callers follow it with
     * updateUI to refresh the text views.
     */
    public void reset() {
        valorDoc = pagar;
        valorEntregue = 0;
        valorFalta = valorDoc;
        valorTroco = 0;
        pagamentosAdapter.reset();
    }

    /**
     * Rounds to the configured number of decimals before storing the value on the matching type in
     * the adapter.
     */
    public void setValorModo(int modopg, double valorentregue) {
        pagamentosAdapter.setPagamentoValor(modopg,
                NumberExtKt.round(valorentregue,
                        Global.getInstance().CASAS_DECIMAIS));
    }
}
