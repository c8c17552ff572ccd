package pt.dorririx.zsposmobile.helpers;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import dagger.Lazy;
import j$.time.LocalDate;
import j$.time.LocalDateTime;
import j$.time.LocalTime;
import j$.time.format.DateTimeFormatter;
import java.util.ArrayList;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.common.OnDocumentCreated;
import pt.dorririx.zsposmobile.common.OnDone;
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterFreebeeControl;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStocks;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas;
import pt.dorririx.zsposmobile.integrations.freebee.Freebee;
import pt.dorririx.zsposmobile.integrations.printer.InventarioPrint;
import pt.dorririx.zsposmobile.integrations.printer.OrderNumberPrintJobs;
import pt.dorririx.zsposmobile.integrations.printer.PrintUtils;
import pt.dorririx.zsposmobile.models.ATResponse;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.PaymentMode;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.TopATResponse;

/**
 * Holds the end of the guide-document flow: handling the response, storing, stock, the Freebee
 * transaction, and printing. It also holds the inventory query print built from valid guides.
 */
public class Global {
    private boolean printTalaoTroca = false;

    /**
     * Merges by codigo. The first line seen for a code is stored as the same object, not a copy,
     * so later increments change the Venda that was passed in.
     */
    private void incQtdToArtigo(ArrayList<Documento.Venda> lista_inv, Documento.Venda venda) {
        boolean hit = false;
        for (Documento.Venda artigo2 : lista_inv) {
            if (artigo2.codigo == venda.codigo) {
                artigo2.qtd = artigo2.qtd + venda.qtd;
                hit = true;
                break;
            }
        }
        if (!hit) {
            lista_inv.add(venda);
        }
    }

    /**
     * Only the first line with a matching code is reduced. A code that is not in the list is
     * ignored, and qtd can go below zero.
     */
    private void decQtdFromArtigo(ArrayList<Documento.Venda> lista_inv, Documento.Venda venda) {
        for (Documento.Venda artigo2 : lista_inv) {
            if (artigo2.codigo == venda.codigo) {
                artigo2.qtd -= venda.qtd;
                break;
            }
        }
    }


    private void saveAndPrint(final boolean doPrint, final Documento doc, Cliente cliente, final AppCompatActivity context, Context originalContext, final boolean usePrinter2, final String cupao, final int referenceVendaOrLoyalty, Store store, User user, Lazy<FreebeeRepositoryInterface> freebeeRepository, OnDocumentCreated onDocumentCreated, OnDone onDone) {
        // The document is inserted before anything else, so the callback, stock update and temp
        // sales all refer to a stored document.
        DbAdapterDocumentos.INSTANCE.insertDocumento(doc);
        if(onDocumentCreated != null)
            onDocumentCreated.done(doc.getDoc(), doc.getSerie(), doc.numero);
        sendDocToSaphetyIfNeeded(doc, cliente, context, store);

        boolean hasZicket = doc.pagamento == PaymentMode.ZICKET.getCode() || doc.getDocType() == DocType.Zicket;

        if (DbAdapterStore.INSTANCE.isStockActive()) {
            if (doc.getDoc().equals("FS") || doc.getDoc().equals("FT") || doc.getDoc().equals("FA") || doc.getDoc().equals("NC")
                    || doc.getDoc().equals("VD") || doc.getDoc().equals("TK")) {
                DbAdapterStocks.INSTANCE.updateStocksFromVendas(doc.getVendas(), user, store);
            }
        }

        // Temp sales are kept only for these types when some compensation points to a GT or GR.
        // PrintConsultaInventario later subtracts them within guide time windows.
        if (doc.getDoc().equals("FS") || doc.getDoc().equals("FT") || doc.getDoc().equals("FA") || doc.getDoc().equals("NC")) {
            boolean chk = false;
            for (Documento.Compensacao compensacao : doc.getCompensacoes()) {
                if (compensacao.getDocType().equals("GT") || compensacao.getDocType().equals("GR")) {
                    chk = true;
                    break;
                }
            }
            if(chk) {
                DbAdapterVendas.INSTANCE.insertVendasTemp(doc);
            }
        }

        boolean hasDocPagamentoZicket = false;
        if (!doc.getDocumentosPagamento().isEmpty()) {
            for (Documento.DocumentoPagamento dp : doc.getDocumentosPagamento()) {
                if (dp.tipo == PaymentMode.ZICKET.getCode()) {
                    hasDocPagamentoZicket = true;
                    break;
                }
            }
        }
        // Zicket counts if it shows up in any of three places: the main payment mode, the document
        // type, or any payment document.
        if (hasDocPagamentoZicket) hasZicket = true;

        finalizarFreebee(doPrint, doc, cliente, context, originalContext, usePrinter2, cupao, referenceVendaOrLoyalty, onDone, hasZicket, store, user, freebeeRepository);
    }

