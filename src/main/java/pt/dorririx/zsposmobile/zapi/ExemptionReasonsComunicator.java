/*
 * Syncs exemption reasons with the server through Zapi.sendRequest, using the class name
 * "exemptionreason" and version "v2". Reads can be incremental, starting from the last insert or
 * delete date that DbAdapter keeps under that class name. Uploads and deletes report success as a
 * non-null reply. Single lookups and deletes identify a reason by its string code, wrapped in
 * InstanceRequest. The singleton keeps the Context from its first getInstance call.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.ExemptionReason;

public class ExemptionReasonsComunicator{

	private static final String ClassName = "exemptionreason";
	private static final String Interface = "exemptionreasons/";
	private static final String Version = "v2";

	private Context context;

	private static ExemptionReasonsComunicator mInstance;
	protected ExemptionReasonsComunicator(Context context){
		this.context = context;
	}
	public static synchronized ExemptionReasonsComunicator getInstance(Context context) {
		if(mInstance == null){
			mInstance = new ExemptionReasonsComunicator(context);
		}
		return mInstance;
	}



	/**
	 * Reply wrapper for list reads. It starts with an empty list, which the reply may replace.
	 */
	public class TopExemptionReasons {
		private ArrayList<ExemptionReason> exemptionreason;

		protected TopExemptionReasons() {
			exemptionreason = new ArrayList<ExemptionReason>();
		}
		public ArrayList<ExemptionReason> getExemptionReasons() {
			return exemptionreason;
		}
		public void setExemptionReasons(ArrayList<ExemptionReason> Familys) {
			this.exemptionreason = Familys;
		}
	}

	public class getExemptionReasonsRequest {
		private String condition;
		private String order;
		private int    limit;
		private int offset;


		protected getExemptionReasonsRequest() {
		}
		public String getCondition(){return condition;}
		public void setCondition(String condition){this.condition = condition;}

		public String getOrder(){return order;}
		public void setOrder(String order){this.order = order;}


		public int getLimit(){return limit;}
		public void setLimit(int limit){this.limit = limit;}

		public int getOffset(){return offset;}
		public void setOffset(int offset){this.offset = offset;}

	}




	/**
	 * When useData is false, or no date is stored, a null request is sent with no condition or
	 * paging. Otherwise it asks for a 50-row page, ordered by lastupdate, of rows changed strictly
	 * after the stored date.
	 */
	public ArrayList<ExemptionReason> getInstances(boolean useData, int offset) {
		getExemptionReasonsRequest request = null;
		if(useData){
			String lastDate = DbAdapter.getInstance(context).GetLastInsertDate(ClassName);
			if(lastDate != null) {
				request = new getExemptionReasonsRequest();
				request.setCondition("lastupdate > \"" + lastDate + "\"");
				request.setOrder("lastupdate;ASC");
				request.setLimit(50);
				request.setOffset(offset);
			}
		}

		TopExemptionReasons exemptionreason = (TopExemptionReasons) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstances", TopExemptionReasons.class, null);
		if (exemptionreason != null) return exemptionreason.getExemptionReasons();
		return null;
	}

	public class getInstanceDeleteRequest {
		String lastupdate;
		public String getLastupdate(){return lastupdate;}
		public void setLastupdate(String lastupdate){this.lastupdate = lastupdate;}
	}

	/**
	 * The request object is always sent. Without useData, or when DbAdapter returns null, its
	 * lastupdate stays null.
	 */
	public ArrayList<ExemptionReason> getInstancesToDelete(boolean useData) {
		getInstanceDeleteRequest request = new getInstanceDeleteRequest();
		if(useData){
			request.setLastupdate(DbAdapter.getInstance(context).getLastDeletedDate(ClassName));
		}
		TopExemptionReasons exemptionreason = (TopExemptionReasons) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstancesToDelete", TopExemptionReasons.class, null);
		if (exemptionreason != null) return exemptionreason.getExemptionReasons();
		return null;
	}

	public boolean saveInstances(ArrayList<ExemptionReason> exemptionReason) {
		UploadMessage res = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, exemptionReason, Version, Interface + "saveInstances", UploadMessage.class, null);

		return res != null;
	}

	public class InstanceRequest {
		String  codigo ;

		public InstanceRequest(String codigo) {
			this.codigo = codigo;
		}
	}

	/**
	 * Wraps the single code in a one-element list because the deleteInstances endpoint takes a
	 * list.
	 */
	public boolean deleteInstance(String code) {

		ArrayList<InstanceRequest> list = new ArrayList<InstanceRequest>();
		list.add(new InstanceRequest(code));

		UploadMessage res = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, list, Version, Interface + "deleteInstances", UploadMessage.class, null);
		return res != null;
	}

	/**
	 * Reply wrapper for a single lookup. getInstance reads its field directly.
	 */
	public class TopExemption {
		ExemptionReason exemptionreason;
	}

	public ExemptionReason getInstance(String code) {
		InstanceRequest request = new InstanceRequest(code);

		TopExemption u = (TopExemption) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstance", TopExemption.class, null);
		if (u != null) return u.exemptionreason;
		return null;
	}
}
