/*
 * Exchanges sales-day and sales-session records (CaixaDia, CaixaSessao) with the remote API
 * through Zapi. getInstance returns one shared instance, which keeps the first Context it was
 * given. Read methods return the unwrapped object or list, or null. Save methods report true
 * whenever any response object comes back. getOpenSaleSession depends on local state: it needs the
 * last day stored by DbAdapter and the posto of the current Zapi user before it asks the server.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.caixa.CaixaDia;
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao;

public class SalesSessionsComunicator {

    protected SalesSessionsComunicator(Context context) {
        this.context = context;
    }

    private Context context;
    private static SalesSessionsComunicator mInstance;

    private static final String Interface = "salessessions/";
    private static final String InterfaceDay = "salesday/";

    private static final String Version = "v2";

    private static final String ClassNameSession = "salessession";
    private static final String ClassNameDay = "salesday";

    /**
     * Lazy, synchronized singleton; the Context passed on later calls is ignored.
     */
    public static synchronized SalesSessionsComunicator getInstance (Context context){
        if(mInstance==null){
            mInstance = new SalesSessionsComunicator(context);
        }

        return mInstance;
    }

    /**
     * Sends an empty CaixaDia as the body of getLastInstance. Returns the day read from the
     * salesday key, or null when there is no response.
     */
    public CaixaDia getSalesDay(){
        TopCaixaDia response = (TopCaixaDia) Zapi.getInstance(context).sendRequest(ClassNameDay, new CaixaDia(), Version, InterfaceDay+"getLastInstance", TopCaixaDia.class, null);

        CaixaDia itens = null;

        if(response != null){
            itens = response.getCaixaDia();
        }

        return itens;
    }

    /**
     * Sends all the days in a single call. A result of true means only that a ResponseMessage
     * object was returned; its contents are not examined.
     */
    public boolean saveSalesDaysInstances(ArrayList<CaixaDia> instances){
        boolean saved = false;

        ResponseMessage response = (ResponseMessage) Zapi.getInstance(context).sendRequest(ClassNameDay, instances, Version, InterfaceDay+"saveInstances", ResponseMessage.class, null);

        if(response != null){
            saved = true;
        }

        return saved;
    }

    /**
     * Same contract as saveSalesDaysInstances, but for sessions, posted to the salessessions
     * interface.
     */
    public boolean saveSaleSession(ArrayList<CaixaSessao> salessession){
        boolean saved = false;

        ResponseMessage response = (ResponseMessage) Zapi.getInstance(context).sendRequest(ClassNameSession, salessession, Version, Interface+"saveInstances", ResponseMessage.class, null);

        if(response != null){
            saved = true;
        }

        return saved;
    }

    /**
     * Looks up the open session for this device on the last locally stored day. Returns null when
     * there is no stored day, when no response comes back, or when any exception occurs.
     * Exceptions are printed rather than thrown, so callers cannot tell these cases apart.
     */
    public CaixaSessao getOpenSaleSession(){
        CaixaSessao cSessao = null;
        try {
            DbAdapter mDbAdapter = DbAdapter.getInstance(context);
            CaixaDia lastDia = mDbAdapter.getLastDia();
            if (lastDia != null) {
                getOpenSaleSessionRequest request = new getOpenSaleSessionRequest();
                // The posto of the logged-in user serves as the caixa number. If no user is set on
                // Zapi, the call throws and the method returns null through the catch.
                request.setCaixa(Zapi.getInstance(context).user.getPosto());
                request.setData(lastDia.getData());
                TopCaixaSessao response = (TopCaixaSessao) Zapi.getInstance(context).sendRequest(ClassNameSession, request, Version, Interface + "getOpenSaleSessionInstance", TopCaixaSessao.class, null);

                if (response != null) {
                    cSessao = response.getCaixaSessao();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return cSessao;
    }

    /**
     * Returns the sessions of the given day whose status is 0. Dia is inserted between single
     * quotes exactly as given, so it must already be a date string in the form the server compares
     * against.
     */
    public ArrayList<pt.dorririx.zsposmobile.models.caixa.CaixaSessao> getCaixaSessoes(String Dia){
        ArrayList<pt.dorririx.zsposmobile.models.caixa.CaixaSessao> itens = null;

        getRequest request = new getRequest();
        request.setCondition("data = '"+Dia+"' AND status = 0");

        TopCaixaSessoes response = (TopCaixaSessoes) Zapi.getInstance(context).sendRequest(ClassNameSession, request, Version, Interface+"getInstances", TopCaixaSessoes.class, null);

        if(response != null){
            itens = response.getCaixaSessao();
        }

        return itens;
    }

    /**
     * Wrapper read from the salesday key; its getter and setter names differ from the field name.
     */
    public class TopCaixaDia{
        private CaixaDia salesday;

        public TopCaixaDia() {

        }

        public CaixaDia getCaixaDia() {
            return salesday;
        }

        public void setCaixaDia(CaixaDia CaixaDia) {
            this.salesday = CaixaDia;
        }
    }

    /**
     * Wrapper read from the salessession key, holding one session.
     */
    public class TopCaixaSessao{
        private CaixaSessao salessession;

        public TopCaixaSessao() {

        }

        public CaixaSessao getCaixaSessao() {
            return salessession;
        }

        public void setCaixaSessao(CaixaSessao CaixaSessao) {
            this.salessession = CaixaSessao;
        }
    }

    /**
     * Request body for getOpenSaleSessionInstance: data holds the day and caixa holds the posto
     * number.
     */
    public class getOpenSaleSessionRequest{

        String data;

        int caixa;

        public int getCaixa() {
            return caixa;
        }

        public void setCaixa(int caixa) {
            this.caixa = caixa;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * Request body carrying only a filter condition.
     */
    public class getRequest{

        String condition;

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }
    }

    /**
     * Uses the same salessession key as TopCaixaSessao but holds a list, as returned by
     * getInstances.
     */
    public class TopCaixaSessoes{
        private ArrayList<pt.dorririx.zsposmobile.models.caixa.CaixaSessao> salessession;

        public ArrayList<pt.dorririx.zsposmobile.models.caixa.CaixaSessao> getCaixaSessao() {
            return salessession;
        }

        public void setCaixaSessao(ArrayList<pt.dorririx.zsposmobile.models.caixa.CaixaSessao> CaixaSessao) {
            this.salessession = CaixaSessao;
        }
    }
}
