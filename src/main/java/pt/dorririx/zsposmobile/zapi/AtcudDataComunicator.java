/*
 * Talks to the remote API for atcud records through Zapi, using one instance that holds a Context.
 * Each method builds a request object and calls sendRequest with the class name, version v2.8 and
 * an endpoint under atcuds/. It casts the reply to the expected type and turns a null reply into
 * null or false. getInstances supports incremental paging from the last insert date that DbAdapter
 * holds for this class. The nested static classes define the request and reply shapes, with Gson
 * annotations for field names.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.AtcudDataClass;

class AtcudDataComunicator
{
    private static final String ClassName = "atcud";
    /**
     * Together with ClassName this gives endpoint paths such as atcuds/getInstance.
     */
    private static final String Interface = ClassName + "s/";
    private static final String Version = "v2.8";

    private static AtcudDataComunicator mInstance;
    private Context context;

    @SuppressWarnings("WeakerAccess")
    protected AtcudDataComunicator(Context ctx)
    {
        context = ctx;
    }

    /**
     * Only the first caller's context is kept; later calls get the same instance and their
     * argument is ignored.
     */
    public static synchronized AtcudDataComunicator getInstance(Context context)
    { // To make thread safe

        if (mInstance == null)
        {
            mInstance = new AtcudDataComunicator(context);
        }

        return mInstance;
    }

    /**
     * Shares the factory's name but fetches one record by codigo; returns null when sendRequest
     * yields null.
     */
    public AtcudDataClass getInstance(String codigo)
    {
        InstanceRequest request = new InstanceRequest(codigo);
        TopGetAtcudDataClass result = (TopGetAtcudDataClass) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstance", TopGetAtcudDataClass.class, null);
        if (result != null)
        {
            return result.AtcudDataClass;
        }
        return null;
    }

    ArrayList<AtcudDataClass> getInstances(boolean useLastUpdate, int offset, boolean bFullSync)
    {
        // Stays null when useLastUpdate is false or no last insert date is stored, so sendRequest
        // then gets no condition, order, limit or offset.
        ConditionsRequest request = null;
        if (useLastUpdate)
        {
            String lastdate = DbAdapter.getInstance(context).GetLastInsertDate(ClassName);
            if (lastdate != null)
            {
                request = new ConditionsRequest();
                // With bFullSync the filter uses >=, so rows stamped exactly at the stored date
                // are fetched again; otherwise > skips them.
                if (bFullSync)
                {
                    request.setCondition("lastupdate >= \"" + lastdate + "\"");
                }
                else
                {
                    request.setCondition("lastupdate > \"" + lastdate + "\"");
                }
                // Ascending order with pages of 50 lets a caller step offset by 50 to walk the
                // changes in date order.
                request.setOrder("lastupdate;ASC");
                request.setLimit(50);
                request.setOffset(offset);
            }
        }
        TopAtcudDataClassTypes result = (TopAtcudDataClassTypes) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstances", TopAtcudDataClassTypes.class, null);
        if (result != null)
        {
            return result.getAtcudDataClass();
        }
        return null;
    }

    public boolean saveInstances(ArrayList<AtcudDataClass> data)
    {
        // Sends nothing for a null or empty list, so false means either nothing to send or no
        // reply.
        if (data == null || data.isEmpty()) return false;

        // Success only means that a reply was parsed as UploadMessage; its contents are not
        // checked.
        UploadMessage result = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, data, Version, Interface + "saveInstances", UploadMessage.class, null);
        if (result != null)
        {
            return true;
        }
        return false;
    }

    public ArrayList<AtcudDataClass> getInstancesToDelete(boolean useLastUpdate)
    {
        GetInstanceDeleteRequest request = new GetInstanceDeleteRequest();
        if (useLastUpdate)
        {
            // Without useLastUpdate, lastupdate stays null on the request.
            request.setLastupdate(DbAdapter.getInstance(context).getLastDeletedDate(ClassName));
        }
        TopAtcudDataClassTypes result = (TopAtcudDataClassTypes) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstancesToDelete", TopAtcudDataClassTypes.class, null);
        if (result != null)
        {
            return result.getAtcudDataClass();
        }
        return null;
    }

    public boolean deleteInstance(String codigo)
    {
        // The deleteInstances endpoint takes a list, so the single codigo is wrapped in one
        // InstanceRequest.
        ArrayList<Object> data = new ArrayList<Object>();
        data.add(new InstanceRequest(codigo));

        boolean success = false;
        UploadMessage result = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, data, Version, Interface + "deleteInstances", UploadMessage.class, null);
        if (result != null)
        {
            success = true;
        }
        return success;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Request and Response Types
    // ----------------------------------------------------------------------------------------------------------------

    public static class TopAtcudDataClassTypes
    {

        /**
         * Gson maps the JSON key "atcud" to this field; when the key is absent, the empty list
         * from the constructor stays in place.
         */
        @SerializedName(ClassName)
        private ArrayList<AtcudDataClass> AtcudDataClass;

        protected TopAtcudDataClassTypes()
        {
            AtcudDataClass = new ArrayList<AtcudDataClass>();
        }

        public ArrayList<AtcudDataClass> getAtcudDataClass()
        {
            return AtcudDataClass;
        }

        public void setAtcudDataClass(ArrayList<AtcudDataClass> AtcudDataClass)
        {
            this.AtcudDataClass = AtcudDataClass;
        }
    }

    public static class TopGetAtcudDataClass
    {
        AtcudDataClass AtcudDataClass;

    }

    public static class InstanceRequest
    {
        String codigo;

        public InstanceRequest(String codigo)
        {
            this.codigo = codigo;
        }
    }

    public static class GetInstanceDeleteRequest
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

}
