package pt.dorririx.zsposmobile.helpers;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.adapters.StockPropertyAdapter;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.common.OnDone;
import pt.dorririx.zsposmobile.db.Alerts;
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo;
import pt.dorririx.zsposmobile.db.tables.DbAdapterMovimentoPropriedade;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.OperatorPermission;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.ProdutoComplementar;
import pt.dorririx.zsposmobile.models.ProdutoPropriedade;
import pt.dorririx.zsposmobile.models.Property;
import pt.dorririx.zsposmobile.models.StockPropriedade;
import pt.dorririx.zsposmobile.ui.DialogComplementares;

public class Global {

    private boolean gotDate = false;
    private boolean gotTime = false;

    /**
     * Runs first when a product is added: it sets preset quantities on mandatory complements, then
     * either applies them directly or asks in a dialog. Every path then continues to
     * setProdutoPropriedades, except the back button, which ends with onDone.done(false).
     */
    private void askForComplements(final FragmentActivity context, final Produto prod, final Consumo c, final boolean oferta, final int Uid, int recyclerPosition, User user, final OnDone onDone) {

        ArrayList<ProdutoComplementar> complementares = prod.getComplementares();
        if(complementares == null || complementares.isEmpty()){
            c.setComplementares(new ArrayList<ProdutoComplementar>());
            setProdutoPropriedades(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
        }else{
            // Counts only mandatory complements. It is compared with the list size to decide
            // whether the dialog can be skipped.
            int count = 0;
            for (ProdutoComplementar pc : complementares){
                // Every complement is stamped with the consumo's subconta before it is split or
                // inserted.
                pc.setSubcontaId(c.getSubcontaId());
                if(pc.getObrigatorio()==1) {
                    count++;
                    // tipoQtd 3 means exactly one, 2 means the product's fixed quantity, and 0 or
                    // 1 follow the consumo quantity. Any other value leaves selectedQtd as it was.
                    switch (pc.getTipoQtd()) {
                        case 3:
                            pc.setSelectedQtd(1);
                            break;
                        case 2:
                            pc.setSelectedQtd(pc.getFixedQtd());
                            break;
                        case 0:
                        case 1:
                            pc.setSelectedQtd(c.getQtd());
                            break;
                    }
                }
            }
            // all complements are mandatory: add them without asking
            if(count >= complementares.size()) {
                // keep the complements with a quantity and split them by incidence
                ArrayList<ProdutoComplementar> selectedComplementares = new ArrayList<>();
                for (ProdutoComplementar pc : complementares) {
                    // Drops complements whose preset quantity came out as zero, for example a
                    // fixed quantity of 0.
                    if (pc.getSelectedQtd() > 0) {
                        selectedComplementares.add(pc);
                    }
                }
                // The first list is inserted as separate consumos. The second stays attached to c
                // and is added into its price.
                Pair<List<ProdutoComplementar>, List<ProdutoComplementar>> filteredComplements = ProdutoComplementar.Companion.filterIncidencia(selectedComplementares);
                List<ProdutoComplementar> incidenciaTrue = filteredComplements.getFirst();
                if (incidenciaTrue != null && !incidenciaTrue.isEmpty()) {
                    int i = 0;
                    for (Consumo con : ProdutoComplementar.Companion.toConsumo(incidenciaTrue)) {
                        i++;
                        // Each inserted consumo gets a datahora one step after the previous one.
                        // For example, a parent at 1000 gives 1001, 1002 and so on, so they follow
                        // the parent with distinct values.
                        con.setDatahora(c.getDatahora() + i);
                        DbAdapterConsumo.INSTANCE.insertConsumo(con, 0, false, Alerts.ON, context);
                    }
                }
                // Copied into a new ArrayList so c holds its own mutable list rather than the
                // pair's list.
                c.setComplementares(new ArrayList<>(filteredComplements.getSecond()));
                if (c.hasComplements()) {
                    for (ProdutoComplementar pc : c.getComplementares()) {
                        // preco accumulates across complements, and valorUn and valor are
                        // recomputed on each pass, so they end up reflecting the full sum.
                        // Example: preco 2.00 with 0.50×2 and 1.00×1 gives preco 4.00, and with
                        // qtd 3, valor 12.00.
                        c.setPreco(c.getPreco() + (pc.getPreco() * pc.getSelectedQtd()));
                        c.setValorUn(c.getPreco());
                        c.setValor(c.getPreco() * c.getQtd());
                    }
                }
                setProdutoPropriedades(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
            }else{

                // The dialog receives the whole list with the mandatory quantities already preset,
                // and the product's min and max limits.
                DialogComplementares.show(context, 1, complementares, prod.getMinComplementos(), prod.getMaxComplementos(), new DialogComplementares.OnComplementaresChoiceListener() {
                    @Override
                    public void onComplementaresChoice(ArrayList<ProdutoComplementar> complementares) {
                        Pair<List<ProdutoComplementar>, List<ProdutoComplementar>> filteredComplements = ProdutoComplementar.Companion.filterIncidencia(complementares);
                        List<ProdutoComplementar> incidenciaTrue = filteredComplements.getFirst();
                        if (incidenciaTrue != null && !incidenciaTrue.isEmpty()) {
                            int i = 0;
                            for (Consumo con : ProdutoComplementar.Companion.toConsumo(incidenciaTrue)) {
                                i++;
                                con.setDatahora(c.getDatahora() + i);
                                DbAdapterConsumo.INSTANCE.insertConsumo(con, 0, false, Alerts.ON, context);
                            }
                        }

                        c.setComplementares(new ArrayList<>(filteredComplements.getSecond()));
                        if (c.hasComplements()) {
                            for (ProdutoComplementar pc : c.getComplementares()) {
                                c.setPreco(c.getPreco() + (pc.getPreco() * pc.getSelectedQtd()));
                                c.setValorUn(c.getPreco());
                                c.setValor(c.getPreco() * c.getQtd());
                            }
                        }
                        setProdutoPropriedades(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                    }

                    @Override
                    public void onDialogCanceled() {
                        // Cancelling still continues with the sale, only without complements.
                        c.setComplementares(new ArrayList<ProdutoComplementar>());
                        setProdutoPropriedades(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                    }

                    @Override
                    public void onBackPressed() {
                        // Back stops the whole flow: properties are not asked, and the caller gets
                        // false.
                        c.setComplementares(new ArrayList<ProdutoComplementar>());
                        onDone.done(false);
                    }
                });
            }
        }
    }

    /**
     * Second step. If the activity is gone or the product or consumo is null, it stops with
     * done(false). Properties are asked only in Pro mode and only when the selected document does
     * not ignore them. Otherwise it goes straight to characteristics.
     */
    private void setProdutoPropriedades(final FragmentActivity context, final Produto prod, final Consumo c, final boolean oferta, final int Uid, int recyclerPosition, User user, final OnDone onDone){
        if (context == null || context.isFinishing() || prod == null || c == null) {
            onDone.done(false);
            return;
        }

        boolean ignorePropertyForDocument = DocumentFactory.INSTANCE.ignorePropertyForDocument(getInstance().getSelectedDocument(context));

        if (isPro() && !ignorePropertyForDocument) {
            // Stays 1 unless a multi-valued property is found. Because of the break, only the
            // first such property decides.
            int qtdProps = 1;

            // a multi-valued property asks its values once per unit
            for (ProdutoPropriedade pp : prod.getProdutos_propriedades()) {
                if (pp.getPropriedade() != null && pp.getPropriedade().getValores_multiplos() == 1) {
                    // A fractional quantity cannot be split into units: 2.5 % 1 is 0.5, so a
                    // warning is shown and the flow stops with done(false).
                    if (c.getQtd() % 1 != 0) {
                        UIToolkit.showDialog(context, DialogType.WARNING, R.string.WarningTitle, R.string.enterIntegerValue, R.string.ok, R.string.empty, 0, new UIToolkit.ConfirmationDialogListener() {
                            @Override
                            public void onPositiveResponse() {
                                onDone.done(false);
                            }

                            @Override
                            public void onNegativeResponse() {
                                //nothing
                            }

                            @Override
                            public void onDialogCrashed() {
                                onDone.done(false);
                            }
                        });

                        return;
                    }

                    // The quantity is known to be whole here, so 3.0 becomes 3 and c is reduced to
                    // a single unit.
                    qtdProps = (int) c.getQtd();

                    c.setQtd(1);
                    // With qtd now 1, valorUn and valor both equal preco.
                    c.setValorUn(c.getPreco());
                    c.setValor(c.getPreco() * c.getQtd());

                    break;
                }
            }

            // Each pass walks the property list from index 0 with the same prod and c. On success,
            // the property values are copied into c and the flow moves on to characteristics.
            for (int i = 0; i < qtdProps; i++) {
                startSetPropriedades(context, prod, c,0, ok -> {
                    if(ok){
                        c.setConsumo_propriedades(prod.ProdutoPropriedadesToConsumoPropriedades(c));
                        setProdutoCaracteristicas(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                    }else{
                        // On failure, onDone is not called from here; only the row's busy flag is
                        // cleared.
                        getInstance().produtoAdapter.setBusy(recyclerPosition, false);
                    }

                });
            }
        } else{
            setProdutoCaracteristicas(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
        }
    }


    /**
     * Recursive walk over the product's properties by index. Every handler resumes with index_pp +
     * 1, and done(true) is reported once the index passes the end. A missing context, product,
     * consumo or property list also reports true. Null or inactive properties are skipped.
     */
    private void startSetPropriedades(final FragmentActivity context, final Produto prod, final Consumo c, int index_pp, final OnDone listener){
        if (context == null || context.isFinishing() || prod == null || c == null || prod.getProdutos_propriedades() == null)
            listener.done(true);
        else if (index_pp <= prod.getProdutos_propriedades().size()-1) {
            ProdutoPropriedade pp = prod.getProdutos_propriedades().get(index_pp);


            if(pp!=null){

                Property prop = pp.getPropriedade();
                if (prop!=null && prop.getAtivo()==1) {
                    List<String> movsP = DbAdapterMovimentoPropriedade.INSTANCE.getValoresMovimentosPropriedades(prop, prod.getCodigo());

                    // compra 2 means the value must come from stock movements. Unless the ordering
                    // is "nofx", the first movement value is taken without asking. With no
                    // movements, the flow stops after a warning. "nofx" lets the user choose
                    // instead.
                    if (prop.getCompra()==2) {
                        if (!prop.getOrdenacao().equals("nofx")) {
                            if (!movsP.isEmpty()) {
                                pp.setValor(movsP.get(0));
                                startSetPropriedades(context, prod, c, index_pp + 1, listener);
                            } else {
                                UIToolkit.showDialog(context, DialogType.WARNING, context.getString(R.string.WarningTitle), prod.getDescricao() + "\n" + context.getString(R.string.NoMovementsProperty), context.getString(R.string.ok), "", 0, new UIToolkit.ConfirmationDialogListener() {
                                    @Override
                                    public void onPositiveResponse() {
                                        listener.done(false);
                                    }

                                    @Override
                                    public void onNegativeResponse() {
                                        // nothing
                                    }

                                    @Override
                                    public void onDialogCrashed() {
                                        listener.done(false);
                                    }
                                });

                            }
                        } else {
                            selectPropriedade(context, prod, c, index_pp, listener);
                        }
                    } else {
                        // For other compra values, existing movements are offered as a list; with
                        // none, the value is typed.
                        if (!movsP.isEmpty()) {
                            selectPropriedade(context, prod, c, index_pp, listener);
                        } else {
                            pedirPropriedade(context, prod, c, index_pp, listener);
                        }
                    }
                } else {
                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                }
            }else{
                startSetPropriedades(context, prod, c, index_pp + 1, listener);
            }
        }else{
            listener.done(true);
        }
    }


    /**
     * Asks the user for a value. "date" and "datetime" use pickers, and other types use a text
     * dialog. venda 1 is optional and venda 2 is mandatory; any other venda clears the value and
     * moves on.
     */
    private void pedirPropriedade(final FragmentActivity context, final Produto prod, final Consumo c, final int index_pp, final OnDone listener){
        if (context == null || context.isFinishing() || prod == null || c == null)
            listener.done(true);
        else{
            ProdutoPropriedade pp = prod.getProdutos_propriedades().get(index_pp);
            if(pp!=null){
                Property prop = pp.getPropriedade();
                if (prop!=null && prop.getAtivo()==1) {
                    if (prop.getVenda()==1 || prop.getVenda()==2) {
                        if (prop.getTipo_dados().equals("date") || prop.getTipo_dados().equals("datetime")) {
                            // get today
                            final Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            int second = calendar.get(Calendar.SECOND);
                            DatePickerDialog datepickerdialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // handle only the first call
                                    if (!gotDate) {
                                        gotDate = true;
                                        // The DatePicker month is zero-based, hence +1. The value
                                        // is stored as yyyy-MM-dd.
                                        String date = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                                        if (prop.getTipo_dados().equals("date")) {
                                            pp.setValor(date);
                                            startSetPropriedades(context, prod, c, index_pp + 1, listener);
                                        } else if (prop.getTipo_dados().equals("datetime")) {
                                            final TimePickerDialog timepickerdialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                                @Override
                                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                    // handle only the first call
                                                    if (!gotTime) {
                                                        gotTime = true;
                                                        // The time picker gives only hours and minutes, so
                                                        // seconds are taken from when the date picker was
                                                        // opened. The result has the form yyyy-MM-dd
                                                        // HH:mm:ss.
                                                        String dateTime = date + " " + String.format(Locale.getDefault(), "%02d:%02d:%02d", hourOfDay, minute, second);
                                                        pp.setValor(dateTime);
                                                        startSetPropriedades(context, prod, c, index_pp + 1, listener);
                                                    }
                                                }
                                            }, hour, minute, true);
                                            timepickerdialog.setTitle(context.getString(R.string.HoraPropriedade) + " (" + prop.getNome() + ")");
                                            timepickerdialog.setButton(DatePickerDialog.BUTTON_POSITIVE, context.getString(R.string.ok), timepickerdialog);
                                            timepickerdialog.show();
                                        }
                                    }
                                }
                            }, year, month, day);
                            // The guards are instance fields shared by every picker of this
                            // object. They are reset before each show so the next property is
                            // handled once.
                            gotDate = false;
                            gotTime = false;
                            datepickerdialog.setTitle(context.getString(R.string.DataPropriedade) + " (" + prop.getNome() + ")");
                            datepickerdialog.setButton(DatePickerDialog.BUTTON_POSITIVE, context.getString(R.string.ok), datepickerdialog);
                            // Cancelling the date skips this property without a value and
                            // continues with the next one, whether or not the property is
                            // mandatory.
                            datepickerdialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                                startSetPropriedades(context, prod, c, index_pp + 1, listener);
                            });
                            datepickerdialog.show();
                        } else {
                            LayoutInflater inflater = LayoutInflater.from(context);
                            View view = inflater.inflate(R.layout.propriedadeform, null);

                            LinearLayout TONLayout = view.findViewById(R.id.propriedadeform);

                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
                            builder.setCancelable(false);
                            builder.setTitle(prod.getDescricao() + " : " + prop.getNome());
                            builder.setIcon(android.R.drawable.ic_dialog_info);
                            builder.setView(TONLayout);
                            final TextView pt = new TextView(context);
                            pt.setText(prop.getNome() + ":");
                            if (isTablet(context))
                                pt.setTextSize(22);
                            else
                                pt.setTextSize(18);
                            pt.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/lane.ttf"), Typeface.BOLD);
                            TONLayout.addView(pt);
                            final EditText transfer_order_note = new EditText(context);
                            transfer_order_note.setSingleLine(true);

                            // Types other than "string" and "numeric" keep the EditText's default
                            // input type.
                            if (prop.getTipo_dados().equals("string"))
                                transfer_order_note.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                            if (prop.getTipo_dados().equals("numeric"))
                                transfer_order_note.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            // Entries are capped at 59 characters.
                            transfer_order_note.setFilters(new InputFilter[]{new InputFilter.LengthFilter(59)});
                            transfer_order_note.setText("");
                            TONLayout.addView(transfer_order_note);
                            // Set up the buttons; their click handlers are replaced after show() so the dialog can stay open
                            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                // do nothing
                            });
                            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                                // do nothing
                            });
                            AlertDialog alert = builder.create();
                            // Focus and the soft keyboard are requested 500 ms after the dialog is
                            // shown.
                            alert.setOnShowListener(dialog -> transfer_order_note.postDelayed(() -> {
                                transfer_order_note.requestFocus();
                                UIToolkit.showSoftKeyboard(context, transfer_order_note);
                            }, 500));
                            alert.show();
                            // The buttons exist only after show(). Overriding their click
                            // listeners here stops AlertDialog from dismissing automatically, so a
                            // mandatory empty entry can keep the dialog open with an error.
                            Button positiveToast = alert.getButton(AlertDialog.BUTTON_POSITIVE);

