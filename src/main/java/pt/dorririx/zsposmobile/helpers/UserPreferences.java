/*
 * Static, deprecated lookups of user settings in the default shared preferences. One decides
 * whether to ask for observations on a document type, chosen by the group its sigla belongs to.
 * The others read the store's VAT regime and whether it is still unset. hasNotSetRegimeIVA gets
 * the regime through getRegimeIVA, which prefers the store's value and falls back to the saved
 * preference. The one-argument form first loads the current store from DbAdapterStore.
 */
package pt.dorririx.zsposmobile.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.LicenceType;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.rules.ATDates;

public class UserPreferences {

	private UserPreferences() {
	}

	@Deprecated(since = "replace by shouldAskObsForDocType from UserRepositoryImpl")
	public static boolean shouldAskObsForDocType(DocType docType, Context context) {
		// A null document type returns false without reading any preference.
		if (docType == null) {
			return false;
		}

		return shouldAskObsByDocSigla(context, docType.getSigla());
	}

	@Deprecated(since = "replace by shouldAskObsForDocType from UserRepositoryImpl")
	private static boolean shouldAskObsByDocSigla(Context context, String sigla) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Four sigla groups each have their own preference key and resource default: FS, FT, TK,
		// VD; FA, RC; GT, GR; and EC, OC. Any other sigla returns false, while a null sigla throws
		// at the first equals.
		if (sigla.equals("FS") || sigla.equals("FT") || sigla.equals("TK") || sigla.equals("VD")) {
			boolean askByDefault = context.getResources().getBoolean(R.bool.default_pref_ask_obs_venda);
			return defaultSharedPreferences.getBoolean(context.getString(R.string.pref_key_ask_obs_venda), askByDefault);
		} else if (sigla.equals("FA") || sigla.equals("RC")) {
			boolean askByDefault = context.getResources().getBoolean(R.bool.default_pref_ask_obs_CCorrente);
			return defaultSharedPreferences.getBoolean(context.getString(R.string.pref_key_ask_obs_CCorrente), askByDefault);
		} else if (sigla.equals("GT") || sigla.equals("GR")) {
			boolean askByDefault = context.getResources().getBoolean(R.bool.default_pref_ask_obs_docTransporte);
			return defaultSharedPreferences.getBoolean(context.getString(R.string.pref_key_ask_obs_docTransporte), askByDefault);
		} else if (sigla.equals("EC") || sigla.equals("OC")) {
			boolean askByDefault = context.getResources().getBoolean(R.bool.default_pref_ask_obs_docConferencia);
			return defaultSharedPreferences.getBoolean(context.getString(R.string.pref_key_ask_obs_docConferencia), askByDefault);
		}

		return false;
	}

	/**
	 * hasNotSetRegimeIVA for the current store; false when no store is saved.
	 */
	@Deprecated(since = "replace by hasNotSetRegimeIVA from UserRepositoryImpl")
	public static boolean hasNotSetRegimeIVA(Context context) {
		Store store = DbAdapterStore.INSTANCE.getStore();
		return store != null && hasNotSetRegimeIVA(context, store);
	}

	@Deprecated(since = "replace by hasNotSetRegimeIVA from UserRepositoryImpl")
	public static boolean hasNotSetRegimeIVA(Context context, Store store) {
		// check not portugal
		if (!store.isPortugal()) {
			return false;
		}
		// skip if it does not need atcud in document
		if (!ATDates.needsAtcudInDocument()) {
			return false;
		}

		String regime = getRegimeIVA(context, store);
		if (regime.equals("PT") || regime.equals("PT-AC")
		|| regime.equals("PT-MA")) {
			// valid regime set
		} else {
			return true;
		}
		return false;
	}

	@Deprecated(since = "replace by getRegimeIVA from UserRepositoryImpl")
	public static String getRegimeIVA(Context context, Store store) {
		String regime;
		// With an EASY_LOCAL licence only the preference is read. Otherwise the store's regime is
		// used unless it is null, empty or none, in which case the preference is read. A null
		// store counts as empty. The preference defaults to empty, and the result is trimmed, so "
		// PT " becomes PT.
		if (store != null && store.getLicenceType() == LicenceType.VERSION_EASY_LOCAL) {
			regime = PreferenceManager.getDefaultSharedPreferences(context)
									  .getString(context.getString(R.string.prefKeyRegimesIva), "");
		} else {
			// get from store if exist, or user
			regime = store != null ? store.getRegimeIva() : "";
			if (regime == null || regime.isEmpty() || regime.equals("none")) {
				regime = PreferenceManager.getDefaultSharedPreferences(context)
										  .getString(context.getString(R.string.prefKeyRegimesIva), "");
			}
		}
		return regime.trim();
	}

}
