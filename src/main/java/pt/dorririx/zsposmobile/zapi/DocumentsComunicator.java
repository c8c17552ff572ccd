/*
 * Sends document requests to the server through Zapi.sendRequest and unwraps the replies. Each
 * call uses the class name "document", version "v2.3" and a path under "documents/", except the
 * series call, which uses "numdocseries/". Read calls build a getDocumentsRequest holding a
 * condition string, an ordering and a page of 50 at a caller-given offset. Incremental reads start
 * from the last insert date that DbAdapter keeps under the class name. Most calls return null, or
 * false for uploads, when no reply is parsed. The AT and open-document calls instead return a
 * fallback value.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.models.ATResponse;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.Numdocserie;
import pt.dorririx.zsposmobile.tools.TimeTools;

public class DocumentsComunicator {

    public static final String ClassName = "document";
    public static final String Interface = "documents/";
    public static final String Version = "v2.3";

    public static final String NumberDS = "numdocseries";
    public static final String NumberDSInterface = "numdocseries/";

    private Context context;

    /**
     * Shared singleton. The Context passed on the first getInstance call is kept, and the contexts
     * passed on later calls are ignored.
     */
    private static DocumentsComunicator mInstance;

    protected DocumentsComunicator(Context context) {
        this.context = context;
    }

    public static synchronized DocumentsComunicator getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DocumentsComunicator(context);
        }
        return mInstance;
    }

    /**
     * Reply wrapper that Zapi.sendRequest fills for the header and instance queries. Callers only
     * read its list.
     */
    public class TopDocument {
        private ArrayList<Documento> document = new ArrayList<Documento>();

        protected TopDocument() {
        }

        public ArrayList<Documento> getDocuments() {
            return document;
        }

        public void setDocument(ArrayList<Documento> document) {
            this.document = document;
        }
    }

    /**
     * When useData is false, or DbAdapter has no stored date, the request stays null and is still
     * sent. The server then gets no condition, order, limit or offset.
     */
    public ArrayList<Documento> getDocumentsHeaders(boolean useData, int offset, boolean fullsync) {
        getDocumentsRequest request = null;
        if (useData) {
            String lastDate = DbAdapter.getInstance(context).GetLastInsertDate(ClassName);
            if (lastDate != null) {
                request = new getDocumentsRequest();
                // fullsync picks ">=" over ">". This also refetches rows whose lastupdate equals
                // the stored date. Both modes keep only the listed document types.
                request.setCondition("((lastupdate " + ((fullsync) ? ">=" : ">") + "\"" + lastDate + "\") AND (doc IN ('FS', 'FA', 'GT', 'GR', 'GD', 'FT', 'RC', 'NC', 'TK', 'VD', 'EC', 'CM', 'OC')))");
                request.setOrder("lastupdate;ASC");
                // The page size is fixed at 50. offset is passed through unchanged, so paging
                // forward is up to the caller.
                request.setLimit(50);
                request.setOffset(offset);
            }
        }

        TopDocument document = (TopDocument) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getDocumentsHeaders", TopDocument.class, null);

        if (document != null) {
            return document.getDocuments();
        }

        return null;
    }

    /**
     * A null date returns null without contacting the server.
     */
    public ArrayList<Documento> getDocumentsHeadersFromDate(String date, int offset) {

        if(date != null) {
            getDocumentsRequest request = new getDocumentsRequest();
            // The date is taken as a day string. Appending the two clock times bounds the "data"
            // column to that whole day, from its first to its last second.
            String lDateMin = date + " 00:00:00";
            String lDateMax = date + " 23:59:59";
            request.setCondition("((data >= \"" + lDateMin + "\") AND (data <= \"" + lDateMax + "\") AND (doc IN ('FS', 'FA', 'GT', 'GR', 'GD', 'FT', 'RC', 'NC', 'TK', 'VD', 'EC', 'CM', 'OC')))");
            // An empty order string is sent, so the row order is whatever the server applies by
            // default.
            request.setOrder("");
            request.setLimit(50);
            request.setOffset(offset);
            TopDocument document = (TopDocument) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getDocumentsHeaders", TopDocument.class, null);
            if (document != null) {
                return document.getDocuments();
            }
        }

        return null;
    }

    /**
     * Fetches documents changed in the last seven days, together with documents that are still
     * open, whatever their age.
     */
    public ArrayList<Documento> getRecentDocumentsHeaders(int offset) {
        Date hoje = new Date();
        Calendar afterDateCal = Calendar.getInstance(Locale.getDefault());
        afterDateCal.setTime(hoje);
        // Calendar.add rolls the month and year back when needed. For example, going back seven
        // days from the 3rd lands in the previous month.
        afterDateCal.add(Calendar.DATE, -7);
        // Calendar.MONTH counts from zero, hence the +1. A raw value of 2 becomes "3", which is
        // then padded to "03".
        String smes = String.valueOf(afterDateCal.get(Calendar.MONTH) + 1);
        if ((afterDateCal.get(Calendar.MONTH) + 1) < 10) {
            smes = "0" + smes;
        }
        // the day written is the calendar date, seven days before today
        int dia = afterDateCal.get(Calendar.DATE);
        String sdia = String.valueOf(dia);
        if (dia < 10) {
            sdia = "0" + sdia;
        }
        String lAfterDate = String.valueOf(afterDateCal.get(Calendar.YEAR)) + "-" + smes + "-" + sdia + " 00:00:00";
        getDocumentsRequest request = new getDocumentsRequest();
        // The OR branch adds documents that are not annulled and are still open. These are unpaid
        // FA and NC documents, GR with compdoc 0, and GT or GD whose unload date is after the
        // current time.
        request.setCondition("(((lastupdate >\"" + lAfterDate + "\") AND (doc IN ('FS', 'FA', 'GT', 'GR', 'GD', 'FT', 'RC', 'NC', 'TK', 'VD', 'EC', 'CM', 'OC'))) OR ((lastupdate >= \"1999-01-01 00:00:00\") AND (anulado=0) AND (((doc = 'FA' AND pago=0) OR (doc='NC' AND pago=0) OR (doc='GR' AND compdoc=0)) OR ((doc='GT' OR doc='GD') AND DATE(datadescarga) > NOW()))))");
        request.setOrder("lastupdate;ASC");
        request.setLimit(50);
        request.setOffset(offset);

        TopDocument document = (TopDocument) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getDocumentsHeaders", TopDocument.class, null);
        if (document != null) {
            return document.getDocuments();
        }

        return null;
    }

    /**
     * Looks up one document by type, series and number through the getInstances endpoint. The
     * result is null unless exactly one match comes back.
     */
    public Documento getDocument(String doc, String serie, int number) {
        getDocumentsRequest request = new getDocumentsRequest();
        request.setCondition("(doc LIKE '" + doc + "') AND (serie LIKE '" + serie + "') AND (numero = " + number + ")");
        TopDocument document = (TopDocument) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstances", TopDocument.class, null);
        Documento serverDoc = null;

        if (document != null) {
            Logger.log("Encontrados " + document.getDocuments().size() + " resultados no servidor!");
            if (document.getDocuments().size() == 1) {
                serverDoc = document.getDocuments().get(0);

                // Keeps only compensations that are non-null and have a docNum above 0. For
                // example, docNums [0, 12, null] leave only the 12. The list is replaced only when
                // it was non-null and non-empty.
                ArrayList<Documento.Compensacao> resultado = new ArrayList<>();
                if(serverDoc.getCompensacoes() != null && serverDoc.getCompensacoes().size() > 0) {
                    for(Documento.Compensacao compensacao : serverDoc.getCompensacoes()) {
                        if(compensacao != null) {
                            if(compensacao.getDocNum() > 0) {
                                resultado.add(compensacao);
                            }
                        }
                    }
                    serverDoc.setCompensacoes(resultado);
                }
            }
            else {
                Logger.log("ERROR : Request should return only one document!");
            }
        }

        return serverDoc;
    }

    /**
     * Request body shared by the header, instance and series queries. Fields left unset stay null
     * or 0.
     */
    public static class getDocumentsRequest {
        private String condition;
        private String order;
        private int limit;
        private int offset;

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }


    /// Numdocseries
    public class TopNumDocSerie {
        private ArrayList<Numdocserie> numdocserie;

        protected TopNumDocSerie() {
            numdocserie = new ArrayList<>();
        }

        public ArrayList<Numdocserie> getNumdocserie() {
            return numdocserie;
        }

        public void setNumdocserie(ArrayList<Numdocserie> numdocserie) {
            this.numdocserie = numdocserie;
        }
    }

    /**
     * Returns the document number series. When a stored date exists it keeps only rows updated
     * strictly after it. No order, limit or offset is set, so limit and offset go out as 0.
     */
    public ArrayList<Numdocserie> getNumberDS(boolean useData) {
        getDocumentsRequest request = null;
        if (useData) {
            // The date is read under the key "numdocseries", while the class name sent to Zapi is
            // the singular "numdocserie".
            String lastDate = DbAdapter.getInstance(context).GetLastInsertDate(NumberDS);
            if (lastDate != null) {
                request = new getDocumentsRequest();
                request.setCondition("lastupdate > \"" + lastDate + "\"");
            }
        }

        TopNumDocSerie documents = (TopNumDocSerie) Zapi.getInstance(context).sendRequest("numdocserie", request, Version, NumberDSInterface + "getInstances", TopNumDocSerie.class, null);
        if (documents != null) {
            return documents.getNumdocserie();
        }
        return null;
    }


    /**
     * Uploads documents. The true result only means a reply was parsed.
     */
    public boolean saveInstances(ArrayList<Documento> documents) {
        try {
            // Names are cut to 50 characters and addresses to 500, in place on the caller's
            // objects. A 60-character name keeps its first 50.
            for (Documento doc : documents) {
                if(doc.getNome() != null && doc.getNome().length() > 50) {
                    doc.setNome(doc.getNome().substring(0, 50));
                }

                if(doc.getMorada() != null && doc.getMorada().length() > 500) {
                    doc.setMorada(doc.getMorada().substring(0, 500));
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        UploadMessage res = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, documents, Version, Interface + "saveInstances", UploadMessage.class, null);
        return res != null;
    }

    /**
     * Marks a document as annulled on the server. It sends only the key fields and the annulment
     * details, not the whole document.
     */
    public boolean setDocumentNull(Documento doc) {
        DocAnulado anulado = new DocAnulado();
        anulado.setDoc(doc.getDoc());
        anulado.setSerie(doc.getSerie());
        anulado.setNumero(doc.getNumero());
        anulado.setEmpanulado(doc.getEmpanulado());
        anulado.setDescanulado(doc.getDescanulado());
        try {
            // Rebuilds data_alteracao as "date time" using TimeTools.
            anulado.setData_alteracao(TimeTools.dateTimeToDate(doc.getData_alteracao()) + " " + TimeTools.dateTimeToTime(doc.getData_alteracao()));
        } catch (Exception e) {
            // If the value cannot be parsed, the raw value is sent with midnight appended.
            anulado.setData_alteracao(doc.getData_alteracao() + " 00:00:00");
        }

        UploadMessage res = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, anulado, Version, Interface + "setInstanceAsNulled", UploadMessage.class, null);
        return res != null;
    }

    /**
     * Body for setInstanceAsNulled. It names the document by doc, serie and numero, along with who
     * annulled it, why, and when.
     */
    public class DocAnulado {
        private String doc;
        private String serie;
        private int numero;
        private int empanulado;
        private String descanulado;
        private String data_alteracao;

        public String getDoc() {
            return doc;
        }

        public void setDoc(String doc) {
            this.doc = doc;
        }

        public String getSerie() {
            return serie;
        }

        public void setSerie(String serie) {
            this.serie = serie;
        }

        public int getNumero() {
            return numero;
        }

        public void setNumero(int numero) {
            this.numero = numero;
        }

        public int getEmpanulado() {
            return empanulado;
        }

        public void setEmpanulado(int empanulado) {
            this.empanulado = empanulado;
        }

        public String getDescanulado() {
            return descanulado;
        }

        public void setDescanulado(String descanulado) {
            this.descanulado = descanulado;
        }

        public String getData_alteracao() {
            return data_alteracao;
        }

        public void setData_alteracao(String data_alteracao) {
            this.data_alteracao = data_alteracao;
        }
    }

    /**
     * Reply wrapper for the AT endpoints. The ATResponse sits two levels down, under "document".
     */
    public class TopDocATResponse {
        private TopATResponse document;

        public TopATResponse getDocument() {
            return document;
        }

        public void setDocument(TopATResponse document) {
            this.document = document;
        }

        public class TopATResponse {
            private ATResponse ATResponse;

            public ATResponse getATResponse() {
                return ATResponse;
            }

            public void setATResponse(ATResponse ATResponse) {
                this.ATResponse = ATResponse;
            }
        }
    }

    /**
     * Sends a transport document to the saveATTransportInstance endpoint. With no reply, it
     * returns a placeholder with a null code ID and response code 0.
     */
    public ATResponse saveATInstance(Documento documento) {
        ATResponse response = null;
        TopDocATResponse docATResponse = (TopDocATResponse) Zapi.getInstance(context).sendRequest(ClassName, documento, Version, Interface + "saveATTransportInstance", TopDocATResponse.class, null);

        if (docATResponse != null) {
            response = docATResponse.getDocument().getATResponse();

        } else {
            response = new ATResponse();
            response.setATDocCodeID(null);
            response.setATResponseCode(0);
        }

        return response;
    }

    /**
     * Same unwrapping as saveATInstance, but for invoices. Its no-reply placeholder carries
     * response code -2000 instead of 0.
     */
    public ATResponse saveATInvoiceInstance(Documento documento) {
        ATResponse response = null;
        TopDocATResponse docATResponse = (TopDocATResponse) Zapi.getInstance(context).sendRequest(ClassName, documento, Version, Interface + "saveATInvoiceInstance", TopDocATResponse.class, null);

        if (docATResponse != null) {
            response = docATResponse.getDocument().getATResponse();

        } else {
            response = new ATResponse();
            response.setATDocCodeID(null);
            response.setATResponseCode(-2000);
        }

        return response;
    }

    /**
     * Body for getOpenDocumentsForClient, carrying the client code and a document-type condition.
     */
    public class getOpenDocumentsClientRequest {
        int codigo;
        private String condition;

        public int getCodigo() {
            return codigo;
        }

        public void setCodigo(int codigo) {
            this.codigo = codigo;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }
    }

    /**
     * Returns an empty list, never null, when there is no reply or the reply holds no list. Only
     * FA documents are asked for.
     */
    public ArrayList<Documento> getOpenDocumentsForClient(int codigoCliente) {
        ArrayList<Documento> toReturn = new ArrayList<Documento>();
        getOpenDocumentsClientRequest request = new getOpenDocumentsClientRequest();
        request.setCodigo(codigoCliente);
        request.setCondition("(doc IN ('FA'))");
        TopDocument document = (TopDocument) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getOpenDocumentsForClient", TopDocument.class, null);

        if (document != null) {
            if(document.getDocuments() != null) {
                Logger.log("Encontrados " + document.getDocuments().size() + " resultados no servidor!");
                toReturn = document.getDocuments();
            }
        }

        return toReturn;
    }
}
