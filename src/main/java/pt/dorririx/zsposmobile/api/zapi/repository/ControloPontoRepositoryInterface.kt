/*
 * Suspend contract that sends a list of ControloPonto records and reports only success or failure.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.ControloPonto

interface ControloPontoRepositoryInterface {
    suspend fun sendToAPI(list: List<ControloPonto> ): Result<Unit>
}
