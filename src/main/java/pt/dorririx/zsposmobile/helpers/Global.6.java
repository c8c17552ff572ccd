package pt.dorririx.zsposmobile.helpers;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import dagger.Lazy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import kotlin.Unit;
import retrofit2.HttpException;
import retrofit2.Response;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.common.OnDocumentCreated;
import pt.dorririx.zsposmobile.common.OnDone;
import pt.dorririx.zsposmobile.common.OnPDFSignDone;
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo;
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterNumDocSerie;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas;
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo;
import pt.dorririx.zsposmobile.integrations.printer.Print;
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEPdfInfoInput;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.DadosGuia;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.ManualDocument;
import pt.dorririx.zsposmobile.models.PaymentMode;
import pt.dorririx.zsposmobile.models.PaymentType;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.GetSDRConsumoUseCase;
import pt.dorririx.zsposmobile.ticketbai.TicketBaiCallback;
import pt.dorririx.zsposmobile.tools.ExtensionsKt;
import pt.dorririx.zsposmobile.tools.TimeTools;
import pt.dorririx.zsposmobile.work.SendDocToTicketBAIWorker;
import pt.dorririx.zsposmobile.work.SendPdfToSAFEWorker;

public class Global {

    /**
     * These flags make the date and time callbacks act at most once per picker, so the time picker
     * opens once and the order is sent once even if a callback fires again. They are instance
     * fields, so they are reset just before each date picker is shown.
     */
    private boolean gotDate = false;
    private boolean gotTime = false;

