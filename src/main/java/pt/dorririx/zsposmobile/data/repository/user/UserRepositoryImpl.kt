/*
 * Answers two user-setting questions for document flows: whether to prompt for observations on a
 * given document type, and which VAT regime is set and whether it is missing when ATCUD is
 * required. The observation check maps a document sigla to one of four preference groups and reads
 * that boolean, passing the bundled resource value as the fallback. The VAT regime methods run on
 * the injected IO dispatcher and return Result, so exceptions come back as failures instead of
 * being thrown. hasNotSetRegimeIVA builds on getRegimeIVA, and both read DbAdapterStore state.
 */
package pt.dorririx.zsposmobile.data.repository.user

import android.content.res.Resources
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.LicenceType
import pt.dorririx.zsposmobile.rules.ATDates

class UserRepositoryImpl @Inject constructor(
    private val resources: Resources,
    private val preferencesDataSource: PreferencesDataSource,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : UserRepository {

    override suspend fun shouldAskObsForDocType(docType: DocType): Boolean {
        // Delegates by sigla alone, so both entry points share the same grouping.
        return shouldAskObsByDocSigla(docType.sigla)
    }

    override suspend fun shouldAskObsByDocSigla(sigla: String?): Boolean {

        // Siglas are compared with ==, and the first matching group wins.
        if (sigla == DocType.FaturaSimplificada.sigla || sigla == DocType.FaturaRecibo.sigla || sigla == DocType.TK.sigla || sigla == DocType.VD.sigla) {
            val defaultId = R.bool.default_pref_ask_obs_venda
            val prefKey = R.string.pref_key_ask_obs_venda
            return preferencesDataSource.getPref(prefKey, resources.getBoolean(defaultId))
        }
        if (sigla == DocType.FaturaACredito.sigla || sigla == DocType.Recibo.sigla) {
            val defaultId = R.bool.default_pref_ask_obs_CCorrente
            val prefKey = R.string.pref_key_ask_obs_CCorrente
            return preferencesDataSource.getPref(prefKey, resources.getBoolean(defaultId))
        }
        if (sigla == DocType.GT.sigla || sigla == DocType.GR.sigla) {
            val defaultId = R.bool.default_pref_ask_obs_docTransporte
            val prefKey = R.string.pref_key_ask_obs_docTransporte
            return preferencesDataSource.getPref(prefKey, resources.getBoolean(defaultId))
        }
        if (sigla == DocType.Encomenda.sigla || sigla == DocType.Orcamento.sigla) {
            val defaultId = R.bool.default_pref_ask_obs_docConferencia
            val prefKey = R.string.pref_key_ask_obs_docConferencia
            return preferencesDataSource.getPref(prefKey, resources.getBoolean(defaultId))
        }
        // Any sigla outside the four groups never asks for observations and reads no preference.
        return false
    }

    /**
     * Verifica se o regime de IVA não está definido quando é necessário no ATCUD.
     *
     * Em versões Portugal que precisam de ATCUD no documento, devolve true se o regime IVA
     * IoAF18A não for "PT", "PT-AC" nem "PT-MA".
     */
    override suspend fun hasNotSetRegimeIVA(): Result<Boolean> = withContext(ioDispatcher) {
        try {
            // Versão PT + ATCUD obrigatório no documento
            val hasToken = DbAdapterStore.isPortugal() && ATDates.needsAtcudInDocument()
            // Outside Portugal, or when ATCUD is not needed, the result is false without reading
            // the regime.
            if (!hasToken) return@withContext Result.success(false)

            // getRegimeIVA yields "" rather than null when nothing is set, so this branch is taken
            // only when getRegimeIVA failed. The original exception is not passed on.
            val regimeIva = getRegimeIVA().getOrNull() ?: return@withContext Result.failure(Exception())
            // The match is exact and case-sensitive. For example, "PT-MA" gives false, while "" or
            // "pt" gives true.
            Result.success(regimeIva.isNullOrEmpty() || regimeIva !in listOf("PT", "PT-AC", "PT-MA"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Obtém o regime IVA (IoAF18A) normalizado a partir do Store/preferências.
     *
     * - licenceType == VERSION_EASY_LOCAL => prefs
     * - senão store.regimeIva, ou prefs se estiver em branco
     * - sem store ou sem regimeIva => vazio
     * - tudo passa por trim
     */
    override suspend fun getRegimeIVA(): Result<String> = withContext(ioDispatcher) {
        try {
            val store = DbAdapterStore.store

            val regimeIva = when {
                // A null store fails this check and falls to the else branch, which then yields
                // null and finally "".
                store?.licenceType == LicenceType.VERSION_EASY_LOCAL ->
                    preferencesDataSource.getPref(R.string.prefKeyRegimesIva, "")

                else ->
                    store?.regimeIva?.let {
                        // A blank store value falls back to the preference, which may itself be
                        // blank.
                        if (it.isBlank()) preferencesDataSource.getPref(R.string.prefKeyRegimesIva, "") else it
                    }
            }

            // For example, a store value of "  PT-AC " becomes "PT-AC".
            Result.success(regimeIva?.trim() ?: "")
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
