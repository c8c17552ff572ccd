/*
 * Suspend contract to read payment types matching a SQL condition string without paging, and those
 * to delete since a last update.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.PaymentType

interface PaymentTypesRepositoryInterface {

    suspend fun getPaymentTypes(sqlCondition: String): Result<List<PaymentType>>

    suspend fun getPaymentTypesToDelete(lastUpdate: String): Result<List<PaymentType>>
}
