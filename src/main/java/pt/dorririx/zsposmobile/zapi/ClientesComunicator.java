/*
 * Talks to the remote API for client records through Zapi, using version v2 and endpoints under
 * clients/. A single instance keeps the first Context it receives. getClientes builds an optional
 * paging filter from DbAdapter's last insert date. getInstancesToDelete sends the last deleted
 * date, and saveInstances uploads a list. Replies are cast to TopCliente or UploadMessage, and a
 * null reply becomes null or false. The nested request and reply types are inner classes of this
 * one.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.Cliente;

public class ClientesComunicator
{
    private static final String ClassName = "client";
    private static final String Interface = ClassName + "s/";
    private static final String Version = "v2";

    private static ClientesComunicator mInstance = null;

    private Context context;

    private ClientesComunicator(Context ctx)
    {
        context = ctx;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized ClientesComunicator getInstance(Context context)
    { // To make thread safe

        if (mInstance == null)
        {
            mInstance = new ClientesComunicator(context);
        }

        return mInstance;
    }

    public class TopCliente
    {

        /**
         * No SerializedName here, so the field name client has to match the reply's JSON key.
         */
        private ArrayList<Cliente> client;

        protected TopCliente()
        {
            client = new ArrayList<Cliente>();
        }

        public ArrayList<Cliente> getClients()
        {
            return client;
        }

        public void setClients(ArrayList<Cliente> client)
        {
            this.client = client;
        }
    }

    /**
     * limit and offset are ints, so a request where they are never set carries 0 for both.
     */
    public class getClientesRequest
    {
        private String condition;
        private String order;
        private int limit;
        private int offset;

        getClientesRequest()
        {

        }

        public String getCondition()
        {
            return condition;
        }

        public void setCondition(String condition)
        {
            this.condition = condition;
        }

        public String getOrder()
        {
            return order;
        }

        public void setOrder(String order)
        {
            this.order = order;
        }

        public int getLimit()
        {
            return limit;
        }

        public void setLimit(int limit)
        {
            this.limit = limit;
        }

        public int getOffset()
        {
            return offset;
        }

        public void setOffset(int offset)
        {
            this.offset = offset;
        }
    }

    ArrayList<Cliente> getClientes(boolean useLastUpdate, int offset, boolean bFullSync)
    {
        // Stays null when useLastUpdate is false or no last insert date is stored, so the request
        // goes out with no filter, order or paging.
        getClientesRequest request = null;
        if (useLastUpdate)
        {
            String lastdate = DbAdapter.getInstance(context).GetLastInsertDate(ClassName);
            if (lastdate != null)
            {
                request = new getClientesRequest();
                // >= on a full sync also fetches rows stamped exactly at the stored date; > skips
                // them.
                if (bFullSync)
                    request.setCondition("lastupdate >= \"" + lastdate + "\"");
                else
                    request.setCondition("lastupdate > \"" + lastdate + "\"");
                request.setOrder("lastupdate;ASC");
                // Fixed pages of 50 in ascending lastupdate order; the caller steps offset to get
                // the next page.
                request.setLimit(50);
                request.setOffset(offset);
            }
        }
        TopCliente result = (TopCliente) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstances", TopCliente.class, null);
        if (result != null)
        {
            return result.getClients();
        }
        return null;
    }

    public class getInstanceDeleteRequest
    {
        String lastupdate;

        public String getLastupdate()
        {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate)
        {
            this.lastupdate = lastupdate;
        }
    }

    public ArrayList<Cliente> getInstancesToDelete(boolean useLastUpdate)
    {
        getInstanceDeleteRequest request = new getInstanceDeleteRequest();
        // lastupdate stays null unless useLastUpdate is set, and then it comes from DbAdapter's
        // last deleted date for this class.
        if (useLastUpdate)
        {
            request.setLastupdate(DbAdapter.getInstance(context).getLastDeletedDate(ClassName));
        }
        TopCliente result = (TopCliente) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstancesToDelete", TopCliente.class, null);
        if (result != null)
        {
            return result.getClients();
        }
        return null;
    }

    /**
     * Does not check for a null or empty list; the list goes to sendRequest as given, and true
     * only means a reply was parsed as UploadMessage.
     */
    public boolean saveInstances(ArrayList<Cliente> clientes)
    {
        UploadMessage result = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, clientes, Version, Interface + "saveInstances", UploadMessage.class, null);
        if (result != null)
        {
            return true;
        }
        return false;
    }
}