    private void finalizarFreebee(boolean doPrint, Documento doc, Cliente cliente, AppCompatActivity context, Context originalContext, boolean usePrinter2, String cupao, int referenceVendaOrLoyalty, OnDone onDone, boolean hasZicket, Store store, User user, Lazy<FreebeeRepositoryInterface> freebeeRepository) {
        // An already finished transaction is only skipped when there is a reference. In that case
        // the chain still continues with transactionFinished true, so cupao is stored and the
        // finished flag is written again.
        if(DbAdapterFreebeeControl.INSTANCE.transactionWasFinished(doc.getLoja(), doc.numero, doc.getDoc(), doc.getSerie()) && referenceVendaOrLoyalty > 0) {
            //esta transação já foi enviada ao freebee e foi finalizada
            String docRef = doc.getLoja() + " " + doc.getDoc() + " " + doc.getSerie() + "/" + doc.numero;
            Logger.e("Transaction was already finished for doc: " + docRef);
            Toast.makeText(context, context.getString(R.string.transaction_alredy_sent, docRef), Toast.LENGTH_LONG).show();
            onFreebeeFinished(doPrint, doc, cliente, context, originalContext, usePrinter2, cupao, onDone, store, user, true);
            return;
        }
        //finalizar transação no Freebee
        String docref = doc.getDoc() + " " + doc.getSerie() + "/" + doc.numero;
        // The amount sent is the document total exactly as stored.
        double valor_stornado = doc.total;
        Freebee.finalizaTransacao(
                context,
                referenceVendaOrLoyalty,
                docref,
                valor_stornado,
                hasZicket,
                freebeeRepository,
                (freebeeResponse, status, msg, retry) -> {
                    // A retry reruns the full check, so a transaction recorded as finished in the
                    // meantime ends through the early branch. No retry limit is applied here.
                    if(retry) {
                        finalizarFreebee(doPrint, doc, cliente, context, originalContext, usePrinter2, cupao, referenceVendaOrLoyalty, onDone, hasZicket, store, user, freebeeRepository);
                        return;
                    }
                    onFreebeeFinished(doPrint, doc, cliente, context, originalContext, usePrinter2, cupao, onDone, store, user, status);
                }
        );
    }

    private void onFreebeeFinished(boolean doPrint, Documento doc, Cliente cliente, AppCompatActivity context, Context originalContext, boolean usePrinter2, String cupao, OnDone onDone, Store store, User user, boolean transactionFinished) {
        if(transactionFinished) {
            doc.cupao = cupao;
            DbAdapterFreebeeControl.INSTANCE.setTransactionFinished(doc.getLoja(), doc.numero, doc.getDoc(), doc.getSerie());
        }

        // An empty order number leaves descricao untouched. Otherwise the text is appended after a
        // space, so "Mesa 3" becomes "Mesa 3 " followed by the num_pedido text.
        OrderNumberPrintJobs opJobs = PrintUtils.generateOrderNumberPrintJobs(context, doc);
        if(!opJobs.getOrderNumber().isEmpty()) {
            String descricao = context.getString(R.string.num_pedido, opJobs.getOrderNumber());

            //Update Documento descricao
            if(doc.descricao == null || doc.descricao.isEmpty()) {
                doc.descricao = descricao;
            }
            else {
                doc.descricao = doc.descricao + " " + descricao;
            }
            DbAdapterDocumentos.INSTANCE.updateDocDescricao(doc);
        }

        // NC updates stock but gets no tickets. It goes through the else branch, where the
        // document print depends on doPrint.
        if (doc.getDoc().equals("FS") || doc.getDoc().equals("FT") || doc.getDoc().equals("FA") || doc.getDoc().equals("TK")
                || doc.getDoc().equals("VD")) {
            //Talão de senhas dos artigos
            try {
                printSenhas(context, originalContext, doc, 0, store, user,
                        (printer, mShowTopupText, pdfList) -> {
                            onSenhasPrinted(doPrint, doc, cliente, context, originalContext, usePrinter2, onDone, store, user, opJobs);
                        });
            } catch (Exception e) {
                Logger.e(e);
                onSenhasPrinted(doPrint, doc, cliente, context, originalContext, usePrinter2, onDone, store, user, opJobs);
            }
        }
        else {
            if (doPrint) {
                String optionalText = opJobs.getOrderNumber();
                doc.print(context, originalContext, cliente, store, user, optionalText, (print, mShowTopupText, pdfList) -> {
                    sendPdfToClientIfNeeded(context, doc, cliente, pdfList, null);
                    // Every branch ends in printPedidoCentroProd with onDone, so the caller's
                    // completion always depends on that call.
                    PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
                });
            }
            else PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
        }
    }


