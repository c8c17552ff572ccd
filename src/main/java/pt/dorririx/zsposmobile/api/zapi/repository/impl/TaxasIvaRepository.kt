/*
 * Wraps TaxasIvaService calls for TaxaIva records in Result values for callers. Each of the five
 * operations runs inside repo.safeApiCall, fetches the auth hash from repo, builds a request
 * around it plus a condition or payload, and sends it through service. The three reads cast the
 * response content to the expected type and fall back to an empty list or null. The two writes
 * turn status code 200 or 201 into success and anything else into a failure. No state is kept
 * here, so paging and incremental sync depend on the lastUpdate, page and lastDelete values the
 * caller passes in.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.CodeRequest
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DeleteTaxRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveTaxesRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleLastUpdateRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleTaxaIvaRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleTaxaIvaResponse
import pt.dorririx.zsposmobile.api.zapi.model.TaxasIvaRequest
import pt.dorririx.zsposmobile.api.zapi.model.TaxasIvaResponse
import pt.dorririx.zsposmobile.api.zapi.model.TaxesToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.TaxasIvaRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.TaxasIvaService
import pt.dorririx.zsposmobile.models.TaxaIva

/**
 * Implementation of TaxasIvaRepositoryInterface
 */
class TaxasIvaRepository @Inject constructor(
    private val repo: BaseRepositoryInterface,
    private val service: TaxasIvaService
) : TaxasIvaRepositoryInterface {
    
    /**
     * lastUpdate is placed between single quotes inside the condition text, and the comparison is
     * strict. For example, page 2 gives offset 100, which returns rows 101 to 150 after that
     * timestamp.
     */
    override suspend fun getTaxes(lastUpdate: String, page: Int): Result<List<TaxaIva>> {
        return repo.safeApiCall {
            // The hash is requested again on every call rather than stored in this class.
            val authHash = repo.getAuthHash()
            
            // Pages of 50 taxes, ordered by last update
            val conditions = ConditionsRequest(
                condition = "lastupdate > '$lastUpdate'",
                order = "lastupdate;ASC",
                limit = 50,
                offset = page * 50
            )
            
            val request = TaxasIvaRequest(authHash = authHash, condition = conditions)
            // The cast is nullable, so null content gives null. Content of any other type throws
            // ClassCastException inside the safeApiCall block.
            val response = service.getTaxes(request)
            
            // Missing content yields an empty list
            val taxesResponse = response.response?.content as TaxasIvaResponse?
            val taxes = taxesResponse?.taxes ?: emptyList()
            
            Result.success(taxes)
        }
    }
    
    /**
     * The result is success with null when the server returns no content for the code.
     */
    override suspend fun getSingleTax(code: String): Result<TaxaIva?> {
        return repo.safeApiCall {
            val authHash = repo.getAuthHash()
            
            // The code goes into the request's codigo field as the only lookup condition.
            val codeRequest = CodeRequest(codigo = code)
            val request = SingleTaxaIvaRequest(authHash = authHash, condition = codeRequest)
            val response = service.getSingleTax(request)
            
            // Missing content yields a null tax
            val taxResponse = response.response?.content as SingleTaxaIvaResponse?
            
            Result.success(taxResponse?.tax)
        }
    }
    
    /**
     * The whole list goes in one request, and an empty list is still sent.
     */
    override suspend fun saveTaxes(taxas: List<TaxaIva>): Result<Unit> {
        return repo.safeApiCall {
            val authHash = repo.getAuthHash()
            
            val request = SaveTaxesRequest(authHash = authHash, taxes = taxas)
            val response = service.saveTaxes(request)
            
            // Check if response is successful (status code 200 or 201)
            if (response.response?.statusCode == 200 || response.response?.statusCode == 201) {
                Result.success(Unit)
            } else {
                // Any other status, such as 204, or a missing response, ends up here. The server's
                // statusMessage is used when present, and the fixed text otherwise.
                Result.failure(
                    Exception(response.response?.statusMessage ?: "Failed to save taxes")
                )
            }
        }
    }
    
    override suspend fun getTaxesToDelete(lastDelete: String): Result<List<TaxaIva>> {
        return repo.safeApiCall {
            val authHash = repo.getAuthHash()
            
            // The lastDelete value is sent in the lastUpdate field. Unlike getTaxes, there is no
            // limit or offset.
            val singleLastUpdate = SingleLastUpdateRequest(lastUpdate = lastDelete)
            val request = TaxesToDeleteRequest(authHash = authHash, condition = singleLastUpdate)
            val response = service.getTaxesToDelete(request)
            
            // Missing content yields an empty list
            val taxesResponse = response.response?.content as TaxasIvaResponse?
            val taxes = taxesResponse?.taxes ?: emptyList()
            
            Result.success(taxes)
        }
    }
    
    /**
     * Each call deletes a single code and uses the same success rule as saveTaxes.
     */
    override suspend fun deleteTax(code: String): Result<Unit> {
        return repo.safeApiCall {
            val authHash = repo.getAuthHash()
            
            val codeRequest = CodeRequest(codigo = code)
            val request = DeleteTaxRequest(authHash = authHash, condition = codeRequest)
            val response = service.deleteTax(request)
            
            // Check if response is successful (status code 200 or 201)
            if (response.response?.statusCode == 200 || response.response?.statusCode == 201) {
                Result.success(Unit)
            } else {
                Result.failure(
                    Exception(response.response?.statusMessage ?: "Failed to delete tax")
                )
            }
        }
    }
}