                            positiveToast.setOnClickListener(v -> {
                                String tonrNote = transfer_order_note.getText().toString();
                                // The value is stored before validation, so an empty mandatory
                                // entry leaves pp holding "" while the dialog stays open.
                                pp.setValor(tonrNote);
                                if (prop.getVenda() == 2) {//obrigatoria
                                    if (!tonrNote.isEmpty()) {
                                        alert.dismiss();
                                        startSetPropriedades(context, prod, c, index_pp + 1, listener);
                                    } else {
                                        transfer_order_note.setError(context.getString(R.string.requiredProperty));
                                    }
                                } else {//opcional
                                    alert.dismiss();
                                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                                }
                            });
                            Button negativeToast = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            negativeToast.setOnClickListener(v -> {
                                // Cancel clears the value. An optional property continues, and a
                                // mandatory one stops the walk with done(false).
                                pp.setValor("");
                                alert.dismiss();
                                if (prop.getVenda() == 1)
                                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                                else
                                    listener.done(false); //user canceled, so stop here
                            });
                        }
                    } else {
                        pp.setValor("");
                        startSetPropriedades(context, prod, c, index_pp + 1, listener);
                    }
                } else {
                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                }
            }else{
                startSetPropriedades(context, prod, c, index_pp + 1, listener);
            }
        }
    }


    /**
     * Handles properties that may be filled from stock movements. With no movements, compra 2
     * stops after a warning and anything else falls back to typing. With movements, compra 2 or
     * venda 0 shows the list, and otherwise the value is typed. A property with none of these
     * flags is cleared and skipped.
     */
    private void selectPropriedade(final FragmentActivity context, final Produto prod, final Consumo c, final int index_pp, final OnDone listener){
        if (context == null || context.isFinishing() || prod == null || c == null) {
            listener.done(true);
        }else{
            ProdutoPropriedade pp = prod.getProdutos_propriedades().get(index_pp);
            if(pp!=null){
                Property prop = pp.getPropriedade();
                if (prop!=null && prop.getAtivo()==1) {
                    if (prop.getCompra()==2 || prop.getVenda()==2 || prop.getVenda()==1) {
                        List<String> movsP = DbAdapterMovimentoPropriedade.INSTANCE.getValoresMovimentosPropriedades(prop, prod.getCodigo());
                        if (movsP.isEmpty()) {
                            if (prop.getCompra() == 2) {
                                UIToolkit.showDialog(context, DialogType.WARNING, context.getString(R.string.WarningTitle), prod.getDescricao() + "\n" + context.getString(R.string.NoMovementsProperty), context.getString(R.string.ok), null, 0, new UIToolkit.ConfirmationDialogListener() {
                                    @Override
                                    public void onPositiveResponse() {
                                        listener.done(false);
                                    }

                                    @Override
                                    public void onNegativeResponse() {
                                        // nothing
                                    }

                                    @Override
                                    public void onDialogCrashed() {
                                        listener.done(false);
                                    }
                                });
                            } else {
                                pedirPropriedade(context, prod, c, index_pp, listener);
                            }
                        } else {
                            if((prop.getCompra() == 2) || prop.getVenda()==0) {
                                showPropsDialog(context, prod, c, index_pp, listener, pp, prop);
                            } else {
                                pedirPropriedade(context, prod, c, index_pp, listener);
                            }
                        }
                    } else {
                        pp.setValor("");
                        startSetPropriedades(context, prod, c, index_pp + 1, listener);
                    }
                } else {
                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                }
            }else{
                startSetPropriedades(context, prod, c, index_pp + 1, listener);
            }
        }
    }

    // lists the stock values of the property and lets the user pick one
    private void showPropsDialog(FragmentActivity context, Produto prod, Consumo c, int index_pp, OnDone listener, ProdutoPropriedade pp, Property prop) {
        List<StockPropriedade> prodsT = DbAdapterMovimentoPropriedade.INSTANCE.getPropriedadeMovimentos(prop, prod.getCodigo());

        StockPropertyAdapter spa = new StockPropertyAdapter(prodsT);


        AlertDialog.Builder builderSelectZone = new AlertDialog.Builder(context, R.style.AppThemeDialog);
        builderSelectZone.setIcon(android.R.drawable.ic_dialog_info);
        builderSelectZone.setTitle(prod.getDescricao() + " : " + prop.getNome());
        builderSelectZone.setCancelable(false);
        int size = prodsT.size();

        // Reduces the list to its last entry and adds an "other" button for typing a value. This
        // needs prodsT to hold at least one entry, because size-1 is used as the index.
        if (prop.getCompra() != 2 && prop.getVenda() != 0) {
            StockPropriedade stp = prodsT.get(size-1);
            spa.props.clear();
            spa.props.add(stp);
        }

        // Cancel clears the value. It stops the walk when the property is mandatory by venda 2 or
        // compra 2, and otherwise moves on.
        builderSelectZone.setNegativeButton(R.string.cancel, (dialog, which) -> {
            pp.setValor("");
            dialog.dismiss();
            if(prop.getVenda() == 2 || prop.getCompra() == 2) { //obrigatoria
                listener.done(false);
            }else{//opcional
                startSetPropriedades(context, prod, c, index_pp + 1, listener);
            }
        });

        if (prop.getCompra() != 2 && prop.getVenda() != 0) {
            builderSelectZone.setPositiveButton(R.string.other1, (dialog, which) -> pedirPropriedade(context, prod, c, index_pp, listener));
        }

        final AlertDialog dialog_zone = builderSelectZone.create();
        LayoutInflater inflaterCE = context.getLayoutInflater();
        View dialogLayoutSerialCE = inflaterCE.inflate(R.layout.dialog_stockproperty, null);

        final ListView lv = dialogLayoutSerialCE.findViewById(R.id.custom_list);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(spa);

        lv.setOnItemClickListener((parent, view, position, id) -> {
            StockPropriedade p = spa.getItem(position);
            pp.setValor(p.valor);
            // A pick is accepted only if stock allows it, or if the operator may sell without
            // stock. A refusal reports done(false) once the error dialog is closed.
            boolean poder_vender_s_stock = DbAdapterSessao.INSTANCE.currentOperatorHasPermission(OperatorPermission.VENDER_SEM_STOCK);
            boolean pode_vender = Global.podeVenderStock(prod, p.qtd, c.getQtd(), poder_vender_s_stock);
            if(pode_vender){
                if(prop.getVenda() == 2 || prop.getCompra() == 2) { //obrigatoria
                    // For a mandatory property, an empty stock value is refused and the list stays
                    // open for another pick.
                    if(p.valor.isEmpty()) {
                        UIToolkit.showDialog(context, DialogType.WARNING, R.string.WarningTitle, R.string.requiredProperty, R.string.ok, null, 0, null);
                    }else{
                        dialog_zone.dismiss();
                        startSetPropriedades(context, prod, c, index_pp + 1, listener);
                    }
                }else{//opcional
                    dialog_zone.dismiss();
                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                }
            }else{
                UIToolkit.showErrorDialog(context, R.string.WarningTitle, R.string.NoAvailableStock, () -> {
                    listener.done(false);
                    return Unit.INSTANCE;
                });
            }
        });

        dialog_zone.setView(dialogLayoutSerialCE);
        dialog_zone.show();
    }

}