    private void onSenhasPrinted(boolean doPrint, Documento doc, Cliente cliente, FragmentActivity context, Context originalContext, boolean usePrinter2, OnDone onDone, Store store, User user, OrderNumberPrintJobs opJobs) {
        if (doPrint) {
            if(usePrinter2) {
                doc.print(context, originalContext, cliente, store, user, opJobs.getOrderNumber(), (print, mShowTopupText, pdfList) -> {
                    sendPdfToClientIfNeeded(context, doc, cliente, pdfList, null);
                    // The exchange-slip dialog only appears on the usePrinter2 path and only when
                    // printTalaoTroca is set. The field starts out false.
                    if(printTalaoTroca) {
                        showTalaoTrocaDialog(context, originalContext, doc, null, store, user, result -> {
                            PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
                        });
                    } else PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
                });
            }
            else {
                doc.print(context, originalContext, cliente, store, user, opJobs.getOrderNumber(), (print, mShowTopupText, pdfList) -> {
                    sendPdfToClientIfNeeded(context, doc, cliente, pdfList, null);
                    PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
                });
            }
        } else {
            PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
        }
    }

    public void PrintConsultaInventario(final FragmentActivity context, Context originalContext, Store store, User user) {
        ArrayList<Documento.Venda> lista_inv = new ArrayList<>();
        ArrayList<Documento> docs_guias = DbAdapterDocumentos.INSTANCE.getGuiasValidas();

        // With no valid guides, only a warning is shown and nothing is printed.
        if (!docs_guias.isEmpty()) {
            for (Documento doc1 : docs_guias) {
                ArrayList<Documento.Venda> vendas_inventario = DbAdapterVendas.INSTANCE.getVendasDocumento(doc1);
                for (Documento.Venda artigo1 : vendas_inventario) {
                    incQtdToArtigo(lista_inv, artigo1);
                }
                // A GD guide's lines were already added by the loop above, so this loop removes
                // them again. Its lines therefore net to zero. With code 7 already at 3 and a GD
                // line of 5, the total goes 3 to 8 and back to 3. If code 7 was not yet in the
                // list, the line object itself was added, and subtracting its own qtd leaves 0.
                if (doc1.getDoc().equals("GD")) {
                    for (Documento.Venda venda : vendas_inventario) {
                        decQtdFromArtigo(lista_inv, venda);
                    }
                }

            }
            //VENDAS AUX
            ArrayList<Documento.Venda> vendas_aux = DbAdapterVendas.INSTANCE.getVendasTemp();

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            for (Documento.Venda venda : vendas_aux) {
                // datahora must match the pattern above. Any other shape throws out of this method
                // before anything is printed.
                LocalDateTime venda_datetime = LocalDateTime.parse(venda.datahora, formatter);

                for (Documento doc1 : docs_guias) {
                    // Guides missing either date are skipped for the time-window check, but their
                    // lines still count in the totals above.
                    if (doc1.datadescarga != null && doc1.datacarga != null) {
                        LocalDateTime vendaa_hora = LocalDate.parse(doc1.datadescarga).atTime(LocalTime.parse(doc1.horadescarga));
                        LocalDateTime vendaa_hora_fim = LocalDate.parse(doc1.datacarga).atTime(LocalTime.parse(doc1.horacarga));
                        // A temporary sale is subtracted when its time falls strictly after the
                        // guide's carga moment and strictly before its descarga moment. A sale
                        // exactly on either bound is kept. The break stops one sale from being
                        // subtracted twice when guide windows overlap.
                        if (venda_datetime != null && venda_datetime.isAfter(vendaa_hora_fim) && venda_datetime.isBefore(vendaa_hora)) {
                            decQtdFromArtigo(lista_inv, venda);
                            break;
                        }
                    }
                }

            }

            InventarioPrint inv_print = new InventarioPrint(context, originalContext, lista_inv, docs_guias, store, user);
            inv_print.startPrint(context, true, false, true,
                    false, false, null);
        } else {
            UIToolkit.showDialog(
                    context,
                    DialogType.WARNING,
                    R.string.SemGuiasTitle,
                    R.string.SemGuiasMsg,
                    R.string.ok,
                    null,
                    0,
                    null
            );
        }
    }