    /**
     * Builds, stores and prints a document. Receipts and credit invoices for settled documents
     * finish synchronously here. Every other type is built from the current consumption after the
     * global guides load. onDone is expected to be called once on each path.
     */
    private void createDoc(final AppCompatActivity context, Context appContext, final DocType doctype, final Cliente selectedClient, final DadosGuia dg, final int pag, final ArrayList<PaymentType> meiospag, final double val_ent, final double troco, ArrayList<Documento> docsLiquidar, final String cupao, final int id_loyalty, final String countrycode, final ManualDocument md, String descricao, String numRefPagam, Lazy<DocumentsRepositoryInterface> docsRepo, Lazy<FreebeeRepositoryInterface> freebeeRepo, Store store, User user, OnDocumentCreated onDoc, OnDone onDone){
        ArrayList<Documento> adf=new ArrayList<>();
        // Duplicates are dropped. For every type except receipts, each kept document takes the
        // chosen payment code.
        if (docsLiquidar!=null)
            for (Documento d : docsLiquidar) {
                if (!DocumentFactory.INSTANCE.isDocInArray(d, adf)) {
                    if (doctype!=DocType.Recibo)
                        d.pagamento = pag;
                    adf.add(d);
                }
            }
        ArrayList<PaymentType> mpgt = new ArrayList<>();
        // The payment list is carried only for split payments; any other mode uses an empty list.
        if (pag==PaymentMode.DESDOBRADO.getCode())
            mpgt=meiospag;
        if (doctype==DocType.Recibo){
            int op = DbAdapterSessao.INSTANCE.getCurrentOperatorCode();
            Documento doc = DocumentFactory.INSTANCE.getRCFromDocuments(selectedClient, context, pag, mpgt, adf, op, store);
            doc.setCountrycode(countrycode);
            doc.valEnt = val_ent;
            doc.valTroco=troco;
            doc.descricao = descricao;
            DbAdapterDocumentos.INSTANCE.insertDocumento(doc);
            double deve;
            for (Documento d : adf) {
                // A receipt's remaining balance is what was owed minus what this receipt pays, and
                // anything at or below 0.01 counts as settled, so a rounding leftover does not
                // leave the invoice open. Example: owed 10.00, paying 9.995, gives 0.005, which
                // becomes 0 and marks it paid. The clamp to the total compares the balance before
                // payment, so when it applies it replaces the computed remainder.
                deve = d.deve-d.vaiPagar;
                if (!d.getDoc().equals("NC")) {
                    if (deve<=0.01) deve=0;
                    if (d.deve>d.total)
                        deve=d.total;
                    d.deve=deve;
                    if (d.deve==0) {
                        d.datapag = TimeTools.currentDate();
                        d.tipo=0;
                        d.pago=1;
                    }
                    else d.pago=0;
                }
                else{
                    if (deve>=0.01) deve=0;
                    if (d.deve<d.total)
                        deve=d.total;
                    d.deve=deve;
                    if (d.deve==0) {
                        d.datapag = TimeTools.currentDate();
                        d.tipo=0;
                        d.pago=1;
                    }
                    else d.pago=0;
                }
                d.sync=1;
                DbAdapterDocumentos.INSTANCE.updateFA(d);
                doc.descricao = descricao;
            }
            // Whether signing finished or was only queued, the receipt is already stored, so the
            // flow reports success either way.
            doc.print(context, appContext, selectedClient, store, user,null, (printer, printed, pdfFiles) -> {
                sendPdfToClientIfNeeded(context, doc, selectedClient, pdfFiles, new OnPDFSignDone() {
                    @Override
                    public void done() {
                        onDone.done(true);
                    }

                    @Override
                    public void pending() {
                        onDone.done(true);
                    }
                });
            });

            return;
        }
        // Settling credit documents merges them into one credit invoice. With nothing to settle,
        // this falls through to the consumption path below.
        if (doctype==DocType.FaturaACredito && !adf.isEmpty()) {
            int op = DbAdapterSessao.INSTANCE.getCurrentOperatorCode();
            Documento doc = DocumentFactory.INSTANCE.getFAFromDocuments(selectedClient, context, pag, mpgt, adf, op, store);
            // The first settled document's description takes precedence over the one passed in.
            String desc = adf.get(0).descricao;
            if (desc != null && !desc.isEmpty())
                doc.descricao = desc;
            else if (descricao != null && !descricao.isEmpty())
                doc.descricao = descricao;
            doc.setCountrycode(countrycode);
            doc.setVendas(new ArrayList<>());
            doc.setReferenciaPagamento(numRefPagam);
            // Sale lines are renumbered from 1 across all source documents and moved onto the new
            // invoice's type, series and number, dated with the current cash day.
            int id = 0;
            for (Documento documento : adf) {
                // Each source document is tied to the new invoice through compdoc and saved with
                // payment code 5, the same code used for credit invoices below.
                documento.pagamento = 5;
                documento.compdoc = doc.numero;
                documento.sync = 1;
                DbAdapterDocumentos.INSTANCE.insertDocumento(documento);
                List<Documento.Venda> vendas = DbAdapterVendas.INSTANCE.getVendasDocumento(documento);
                for (Documento.Venda venda : vendas) {
                    id++;
                    venda.id = id;
                    venda.data = GlobalCaixa.dia.getData();
                    venda.datahora = TimeTools.currentDateTime();
                    venda.setDoc(doc.getDoc());
                    venda.setSerie(doc.getSerie());
                    venda.numero = doc.numero;
                    doc.getVendas().add(venda);
                }
                sendDocToSaphetyIfNeeded(documento,selectedClient,context, store);
            }

            // The invoice total is the sum of the copied lines and is fully owed. Example: lines
            // of 12.30 and 7.70 give total 20.00 and deve 20.00. This must run before the insert
            // so the stored row has these values.
            double tot=0;
            for (Documento.Venda v : doc.getVendas()) tot+=v.total;
            doc.total = tot;
            doc.deve = tot;
            DbAdapterDocumentos.INSTANCE.insertDocumento(doc);
            Print.PrintListener print = (printer, printed, pdfFiles) -> {
                sendPdfToClientIfNeeded(context,doc,selectedClient, pdfFiles, new OnPDFSignDone() {
                    @Override
                    public void done() {
                        onDone.done(true);
                    }

                    @Override
                    public void pending() {
                        onDone.done(true);
                    }
                });
            };
            doc.print(context, appContext, selectedClient, store,user,null,print);

            // The invoice goes to Saphety regardless of print outcome, as each source document did
            // in the loop above.
            sendDocToSaphetyIfNeeded(doc,selectedClient,context, store);
            return;
        }

        // mpgt is reassigned above, so a final copy is needed for the lambda.
        final ArrayList<PaymentType> mpgtFinal = mpgt;
        DocumentFactory.INSTANCE.getGuiasGlobais(context, doctype, guias -> {
            if (guias != null) Logger.w("Guias: " + guias.size());
            else Logger.w("Guias: " + null);

            int pagamento = pag;
            // A credit invoice built from consumption always uses payment code 5, whatever mode
            // was chosen.
            if (doctype == DocType.FaturaACredito) pagamento = 5;
            List<Consumo> consumoDisplay = DbAdapterConsumo.INSTANCE.getConsumoToDisplay();
            List<Consumo> arConsumo = GetSDRConsumoUseCase.INSTANCE.invoke(consumoDisplay, store, user, context);
            Documento doc = DocumentFactory.INSTANCE.getDocumentoFromConsumo(arConsumo, doctype, selectedClient, dg, context, pagamento, mpgtFinal, guias, null, md, store, user);
            int docsize = doc.getVendas().size();
            // An empty document still reserved a series number, so that number is reverted to
            // leave no gap in the numbering before the app is restarted and the flow reports
            // failure.
            if (!(doc.getDocType() == DocType.Recibo) && docsize == 0) {
                DbAdapterNumDocSerie.INSTANCE.revertNumDocSerie(doc.numero, doc.getDocType(), doc.getSerie());
                UIToolkit.showErrorDialog(context, R.string.error, R.string.empty_vendas, () -> {
                    ZSPosMobile.reboot(context);
                    onDone.done(false);
                    return Unit.INSTANCE;
                });
                return;
            }

            // A supplied description is appended on a new line after any description the factory
            // set.
            if (descricao != null && !descricao.isEmpty())
                if (doc.descricao != null && !doc.descricao.isEmpty())
                    doc.descricao += "\n" + descricao;
                else
                    doc.descricao = descricao;

            doc.setReferenciaPagamento(numRefPagam);
            doc.setCountrycode(countrycode);
            doc.valEnt = val_ent;
            doc.valTroco = troco;
            // Transport guides go through the guide endpoint and their own response handling
            // instead of sendATDocument.
            if (doctype == DocType.GR || doctype == DocType.GT) {
                DocumentFactory.INSTANCE.sendGuia(doc, context, docsRepo, store.isPortugal(), response -> {
                    processarGuiasResponse(response, doc, selectedClient, context, appContext, docsRepo, freebeeRepo, store, user, onDoc, onDone);
                });
            } else if (doctype == DocType.Encomenda) {
                // The pickup date defaults to tomorrow at the current time.
                final Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.add(Calendar.DAY_OF_MONTH, 1);
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int hh = c.get(Calendar.HOUR_OF_DAY);
                int mm = c.get(Calendar.MINUTE);
                int ss = c.get(Calendar.SECOND);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            if (!gotDate) {
                                gotDate = true;
                                // Calendar months start at 0, so 1 is added. For example, index 0
                                // is written as 01.
                                String data = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                                TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view1, hourOfDay, minute) -> {
                                    if (!gotTime) {
                                        gotTime = true;
                                        // The time picker has no seconds field, so the seconds
                                        // come from when the dialog was built. The result has the
                                        // form yyyy-MM-dd HH:mm:ss.
                                        doc.levantamento = data + " " + String.format(Locale.getDefault(), "%02d:%02d:%02d", hourOfDay, minute, ss);

                                        sendATDocument(context, appContext, doctype, cupao, id_loyalty, doc, selectedClient, docsRepo, freebeeRepo, store, user, onDoc, onDone);
                                    }
                                }, hh, mm, true);
                                timePickerDialog.setTitle(R.string.HoraLevantamento);
                                // Re-registering the dialog itself as the OK listener makes OK run
                                // the dialog's own set callback.
                                timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), timePickerDialog);
                                // Cancelling either picker ends the flow with failure, and the
                                // document is not sent.
                                timePickerDialog.setOnCancelListener(x -> {
                                    onDone.done(false);
                                });
                                timePickerDialog.show();
                            }
                        }, mYear, mMonth, mDay);
                gotDate = false;
                gotTime = false;
                datePickerDialog.setTitle(R.string.DataLevantamento);
                datePickerDialog.setTitle(R.string.DataLevantamento);
                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), datePickerDialog);
                datePickerDialog.setOnCancelListener(x -> {
                    onDone.done(false);
                });
                datePickerDialog.show();
            } else {
                sendATDocument(context, appContext, doctype, cupao, id_loyalty, doc, selectedClient, docsRepo, freebeeRepo, store, user, onDoc, onDone);
            }
        });
    }

    private void sendATDocument(AppCompatActivity context, Context appContext, DocType doctype, String cupao, int id_loyalty, Documento doc, Cliente selectedClient, Lazy<DocumentsRepositoryInterface> docsRepo, Lazy<FreebeeRepositoryInterface> freebeeRepo, Store store, User user, OnDocumentCreated onDoc, OnDone onDone) {
        DocumentFactory.INSTANCE.sendATDocument(doc, context, docsRepo, store, printed -> {
            // Credit notes and quotes are saved without the coupon or loyalty id.
            if (doctype==DocType.NotaDeCredito || doctype==DocType.Orcamento) {
                saveAndPrint(printed, doc, selectedClient, context, appContext, false, "", 0, store, user, freebeeRepo, onDoc, onDone);
            }else
                saveAndPrint(printed,doc,selectedClient, context, appContext,true, cupao, id_loyalty, store, user, freebeeRepo, onDoc, onDone);
        });
    }

    /**
     * Sends only for Portuguese stores, the four invoice-like types and clients with impressao 2
     * or 3, and only when both CIUS credentials are stored. Otherwise it returns silently. store
     * must not be null.
     */
    public static void sendDocToSaphetyIfNeeded(Documento doc, Cliente selectedClient, Context context, Store store) {
        if (doc == null) return;
        if (selectedClient == null) return;

        DocType tipo = doc.getDocType();
        if (store.isPortugal() &&
            (tipo==DocType.FaturaACredito ||
            tipo==DocType.FaturaSimplificada ||
            tipo==DocType.FaturaRecibo ||
            tipo==DocType.NotaDeCredito) &&
            (selectedClient.getImpressao()==2 || selectedClient.getImpressao()==3) ) {

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

            String username = pref.getString(context.getString(R.string.pref_key_cius_username), "");
            String password = pref.getString(context.getString(R.string.pref_key_cius_password), "");

            if (username.isEmpty() || password.isEmpty())
                return;

            getZsDisRepo().sendTheDocFromJavaCode(doc);
        }
    }

    /**
     * Retry re-sends with no limit. Declining queues the document for background sending and still
     * reports success, so only a null document reports failure.
     */
    public static void sendDocumentToTicketBAI(Documento doc, FragmentActivity context, OnDone onDone) {
        if (doc == null) {
            onDone.done(false);
            return;
        }

        getTicketBaiRepo().registerDocumentFromJavaCode(doc, context, new TicketBaiCallback() {
            @Override
            public void onSuccess(String result) {
                if (!result.isEmpty())
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                onDone.done(true);
            }

            @Override
            public void onFailure(String error) {
                UIToolkit.showDialog(context, DialogType.ERROR, context.getString(R.string.error), context.getString(R.string.tbai_error_try_again, error), context.getString(R.string.yes), context.getString(R.string.no), 0, new UIToolkit.ConfirmationDialogListener() {
                    @Override
                    public void onPositiveResponse() {
                        sendDocumentToTicketBAI(doc, context, onDone);
                    }

                    @Override
                    public void onNegativeResponse() {
                        SendDocToTicketBAIWorker.Companion.enqueueDoc(doc, context.getApplicationContext());
                        onDone.done(true);
                    }

                    @Override
                    public void onDialogCrashed() {
                        onDone.done(true);
                    }
                });
            }
        });
    }

    /**
     * Unlike registration, declining a retry here queues nothing and still reports success.
     */
    public static void anularDocumentoTicketBAI(Documento doc, FragmentActivity context, OnDone onDone) {
        if (doc == null) {
            onDone.done(false);
            return;
        }

        getTicketBaiRepo().cancelDocumentFromJavaCode(doc, context, new TicketBaiCallback() {
            @Override
            public void onSuccess(String result) {
                if (!result.isEmpty())
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                onDone.done(true);
            }

            @Override
            public void onFailure(String error) {
                UIToolkit.showDialog(
                    context,
                    DialogType.ERROR,
                    context.getString(R.string.error),
                    context.getString(R.string.tbai_error_try_again, error),
                    context.getString(R.string.yes),
                    context.getString(R.string.no),
                    0,
                    new UIToolkit.ConfirmationDialogListener() {
                        @Override
                        public void onPositiveResponse() {
                            anularDocumentoTicketBAI(doc, context, onDone);
                        }

                        @Override
                        public void onNegativeResponse() {
                            onDone.done(true);
                        }

                        @Override
                        public void onDialogCrashed() {
                            onDone.done(true);
                        }
                    }
                );
            }
        });
    }

    /**
     * Only clients with impressao 1 receive the PDFs. Every path calls onDone once when it is not
     * null.
     */
    public static void sendPdfToClientIfNeeded(FragmentActivity context, @Nullable Documento doc, @Nullable Cliente selectedClient, List<PdfFileInfo> pdfFiles, @Nullable OnPDFSignDone onDone) {
        if (pdfFiles == null || pdfFiles.isEmpty()) {
            if (onDone != null) onDone.done();
            return;
        }

        if (doc == null) {
            if (onDone != null) onDone.done();
            return;
        }
        if (selectedClient == null) {
            if (onDone != null) onDone.done();
            return;
        }

        if (selectedClient.getImpressao() == 1) {
            if (ExtensionsKt.anyFileAvailable(pdfFiles, context)) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                // The country is read from the stored store here, not from a Store parameter.
                if (DbAdapterStore.INSTANCE.isPortugal()) {
                    signPDFWithServicePT(context, doc, selectedClient, pdfFiles, pref, onDone);
                } else {
                    sendPDFWithSender(context, selectedClient.getEmail(), pdfFiles, pref, onDone);
                }
            } else {
                UIToolkit.showErrorDialog(context, R.string.error, R.string.pdf_not_available, () -> {
                    if (onDone != null) onDone.done();
                    return Unit.INSTANCE;
                });
            }
        } else {
            if (onDone != null) onDone.done();
        }
    }

    public static void signPDFWithServicePT(FragmentActivity context, Documento doc, Cliente selectedClient, List<PdfFileInfo> pdfFiles, SharedPreferences pref, @Nullable OnPDFSignDone onDone) {
        String service = pref.getString(context.getString(R.string.pref_key_pdf_signing_service), context.getString(R.string.pref_pdf_service_none));
        // An empty value, no service, or direct sending emails the PDFs unsigned.
        if (service.isEmpty() || service.equals(context.getString(R.string.pref_pdf_service_none)) || service.equals(context.getString(R.string.none_direct))) {
            sendPDFWithSender(context, selectedClient.getEmail(), pdfFiles, pref, onDone);
            return;
        }

        // Any other stored service value does nothing, and onDone is not called on that path.
        if (service.equals(context.getString(R.string.pref_pdf_service_saphety))) {
            getZsDisRepo().sendPDFListWithSaphetyFromJava(doc, pdfFiles, selectedClient, context, onDone);
        } else if (service.equals(context.getString(R.string.pref_pdf_service_safe))) {
            signPDFWithSAFE(context, doc, selectedClient, pdfFiles, pref, onDone);
        }
    }

    public static void signPDFWithSAFE(FragmentActivity context, Documento doc, Cliente selectedClient, List<PdfFileInfo> pdfFiles, SharedPreferences pref, @Nullable OnPDFSignDone onDone) {
        View pdView = LayoutInflater.from(context).inflate(R.layout.indeterminate_progress_dialog, null);
        final androidx.appcompat.app.AlertDialog pd = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppThemeDialog)
            .setTitle(R.string.sign_doc_alert_title)
            .setView(pdView)
            .setIcon(R.drawable.ic_hourglass)
            .setCancelable(true)
            .create();

        ((TextView) pdView.findViewById(R.id.textViewProgressDialog)).setText(R.string.signing_document);
        // A failure to show the progress dialog is logged, and signing continues without it.
        try {
            pd.show();
        } catch (Exception e) {
            Logger.w(e);
        }

        // One signing request is made per PDF, each carrying the document's number, type, series,
        // modification date and client code.
        List<SAFEPdfInfoInput> pdfList = new ArrayList<>();
        for (PdfFileInfo pdfFileInfo : pdfFiles) {
            pdfList.add(new SAFEPdfInfoInput(
                doc.numero,
                doc.getDoc(),
                doc.getSerie(),
                pdfFileInfo,
                doc.data_alteracao,
                null,
                selectedClient.getCodigo()));
        }

        getSafeRepo().signPDFListFromCodeAndSave(context, pdfList, (successResponse, errorResponses) -> {
            // Signed files are emailed only when every PDF signed. Any error, or an empty success
            // list, goes to the error dialog. The signed results, not the original files, are what
            // gets sent.
            if (!successResponse.isEmpty() && errorResponses.isEmpty()) {
                pd.dismiss();
                Toast.makeText(context, R.string.pdf_signed_title, Toast.LENGTH_LONG).show();
                sendPDFWithSender(context, selectedClient.getEmail(), successResponse, pref, onDone);
            } else {
                pd.dismiss();
                // A 401 response is shown as a localized unauthorized message. Repeated messages
                // are shown once, one per line.
                String errors = errorResponses.stream()
                    .map(e -> {
                        if (e instanceof HttpException) {
                            Response response = ((HttpException) e).response();
                            if (response != null && response.code() == 401) {
                                return context.getString(R.string.unauthorized_401);
                            }
                        }
                        return e.getMessage();
                    }).distinct().collect(Collectors.joining("\n"));
                UIToolkit.showDialog(context, DialogType.ERROR, context.getString(R.string.error), context.getString(R.string.pdf_not_signed_error, errors), context.getString(R.string.try_again), context.getString(R.string.agendar), 0, new UIToolkit.ConfirmationDialogListener() {
                    @Override
                    public void onPositiveResponse() {
                        signPDFWithSAFE(context, doc, selectedClient, pdfFiles, pref, onDone);
                    }

                    @Override
                    public void onNegativeResponse() {
                        // Scheduling queues every PDF of the document, including any that did
                        // signed, and reports the signing as pending rather than done.
                        for (SAFEPdfInfoInput pdfInfoInput : pdfList)
                            SendPdfToSAFEWorker.Companion.enqueuePdf(pdfInfoInput, context.getApplicationContext());

                        if (onDone != null) onDone.pending();
                    }

                    @Override
                    public void onDialogCrashed() {
                        // If the dialog cannot be shown, signing is retried straight away.
                        signPDFWithSAFE(context, doc, selectedClient, pdfFiles, pref, onDone);
                    }
                });
            }
            return Unit.INSTANCE;
        });
    }
}
