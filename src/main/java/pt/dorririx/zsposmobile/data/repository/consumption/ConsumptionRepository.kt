/*
 * Declares the suspend operations for reading and changing consumption lines: fetching items to
 * display, the selected Subconta and its total, applying or reverting price policies, discounts
 * and exemptions, and inserting, repricing or deleting items. Most of the changing operations
 * report their outcome as a Result.
 */
package pt.dorririx.zsposmobile.data.repository.consumption

import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.Subconta

interface ConsumptionRepository {

    /**
     * subAccountId defaults to null; what a null id selects is decided by the implementation.
     */
    suspend fun getConsumptionToDisplay(subAccountId: Int?=null) : List<Consumo>
    suspend fun updateCheckoutTotal(): Result<Unit>
    suspend fun getCurrentSelectedSubconta(): Subconta
    suspend fun getCurrentSubcontaTotal(): Double
    /**
     * Unlike the other Result-returning operations, this one carries a String on success.
     */
    suspend fun applyPricePolicyToCustomer(
        consumption: List<Consumo>,
        discount: Double,
        discountMode: Int
    ): Result<String>
    suspend fun revertPricePolicy(consumption: List<Consumo>, discount: Double, discountMode: Int): Result<Unit>
    suspend fun applyDiscountConsumption(consumption: List<Consumo>, discount: Double): Result<Unit>
    suspend fun processConsumptionExemption(consumption: List<Consumo>, exempt: Boolean)
    suspend fun revertConsumptionExemption(consumption: List<Consumo>, exempt: Boolean): Result<Unit>
    suspend fun insertConsumption(consumption: Consumo, selected: Int, offer: Boolean): Result<Unit>
    suspend fun removeDiscount(consumption: List<Consumo>): Result<Unit>
    suspend fun deleteConsumption(consumption: Consumo): Result<Unit>
    suspend fun deleteConsumoFromSubconta(subconta: Int)
    suspend fun changePVP(consumption:Consumo,nPvp:Int)

    suspend fun insertConsumo(consumo: List<Consumo>)
}