    public void processarGuiasResponse(TopATResponse response, final Documento doc, final Cliente cliente, final AppCompatActivity context, Context originalContext, Lazy<DocumentsRepositoryInterface> docsApiInterface, Lazy<FreebeeRepositoryInterface> freebeeRepository, Store store, User user, OnDocumentCreated onDocumentCreated, OnDone onDone) {
            ATResponse atrsp = response.getATResponse();
            boolean success = false;
            int erroId = 0;
            if (atrsp == null) {
                atrsp = new ATResponse();
            }
            else {
                // Success needs a document code ID. With response code 0 any non-null ID counts;
                // with a non-zero code the ID must also be non-blank. A code of 0 with a null ID
                // fails, and since 0 has no case below, the user sees document_not_communicated. A
                // null ATResponse takes the same path with erroId 0.
                if (atrsp.getATDocCodeID() != null && atrsp.getATResponseCode() == 0) success = true;
                else {
                    erroId = atrsp.getATResponseCode();
                    if (erroId != 0) {
                        if (atrsp.getATDocCodeID() != null && !atrsp.getATDocCodeID().trim().isEmpty()) success = true;
                    }
                }
            }
            // Every processed response starts as sync 1. Only a success with code 0 or -1001
            // lowers it to 0, so a success carried by any other non-zero code stays at 1.
            doc.sync = 1;
            if (success) {
                doc.setAtDocCodeID(atrsp.getATDocCodeID());
                doc.setAtDocCodeSource("P");
                if (erroId == 0 || erroId == -1001)
                    doc.sync = 0;
                // Reference 0 never takes the early return in finalizarFreebee, because that check
                // needs a reference above 0. So finalizaTransacao is always called on this path.
                saveAndPrint(true, doc, cliente, context, originalContext, false, "", 0, store, user, freebeeRepository, onDocumentCreated, onDone);
            } else {
                String erro = "";

                if (erroId == -1003) {
                    erro = context.getString(R.string.document_not_accepted);
                } else if (erroId == -1004) {
                    erro = context.getString(R.string.at_config_empty);
                } else {
                    switch (erroId) {

                        case -1:
                            erro = context.getString(R.string.ATERROR1);
                            break;
                        case -2:
                            erro = context.getString(R.string.ATERROR2);
                            break;
                        case -3:
                            erro = context.getString(R.string.ATERROR3);
                            break;
                        case -4:
                            erro = context.getString(R.string.ATERROR4);
                            break;
                        case -5:
                            erro = context.getString(R.string.ATERROR5);
                            break;
                        case -6:
                            erro = context.getString(R.string.ATERROR6);
                            break;
                        case -7:
                            erro = context.getString(R.string.ATERROR7);
                            break;
                        case -8:
                            erro = context.getString(R.string.ATERROR8);
                            break;
                        case -9:
                            erro = context.getString(R.string.ATERROR9);
                            break;
                        case -10:
                            erro = context.getString(R.string.ATERROR10);
                            break;
                        case -11:
                            erro = context.getString(R.string.ATERROR11);
                            break;
                        case -12:
                            erro = context.getString(R.string.ATERROR12);
                            break;
                        case -13:
                            erro = context.getString(R.string.ATERROR13);
                            break;
                        case -14:
                            erro = context.getString(R.string.ATERROR14);
                            break;
                        case -15:
                            erro = context.getString(R.string.ATERROR15);
                            break;
                        case -16:
                            erro = context.getString(R.string.ATERROR16);
                            break;
                        case -17:
                            erro = context.getString(R.string.ATERROR17);
                            break;
                        case -18:
                            erro = context.getString(R.string.ATERROR18);
                            break;
                        case -19:
                            erro = context.getString(R.string.ATERROR19);
                            break;

                        case 1:
                            erro = context.getString(R.string.ATERRORp1);
                            break;
                        case 2:
                            erro = context.getString(R.string.ATERRORp2);
                            break;
                        case 3:
                            erro = context.getString(R.string.ATERRORp3);
                            break;
                        case 4:
                            erro = context.getString(R.string.ATERRORp4);
                            break;
                        case 5:
                            erro = context.getString(R.string.ATERRORp5);
                            break;
                        case 6:
                            erro = context.getString(R.string.ATERRORp6);
                            break;
                        case 7:
                            erro = context.getString(R.string.ATERRORp7);
                            break;
                        case 8:
                            erro = context.getString(R.string.ATERRORp8);
                            break;
                        case 9:
                            erro = context.getString(R.string.ATERRORp9);
                            break;
                        case 10:
                            erro = context.getString(R.string.ATERRORp10);
                            break;
                        case 11:
                            erro = context.getString(R.string.ATERRORp11);
                            break;
                        case 12:
                            erro = context.getString(R.string.ATERRORp12);
                            break;
                        case 13:
                            erro = context.getString(R.string.ATERRORp13);
                            break;

                        case 33:
                            erro = context.getString(R.string.ATERRORp33);
                            break;
                        case 50:
                            erro = context.getString(R.string.ATERRORp50);
                            break;
                        case 51:
                            erro = context.getString(R.string.ATERRORp51);
                            break;
                        case 52:
                            erro = context.getString(R.string.ATERRORp52);
                            break;
                        case 53:
                            erro = context.getString(R.string.ATERRORp53);
                            break;
                        case 54:
                            erro = context.getString(R.string.ATERRORp54);
                            break;

                        case 99:
                            erro = context.getString(R.string.ATERRORp99);
                            break;
                        case -99:
                            erro = context.getString(R.string.ATERROR99);
                            break;

                        default:
                            erro = context.getString(R.string.document_not_communicated);
                            break;
                    }
                }
                erro = erro + "\n" + response.getErrorsAsString();

                try {
                    final String fErro = erro;
                    final String mensagem_titulo = context.getString(R.string.ErroComm) + " (" + erroId + ")";
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
                    builder.setCancelable(false);
                    builder.setIcon(R.drawable.alert);
                    builder.setTitle(mensagem_titulo);
                    builder.setMessage(fErro + "\n" + context.getString(R.string.PrintAnyway));

                    // Try again resends the same document and feeds the new response back into
                    // this method, so the dialog can reappear as many times as the send keeps
                    // failing.
                    builder.setNeutralButton(R.string.try_again, (dialog, whichButton) -> DocumentFactory.INSTANCE.sendGuia(doc, context, docsApiInterface, store.isPortugal(), result -> processarGuiasResponse(result, doc, cliente, context, originalContext, docsApiInterface, freebeeRepository, store, user, onDocumentCreated, onDone)));
                    builder.setNegativeButton(R.string.no, (dialog, whichButton) -> {
                        dialog.dismiss();
                        // No still inserts the document and runs the whole chain to onDone. Only
                        // the printing of the document itself is skipped.
                        saveAndPrint(false, doc, cliente, context, originalContext, false, "", 0, store, user, freebeeRepository, onDocumentCreated, onDone);
                    });
                    builder.setPositiveButton(R.string.yes, (dialog, whichButton) -> {
                        dialog.dismiss();
                        saveAndPrint(true, doc, cliente, context, originalContext, false, "", 0, store, user, freebeeRepository, onDocumentCreated, onDone);
                    });

                    builder.show();
                } catch (Exception e) {
                    Logger.e(e);
                    saveAndPrint(false, doc, cliente, context, originalContext, false, "", 0, store, user, freebeeRepository, onDocumentCreated, onDone);
                }
            }
    }
}
