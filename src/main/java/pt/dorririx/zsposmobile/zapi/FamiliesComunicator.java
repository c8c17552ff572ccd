/*
 * Syncs product families and their subfamilies with the server through Zapi.sendRequest, using the
 * class name "family" and version "v2". List reads can be incremental, starting from the last
 * insert or delete date that DbAdapter keeps under "family". They are then unwrapped from a
 * TopFamilias reply. Subfamilies are fetched per family code from a separate endpoint. Single
 * lookups and deletes wrap a string code in InstanceRequest, and uploads and deletes report
 * success as a non-null reply. The singleton keeps the Context from its first getInstance call.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.Familia;

public class FamiliesComunicator{
	private static final String ClassName = "family";
	private static final String Interface = "families/";
	private static final String Version = "v2";

	private Context context;

	private static FamiliesComunicator mInstance;
	protected FamiliesComunicator(Context context){
		this.context = context;
	}
	public static synchronized FamiliesComunicator getInstance(Context context) {
		if(mInstance == null){
			mInstance = new FamiliesComunicator(context);
		}
		return mInstance;
	}

	/**
	 * List reply wrapper used both by getFamilies and by getInstancesToDelete.
	 */
	public class TopFamilias {
		private ArrayList<Familia> family = new ArrayList<Familia>();

		protected TopFamilias() {
		}

		public ArrayList<Familia> getFamily() {
			return family;
		}

		public void setFamily(ArrayList<Familia> family) {
			this.family = family;
		}
	}

	/**
	 * Has the same fields as getFamiliesRequestCondition. The list read below builds
	 * getFamiliesRequestCondition, not this one.
	 */
	public class getFamiliesRequests {
		private String condition;
		private String order;
		private int    limit;
		private int offset;


		protected getFamiliesRequests() {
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
	 * Paged request body for getFamilies, with a condition, an order, and a limit and offset.
	 */
	public class getFamiliesRequestCondition {
		private String condition;
		private String order;
		private int    limit;
		private int offset;

		protected getFamiliesRequestCondition() {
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
	 * Request body for the subfamily query. Its accessors are named for the family, but they read
	 * and write the codigo field.
	 */
	public class getSubFamiliesRequestCondition {
		private int codigo;

		protected getSubFamiliesRequestCondition() {
		}

		public int getFamily() {
			return codigo;
		}

		public void setFamily(int family) {
			this.codigo = family;
		}
	}

	/**
	 * Reply wrapper holding the subfamily list. It starts empty, and the reply may replace it.
	 */
	public class TopSubFamilias {
		private ArrayList<Familia.SubFamilia> subfamily = new ArrayList<Familia.SubFamilia>();

		protected TopSubFamilias() {
		}

		public ArrayList<Familia.SubFamilia> getSubFamily() {
			return subfamily;
		}

		public void setSubFamily(ArrayList<Familia.SubFamilia> family) {
			this.subfamily = family;
		}
	}

	/**
	 * With useData false, or no stored date, a null request is sent, so no condition or paging is
	 * applied. Otherwise it asks for 50 rows, in lastupdate order, changed strictly after the
	 * stored date, starting at the given offset.
	 */
	public ArrayList<Familia> getFamilies(boolean useData, int offset) {
		getFamiliesRequestCondition request = null;
		if(useData) {
			String lastDate = DbAdapter.getInstance(context).GetLastInsertDate(ClassName);
			if(lastDate != null) {
				request = new getFamiliesRequestCondition();
				request.setCondition("lastupdate > \"" + lastDate + "\"");
				request.setOrder("lastupdate;ASC");
				request.setLimit(50);
				request.setOffset(offset);
			}
		}
		TopFamilias families = (TopFamilias) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstances", TopFamilias.class, null);
		if (families != null) {
			return families.getFamily();
		}

		return null;
	}

	/**
	 * Asks getSubFamiliesFromFamily for the subfamilies of the given numeric family code. Returns
	 * null when there is no reply.
	 */
	public ArrayList<Familia.SubFamilia> getSubFamilies(int Family) {
		getSubFamiliesRequestCondition request = null;
		request = new getSubFamiliesRequestCondition();
		request.setFamily(Family);
		TopSubFamilias families = (TopSubFamilias) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getSubFamiliesFromFamily", TopSubFamilias.class, null);
		if (families != null) {
			return families.getSubFamily();
		}
		return null;
	}


	public class InstanceRequest {
		String  codigo ;

		public InstanceRequest(String codigo) {
			this.codigo = codigo;
		}
	}

	/**
	 * Fetches one family by string code. Returns null when there is no reply; a reply without a
	 * family also gives null.
	 */
	public Familia getInstance(String code) {
		InstanceRequest request = new InstanceRequest(code);

		TopFamilia u = (TopFamilia) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstance", TopFamilia.class, null);
		if (u != null) return u.family;
		return null;
	}

	/**
	 * Single-family reply wrapper. getInstance reads its field directly rather than through the
	 * getter.
	 */
	public class TopFamilia {
		Familia  family;

		public Familia getFamily() {
			return family;
		}

		public void setFamily(Familia family) {
			this.family = family;
		}
	}

	/**
	 * Sends the list as given. True only means a reply was parsed.
	 */
	public boolean saveInstances(ArrayList<Familia> familia) {

		UploadMessage res = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, familia, Version, Interface + "saveInstances", UploadMessage.class, null);

		return res != null;
	}

	/**
	 * Sends a one-element list because deleteInstances takes a list of codes.
	 */
	public boolean deleteInstance(String code) {
		ArrayList<InstanceRequest> list = new ArrayList<InstanceRequest>();
		list.add(new InstanceRequest(code));

		UploadMessage res = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, list, Version, Interface + "deleteInstances", UploadMessage.class, null);

		return res != null;
	}

	public class getInstanceDeleteRequest {
		String lastupdate;

		public String getLastupdate() {
			return lastupdate;
		}
		public void setLastupdate(String lastupdate) {
			this.lastupdate = lastupdate;
		}
	}

	/**
	 * Asks for families deleted after the stored delete date. Without useData, or when DbAdapter
	 * returns null, lastupdate stays null in the request that is sent.
	 */
	public ArrayList<Familia> getInstancesToDelete(boolean useData) {
		getInstanceDeleteRequest request = new getInstanceDeleteRequest();
		if(useData){
			request.setLastupdate(DbAdapter.getInstance(context).getLastDeletedDate(ClassName));
		}
		TopFamilias families = (TopFamilias) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstancesToDelete", TopFamilias.class, null);

		if (families != null) return families.getFamily();

		return null;
	}
}
