/*
 * Stores a cash-movement type, an amount, an operator, a reason and a text when constructed. When
 * the information dialog reports a response, it passes the same five values to the
 * NewReasonListener's onNewReasonResponse. It adds no logic of its own.
 */
package pt.dorririx.zsposmobile.activities;

import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa;
import pt.dorririx.zsposmobile.models.Operator;
import pt.dorririx.zsposmobile.models.TipoMovimentoCX;

public final class MainActivityNewReasonResponseListener implements UIToolkit.InformationDialogListener {
    public final MainActivity.NewReasonListener reasonListener;
    public final TipoMovimentoCX movementType;
    public final double amount;
    public final Operator operator;

    public final MotivoMovCaixa reason;

    public final String text;

    /**
     * All values are fixed here, so the callback always reports the values current at
     * construction, not later changes.
     */
    public MainActivityNewReasonResponseListener(MainActivity.NewReasonListener newReasonListener, TipoMovimentoCX tipoMovimentoCX, double d, Operator operator, MotivoMovCaixa motivoMovCaixa, String str) {
        this.reasonListener = newReasonListener;
        this.movementType = tipoMovimentoCX;
        this.amount = d;
        this.operator = operator;
        this.reason = motivoMovCaixa;
        this.text = str;
    }

    @Override // pt.dorririx.zsposmobile.helpers.UIToolkit.InformationDialogListener
    public final void onResponse() {
        this.reasonListener.onNewReasonResponse(this.movementType, this.amount, this.operator, this.reason, this.text);
    }
}
